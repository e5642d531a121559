package com.appspot.sohguanh.TwoImagePlayAd.utilities;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * @class: MyBitmapUtil
 * @desc: Class for Bitmap utilities such as decoding a picture for a notification
 */
public class MyBitmapUtil {

    /**
     * @param filename picture file to decode
     * @param width widest the result may be
     * @param height highest the result may be
     * @param resolver opens the file
     *
     * @return the picture scaled to fit within width x height with its aspect kept, or null if it
     * does not decode
     */
    public static Bitmap getBitmapForNotification(String filename, int width, int height, ContentResolver resolver)
    {
        Uri uri = Uri.fromFile(new File(filename));
        try
        {
            // step one
            // read the bounds only, and work out the size that fits the box with the aspect kept
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri))
            {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;
            float scale = Math.min((float) width / options.outWidth, (float) height / options.outHeight);
            int scaledWidth = Math.max(1, Math.round(options.outWidth * scale));
            int scaledHeight = Math.max(1, Math.round(options.outHeight * scale));

            // step two
            // decode at the largest power-of-2 sample that still covers that size
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= scaledWidth && options.outHeight / (sampleSize * 2) >= scaledHeight)
            {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap decoded;
            try (InputStream in = resolver.openInputStream(uri))
            {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) return null;
            return Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
