package com.appspot.sohguanh.TwoImagePlayAd.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 *
 * @class: ImageUtil
 * @desc: Class for Image utilities such as calculating blurness and brightness
 */
public class ImageUtil {

    /**
     * @param source bitmap to examine
     * 
     * @return blurness value based on the strongest laplacian edge, or -99 if source is null
     */

    public static int getBlurness (Bitmap source)
    {

        if (source==null) return -99;

        // step one
        // convert bitmap to grey scale
        int imgWidth = source.getWidth();
        int imgHeight = source.getHeight();
        // Same size and config as source. createBitmap returns a mutable bitmap, which setPixel
        // requires.
        Bitmap gsBitmap = Bitmap.createBitmap(imgWidth, imgHeight, source.getConfig());


        for(int x = 0; x < imgWidth; ++x) {
            for(int y = 0; y < imgHeight; ++y) {
                // get one pixel color
                int pixel = source.getPixel(x, y);
                int A = Color.alpha(pixel);
                // retrieve color of all channels
                float R = Color.red(pixel) * 0.299f;
                float G = Color.green(pixel) * 0.587f;
                float B = Color.blue(pixel) * 0.114f;
                // The weights sum to 1.0, so gcoef stays within 0..255. For example, pure red 255
                // gives (int)76.245 = 76. Alpha is copied unchanged.
                int gcoef = (int)(R + G + B);
                // take conversion up to one single value
                pixel = Color.argb(A, gcoef, gcoef, gcoef);
                // set new pixel color to output bitmap
                gsBitmap.setPixel(x, y, pixel);
            }
        }

        // step two
        // we will treat it as pixel based laplacian edge detection 
        final int[][] laplace = {
                {0, -1, 0},
                {-1, 4, -1},
                {0, -1, 0}
        };

        // step 3 
        // begin treating the pixel by slicing then into the size of 3x3
        int bigLocalEdgeVal = -16777216;

        // get grayscale image
        int[] gsPixArr = new int[imgWidth * imgHeight];
        // With stride imgWidth the array is row-major, so pixel (x, y) is at y * imgWidth + x,
        // which the f1..f9 indices rely on. The entries are whole packed colour ints, alpha bits
        // included, not bare grey levels.
        gsBitmap.getPixels(gsPixArr, 0, imgWidth, 0, 0, imgWidth, imgHeight);


        // do 3x3 slicing along height and width, stepping 3 pixels per slice
        for (int heightPosition=0;heightPosition<imgHeight;heightPosition=heightPosition+3)
        {
            // Slices start every third pixel and never overlap, so an edge that crosses a slice
            // border is not measured.
            for (int widthPosition = 0;widthPosition<imgWidth;widthPosition=widthPosition+3)
            {
                // Leftover rows or columns fewer than 3 are skipped. Width 10 gives slices at 0, 3
                // and 6, and column 9 is never read. An image under 3 pixels in either direction
                // has no slice at all.
                if (    (widthPosition+2) < imgWidth // need to take care of fringes where can be less than 3
                    &&  (heightPosition+2) < imgHeight
                )
                {
                    // adjust slicing
                    //   W
                    // H f1 f2 f3
                    // H f4 f5 f6
                    // H f7 f8 f9

                    // scan left-to-right horizontally and then down vertically
                    // W f1
                    // W    f2
                    // W       f3
                    int f1 = heightPosition * imgWidth + widthPosition;                //[W][H]
                    int f1Val = gsPixArr[f1] * laplace[0][0];
                    // W        f2
                    int f2 = heightPosition * imgWidth + (widthPosition+1); //[W][H]
                    int f2Val = gsPixArr[f2] * laplace[0][1];
                    // W           f3
                    int f3 = heightPosition * imgWidth + (widthPosition+2); //[W][H]
                    int f3Val = gsPixArr[f3] * laplace[0][2];
                    // H f1 
                    // H       f4
                    int f4 = (heightPosition+1) * imgWidth + widthPosition;  //[W][H]
                    int f4Val = gsPixArr[f4] * laplace[1][0];
                    // H          f5
                    int f5 = (heightPosition+1) * imgWidth + (widthPosition+1);          //[W][H]
                    int f5Val = gsPixArr[f5] * laplace[1][1];
                    // H             f6
                    int f6 = (heightPosition+1) * imgWidth + (widthPosition+2);  //[W][H]
                    int f6Val = gsPixArr[f6] * laplace[1][2];
                    // H f1
                    // H
                    // H    f7
                    int f7 = (heightPosition+2) * imgWidth + widthPosition;  //[W][H]
                    int f7Val = gsPixArr[f7] * laplace[2][0];
                    // H       f8
                    int f8 = (heightPosition+2) * imgWidth + (widthPosition+1);          //[W][H]
                    int f8Val = gsPixArr[f8] * laplace[2][1];
                    // H          f9
                    int f9 = (heightPosition+2) * imgWidth + (widthPosition+2);  //[W][H]
                    int f9Val = gsPixArr[f9] * laplace[2][2];  

                    // The kernel weights sum to 0, so nine identical pixels score 0.
                    int localEdgeVal = f1Val + f2Val + f3Val + f4Val + f5Val + f6Val + f7Val + f8Val + f9Val;

                    // Only the single largest slice sum counts toward the result.
                    if (localEdgeVal > bigLocalEdgeVal)  
                        bigLocalEdgeVal = localEdgeVal;
                }
            }
        }

        // step 4
        // we can normalize the result accordingly
        bigLocalEdgeVal = bigLocalEdgeVal/263172;

        // Integer division truncates toward zero. With no slice the maximum is still the starting
        // value, giving -16777216 / 263172 = -63.
        return bigLocalEdgeVal;
    }

    /**
     * @param source bitmap to examine
     * 
     * @return average perceived luminance, or -99 if source is null
     */

    public static int getBrightness(Bitmap source){

        if (source==null) return -99;

        int pixelProcessedCount = 0;
        double totalLuminance = 0.0;

        int imgWidth = source.getWidth();
        int imgHeight = source.getHeight();

        // pixel luminance
        int[] pixels = new int[imgWidth * imgHeight];
        source.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        for(int y = 0; y < imgHeight; ++y) {
            for(int x = 0; x < imgWidth; ++x) {

                int pos = y * imgWidth + x;
                int intColor = pixels[pos];
                pixelProcessedCount++;

                int r = Color.red(intColor);
                int g = Color.green(intColor);
                int b = Color.blue(intColor);
                float perceivedLuminance = getLuminance(r, g, b);

                totalLuminance = totalLuminance + perceivedLuminance;
            }
        }

        // The average is truncated: a total of 1000.7 over 3 pixels gives 333. Each pixel
        // contributes 0..255, so the result stays in 0..255.
        return (int) (totalLuminance / pixelProcessedCount);
    }

    private static float getLuminance(int R, int G, int B) {
        // These weights sum to 1.0 and differ from the grey weights in getBlurness. Alpha is
        // ignored.
        return (float)(0.2126 * R + 0.7152 * G + 0.0722 * B);
    }

}
