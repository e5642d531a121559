/*
 * A custom view that blends two bitmaps with a Porter-Duff transfer mode, or shows one of them
 * through an adjustable color matrix, then draws captions, freehand strokes, an optional grid and
 * a movable crop rectangle on top. setDisplayMetrics must run first, because init builds the
 * paints and screen metrics that onMeasure and drawing read, and setOps supplies the bitmaps and
 * mode. onDraw applies any pending one-shot canvas transform and then calls writeOnCanvas.
 * saveImage repeats that drawing on a background thread onto a scaled copy of the source bitmap,
 * writes it as JPEG, PNG or raw pixels, and reports the result in a dialog. Touch events extend
 * the current stroke or move the crop rectangle, depending on which mode is switched on.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class MyImageView extends View {

	/**
	 * Every constructor overwrites this static field, so it holds the context of the most recently
	 * built view. The save task uses it for preferences, the media-scanner broadcast and its
	 * dialogs.
	 */
	private static Context TWOIMAGEPLAY_IMAGEVIEW_CONTEXT;
	private TwoImagePlayStore m_store;
	private DisplayMetrics m_metrics;
	private Display m_display;
	/**
	 * Percentage of the screen height that onMeasure gives the view; for example, 80 on a
	 * 1920-pixel-high screen measures 1536 pixels.
	 */
	private float m_heightInPct;

	private Bitmap m_source_bm;
	private Bitmap m_destination_bm;
	/**
	 * Indexed by the setOps mode number 0..15, in the same order as the PorterDuff.Mode chain in
	 * setOps.
	 */
	public static final Xfermode[] sModes = {
		    new PorterDuffXfermode(PorterDuff.Mode.CLEAR),
		    new PorterDuffXfermode(PorterDuff.Mode.SRC),
		    new PorterDuffXfermode(PorterDuff.Mode.DST),
		    new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER),
		    new PorterDuffXfermode(PorterDuff.Mode.DST_OVER),
		    new PorterDuffXfermode(PorterDuff.Mode.SRC_IN),
		    new PorterDuffXfermode(PorterDuff.Mode.DST_IN),
		    new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT),
		    new PorterDuffXfermode(PorterDuff.Mode.DST_OUT),
		    new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP),
		    new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP),
		    new PorterDuffXfermode(PorterDuff.Mode.XOR),
		    new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
		    new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
		    new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
		    new PorterDuffXfermode(PorterDuff.Mode.SCREEN)	    
	};
	/**
	 * Transfer mode for drawing the source over the destination; a setOps call with mode 99 leaves
	 * the previous value in place.
	 */
	private Xfermode m_txferMode;
	
	/**
	 * Background fill when no mode is set, and the tint color for m_pdColorFilter; setOps builds
	 * no new filter when it is -1.
	 */
	private int m_colorForFilter;
	private PorterDuffColorFilter m_pdColorFilter;
	private PorterDuff.Mode m_mode;

	private Resources m_resources;
	private Paint m_paint;
	
	private Path m_path;
	private boolean m_grid = false;
	private static String TAG = "MyImageView";
    public static int DEFAULT_DRAW_COLOR = Color.BLUE;
    public static int DEFAULT_DRAW_WIDTH = 10;	
	private int m_drawColor = DEFAULT_DRAW_COLOR;
	private int m_drawWidth = DEFAULT_DRAW_WIDTH;
	private Paint m_writePaint;
	/**
	 * Divisors for the grid: m_horizRow splits the width and m_vertCol splits the height.
	 */
	private int m_horizRow;
	private int m_vertCol;
	private Paint m_gridPaint;

	/**
	 * Captions are drawn in list order on every draw, so later ones paint over earlier ones.
	 */
	private ArrayList<CaptionInfo> m_listCaption = new ArrayList<CaptionInfo>();
	
	/**
	 * Each flag marks a transform request that onDraw applies once and then clears; the values
	 * beside it are its parameters.
	 */
	private boolean m_blnRotate = false;
	private float m_rotateAngle = 0f;
	private boolean m_blnScale = false;
	private float m_scaleX = 0f;
	private float m_scaleY = 0f;
	private boolean m_blnTranslate = false;
	private float m_translateX = 0f;
	private float m_translateY = 0f;
	private boolean m_blnSkew = false;
	private float m_skewX = 0f;
	private float m_skewY = 0f;
	
	//keeps the original matrix state of the canvas, captured on the first draw
	private boolean m_firstTime = false;
	private Matrix m_origMatrix = new Matrix();
	/**
	 * Canvas matrix after the most recent transform; writeOnCanvas sets it back onto the canvas
	 * below API 14.
	 */
	private Matrix m_transformMatrix = new Matrix();
	
	
	/**
	 * Both start coordinates are zeroed by startCrop, and writeOnCanvas treats zero as "no touch
	 * yet" and centres the crop rectangle.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float mTouchCurrX;
	private float mTouchCurrY;
	

	/**
	 * Every stroke with its own color and width; touch events extend m_path, which is always the
	 * path of the last element added.
	 */
	private ArrayList<PathInfo> m_aryPaths = new ArrayList<PathInfo>();
	private boolean m_write = false;

	/**
	 * Accumulated color transform, used only when the mode is SRC or DST and a single bitmap is
	 * shown.
	 */
	private ColorMatrix m_colorMatrix = new ColorMatrix();
	
	private Path m_cropPath;
	private Paint m_cropPaint;
	private MyRectF m_cropRectF;
	private boolean m_crop = false;
	/**
	 * Set on ACTION_UP so that the next draw keeps the rectangle where it is, instead of resizing
	 * it from the last touch point.
	 */
	private boolean m_cropActionUp = false;
	
	/**
	 * Each constructor only stores the context; paints and metrics are created later by init
	 * through setDisplayMetrics.
	 */
	public MyImageView(Context context) {		
        super(context);
        TWOIMAGEPLAY_IMAGEVIEW_CONTEXT = context;        
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TWOIMAGEPLAY_IMAGEVIEW_CONTEXT = context;        
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TWOIMAGEPLAY_IMAGEVIEW_CONTEXT = context;
    }

	/**
	 * True only for MEDIA_MOUNTED; read-only and every other state return false.
	 */
	private boolean canGetExternalStorageWrite(){
        boolean blnExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)){
            //can read and write the media
            blnExternalStorageAvailable = true;
        }else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
            //can only read the media
            blnExternalStorageAvailable = false;
        }else{
            //can't read or write the media
        	blnExternalStorageAvailable = false;
        }
        return blnExternalStorageAvailable;
	}
	
    
	/**
	 * Creates the store lazily over private SharedPreferences named TwoImagePlay.TAG and then
	 * reuses it.
	 */
	private TwoImagePlayStore getStore(Context context) {
		if (m_store == null){
			m_store = new TwoImagePlayStore(context.getSharedPreferences(TwoImagePlay.TAG,Context.MODE_PRIVATE));		
		}

		return m_store;
	}	

	/**
	 * Copies the crop region of bm (truncated to whole pixels) into a rectangle of the same size
	 * centred on the display. For example, a 200x200 crop on a 1080x1920 display lands at
	 * (440,860)-(640,1060).
	 */
	private void writeCropImage(Canvas canvas, Bitmap bm, Paint paint) {
		float windowWidth = m_display.getWidth();
		float windowHeight = m_display.getHeight();
		
		canvas.drawBitmap(bm, 
					new Rect((int)m_cropRectF.left, (int)m_cropRectF.top, (int)m_cropRectF.right, (int)m_cropRectF.bottom), 
					new RectF(windowWidth/2 - m_cropRectF.width()/2, 
							  windowHeight/2 - m_cropRectF.height()/2, 
							  windowWidth/2 + m_cropRectF.width()/2, 
							  windowHeight/2 + m_cropRectF.height()/2),  
					paint);

	}
	
	// Synchronized because the save task draws through it on its own thread, and both share the
	// paints' filter and transfer mode.
	private synchronized void writeOnCanvas(Canvas canvas, boolean toSave, boolean saveCrop) {

		// Below API 14 the stored transform replaces the matrix of whatever canvas is passed, the
		// save canvas included; from API 14 on, only what onDraw applied to the view canvas takes
		// effect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			canvas.setMatrix(m_transformMatrix);
		}
		
		// Mode 99: the whole canvas is filled with the filter color and no bitmap is drawn.
		if (m_mode == null){
			canvas.drawColor(m_colorForFilter);
		}
		
		// Composite modes: the destination is drawn plain, then the source with the tint filter
		// and transfer mode. Both are cleared afterwards so that captions and the next draw use an
		// unmodified paint.
		if (m_mode != null && m_mode != PorterDuff.Mode.SRC && m_mode != PorterDuff.Mode.DST) {
			if (!saveCrop) {
				canvas.drawBitmap(m_destination_bm, 0f, 0f, m_paint);
			} else {
				writeCropImage(canvas, m_destination_bm, m_paint);
			}
			m_paint.setColorFilter(m_pdColorFilter);
			m_paint.setXfermode(m_txferMode);
			if (!saveCrop) {
				canvas.drawBitmap(m_source_bm, 0f, 0f, m_paint);
			} else {
				writeCropImage(canvas, m_source_bm, m_paint);
			}
			
			m_paint.setXfermode(null);
			m_paint.setColorFilter(null);
		} 

		// SRC and DST show only one bitmap, filtered by the color matrix; the filter is rebuilt on
		// each draw so that matrix changes appear after invalidate.
		if (m_mode != null && (m_mode == PorterDuff.Mode.SRC || m_mode == PorterDuff.Mode.DST)) {
			m_paint.setColorFilter(new ColorMatrixColorFilter(m_colorMatrix));
			if (m_mode == PorterDuff.Mode.SRC) {			
				if (!saveCrop) {
					canvas.drawBitmap(m_source_bm, 0, 0, m_paint);
				} else {
					writeCropImage(canvas, m_source_bm, m_paint);
				}
			} else if (m_mode == PorterDuff.Mode.DST) {
				if (!saveCrop) {
					canvas.drawBitmap(m_destination_bm, 0, 0, m_paint);
				} else {
					writeCropImage(canvas, m_destination_bm, m_paint);
				}
			}
			m_paint.setColorFilter(null);
		}
				
		// Placements 0..8 form a 3x3 grid read row by row, and any other value draws nothing. Top
		// rows put the baseline at -ascent, middle rows at (height - ascent)/2 and bottom rows at
		// height - descent; for example, a height of 800 with an ascent of -30 gives a middle
		// baseline of 415.
		if (m_listCaption != null && m_listCaption.isEmpty() == false){
			m_paint.getFontMetrics();

			float labelWidth;
			Iterator<CaptionInfo> itr = m_listCaption.iterator();  
	        while (itr.hasNext()) {
	           CaptionInfo node = itr.next();
	           m_paint.setColor(node.m_textColor);
	           m_paint.setTextSize(node.m_textSize);
	           m_paint.setStrokeWidth(node.m_textWidth);
	           m_paint.setTypeface(Typeface.DEFAULT_BOLD);
	           
	           // Used for horizontal placement: with a width of 1080 and a label 200 wide, middle
	           // text starts at 440 and right-aligned text at 880.
	           labelWidth = m_paint.measureText(node.m_caption);
				
				if (node.m_capPlacement == 0){
					//LEFT,TOP
					canvas.drawText (node.m_caption, 0f, (0f - m_paint.ascent()), m_paint);
				}else if (node.m_capPlacement == 1){
					//Middle,TOP
					canvas.drawText (node.m_caption, (getWidth() - labelWidth)/2, (0f - m_paint.ascent()), m_paint);
				}else if (node.m_capPlacement == 2){
					//Right,TOP
					canvas.drawText (node.m_caption, getWidth() - labelWidth, (0f - m_paint.ascent()), m_paint);				
				}else if (node.m_capPlacement == 3){
					//Left,Middle
					canvas.drawText (node.m_caption, 0f, (getHeight() - m_paint.ascent())/2, m_paint);
				}else if (node.m_capPlacement == 4){
					//Middle,Middle
					canvas.drawText (node.m_caption, (getWidth() - labelWidth)/2, (getHeight() - m_paint.ascent())/2, m_paint);
				}else if (node.m_capPlacement == 5){
					//Right,Middle
					canvas.drawText (node.m_caption, getWidth() - labelWidth, (getHeight() - m_paint.ascent())/2, m_paint);				
				}else if (node.m_capPlacement == 6){
					//Left, bottom
					canvas.drawText (node.m_caption, 0f, getHeight() - m_paint.descent(), m_paint);
				}else if (node.m_capPlacement == 7){
					//Middle, bottom
					canvas.drawText (node.m_caption, (getWidth() - labelWidth)/2, getHeight() - m_paint.descent(), m_paint);
				}else if (node.m_capPlacement == 8){
					//Right, bottom
					canvas.drawText (node.m_caption, getWidth() - labelWidth, getHeight() - m_paint.descent(), m_paint);			
				}
	       }		
		}


		
		// Paths are drawn in insertion order, each with its own color and width, and empty ones
		// are skipped. The shared paint is left with the settings of the last path drawn.
		for (PathInfo pathEle: m_aryPaths){			
		    if(pathEle.m_path.isEmpty() == false){		    	
		    	m_writePaint.setColor(pathEle.m_drawColor);
		    	m_writePaint.setStrokeWidth(pathEle.m_drawWidth);
		    	canvas.drawPath(pathEle.m_path, m_writePaint);
		    }
		}  
		
		// Integer division sets the spacing, so both counts must be at least 1, since zero divides
		// by zero and throws. A count of 1 gives an empty array and no lines. For example, a width
		// of 1080 with m_horizRow 4 gives vertical lines at 270, 540 and 810.
		if (m_grid){
			float horizDist = getWidth() / m_horizRow;
			float vertDist = getHeight() / m_vertCol;
			
			float[] horizCoordinates = new float[(m_vertCol-1)*4];
			float vertDisTemp = vertDist;
			for (int i=0; i<(m_vertCol-1)*4; i+=4){
				horizCoordinates[i] = 0f;
				horizCoordinates[i+1] = vertDisTemp;
				horizCoordinates[i+2] = getWidth();
				horizCoordinates[i+3] = vertDisTemp;
				vertDisTemp += vertDist;
			}
			canvas.drawLines(horizCoordinates, m_gridPaint);
			
			float[] vertCoordinates = new float[(m_horizRow-1)*4];
			float horizDisTemp = horizDist;
			for (int i=0; i<(m_horizRow-1)*4; i+=4){
				vertCoordinates[i] = horizDisTemp;
				vertCoordinates[i+1] = 0f;
				vertCoordinates[i+2] = horizDisTemp;
				vertCoordinates[i+3] = getHeight();
				horizDisTemp += horizDist;
			}		
			canvas.drawLines(vertCoordinates, m_gridPaint);
		}
		
		// The crop outline appears only on screen draws, never in saved images. While a gesture is
		// active, the rectangle follows the current touch through setNewCoordinates; with no touch
		// since startCrop it is centred. After ACTION_UP, the flag is consumed once.
		if (toSave == false && m_crop){
			if (m_cropActionUp == false){			
				if (mTouchStartX != 0 && mTouchStartY !=0){
					if (m_cropPath.isEmpty() == false){
						m_cropPath.rewind();
					}
					m_cropRectF.setNewCoordinates(mTouchCurrX, mTouchCurrY);			
				}else{
					m_cropRectF.setNewCoordinates(getWidth()/2, getHeight()/2);
				}
			}else{
				m_cropActionUp = false;
			}		

			m_cropPath.addRect(m_cropRectF, Path.Direction.CW);
			canvas.drawPath(m_cropPath, m_cropPaint);
		}

	}
	
	/**
	 * Carries the crop flag and the output type (0 JPEG, 1 PNG, 2 raw pixels) to the background
	 * thread.
	 */
	class AsyncParam {
		public boolean m_saveCrop;
		public int m_type;
		
		public AsyncParam(boolean saveCrop, int type){
			m_saveCrop = saveCrop;
			m_type = type;
		}
	}
	
	/**
	 * The background task returns 0 on success, -1 if external storage is not writable, -2 if the
	 * Pictures folder cannot be made, -4 if the file cannot be opened, and -5 on a write failure.
	 * The dialog only tells zero from non-zero.
	 */
	public void saveImage(boolean saveCrop, int type){
		

		AsyncTask<AsyncParam, Void, Integer> task =
				new AsyncTask<AsyncParam, Void, Integer>() {

					@Override
					protected Integer doInBackground(AsyncParam... params) {
						
						int retnCode = 0;					

						if (canGetExternalStorageWrite() == false){
							retnCode = -1;
						}else{			
							//find out if there is a "Pictures" folder in the SDcard 
							boolean docPicMounted = false;
							File rootPath = Environment.getExternalStorageDirectory();
							// Only a directory named exactly "Pictures" sets docPicMounted; the
							// others with these prefixes do not hold the default path. filelist is
							// null when the root cannot be listed.
							File[] filelist = rootPath.listFiles(new FilenameFilter(){
									public boolean accept(File dir, String filename) {  
									      return (filename.startsWith("Pictures") || filename.startsWith("Picture") || filename.startsWith("pictures") || filename.startsWith("picture"));  
									    }
								}
							);
							
							if (filelist != null){
								for (File ele: filelist){
									if (ele.isDirectory() && ele.getName().equals("Pictures")){
										docPicMounted = true;
									}
								}
							}
							
							// The name is the current time as yyyyMMdd-HHmmss, with .jpg for type
							// 0, .png for type 1 and no extension for type 2. Two saves within one
							// second get the same name, and FileOutputStream overwrites the
							// earlier file.
							String filename = null;
							
							SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());

							if (params[0].m_type == 0){
								filename = formatter.format(Calendar.getInstance().getTime()) + ".jpg";	
							}else if (params[0].m_type == 1){
								filename = formatter.format(Calendar.getInstance().getTime()) + ".png";
							}else if (params[0].m_type == 2){
								filename = formatter.format(Calendar.getInstance().getTime());
							}							
							
							File path = null;		
							
							// A non-empty stored folder takes precedence; otherwise the file goes
							// in Pictures under the storage root, which is created if it is
							// missing.
							String saveFolder = getStore(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT).getSaveDrawingFolder();
							if (saveFolder != null && !"".equalsIgnoreCase(saveFolder)){
								path = new File(saveFolder, filename);
							}else{					
								if (docPicMounted == false){
									File f = new File(rootPath + File.separator + "Pictures");
									// On storage that ignores case, "pictures" already serves as "Pictures".
									if (f.mkdir() == false && f.isDirectory() == false){
										return -2;
									}
								}
								path = new File(rootPath + File.separator + "Pictures", filename);					
							}
				
							
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(path);
								boolean saveCrop = params[0].m_saveCrop;				

								// Scales the output from bitmap size to screen pixels times
								// density. For example, a 1080-wide bitmap on a 1080-pixel screen
								// at density 3 gives xScale 3 and a 3240-wide image.
								float xScale = (m_metrics.widthPixels * m_metrics.density) / m_source_bm.getWidth();
								float yScale = (m_metrics.heightPixels * m_metrics.density) / m_source_bm.getHeight();

								Matrix matrix = new Matrix();
								matrix.postScale(xScale, yScale);						
								Bitmap myBitmap = Bitmap.createBitmap(m_source_bm, 0, 0, m_source_bm.getWidth(), m_source_bm.getHeight(), matrix, true);
								
								// The scaled copy of the source is the base layer, and
								// writeOnCanvas paints the current composite, captions, strokes
								// and grid over it.
								Canvas myCanvas = new Canvas(myBitmap);									
								// toSave true leaves out the crop outline, and saveCrop true draws
								// only the crop region, centred.
								writeOnCanvas(myCanvas, true, saveCrop);
								// A write error, such as a full disk, reports the save as failed.
								if (params[0].m_type == 0){
									if (myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) == false) retnCode = -5;
								}else if (params[0].m_type == 1){
									if (myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) == false) retnCode = -5;
								}else if (params[0].m_type == 2){
									if (writeRawToFile(myBitmap, fos) == false) retnCode = -5;
								}
								
								// The file is closed before the scan request so that the scanner
								// sees the complete file.
								fos.close();
								
								
								// Asks the media scanner to index the new file so that gallery
								// apps list it.
								TWOIMAGEPLAY_IMAGEVIEW_CONTEXT.sendBroadcast
								(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(path)));
							
							} catch (FileNotFoundException e) {
								retnCode = -4;
							} catch (IOException e) {				
								retnCode = -5;	
							}				
						}
						
						return retnCode;
				}
				
				// Writes each pixel as its ARGB int in 4 big-endian bytes (ByteBuffer's default
				// order), row by row from the top, with no header; the file size is
				// width*height*4. Reading 100 rows at a time bounds the buffer; a height of 250 is
				// read in chunks of 100, 100 and 50, and bitsLeft going negative ends the loop.
				private boolean writeRawToFile(Bitmap myBitmap, OutputStream fos) {
					final int CHUNK_SIZE = 100; //process bitmap 100 lines at a time
					int height = myBitmap.getHeight();
					int width = myBitmap.getWidth();
					int bmpData[] = new int[width*CHUNK_SIZE]; //big enough to hold 1 row * chunk size

					try {
	                    for(int yPos = 0, bitsLeft = height; bitsLeft > 0; yPos += CHUNK_SIZE){
	                        int chunkSizeLoaded = Math.min(CHUNK_SIZE, bitsLeft);
	                        myBitmap.getPixels(bmpData, 0, width, 0, yPos, width, chunkSizeLoaded);
	                        bitsLeft -= CHUNK_SIZE;
	                        for(int i = 0; i < width*chunkSizeLoaded; i++){
	                            fos.write(ByteBuffer.allocate(4).putInt(bmpData[i]).array());
	                        }
	                    }
	                } catch (IOException e) {
	                    System.out.println("error found!" + e.getMessage());
	                    return false;
	                }
					return true;
				}
				

				// Runs on the UI thread. Both dialogs show the stored folder preference, not the
				// fallback Pictures path the file may have gone to.
				@Override
				protected void onPostExecute(Integer result) {
					if (result == 0){
				        AlertDialog.Builder builder = new AlertDialog.Builder(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT);
				        builder.setTitle(m_resources.getString(R.string.app_name));
				        builder.setMessage(String.format(m_resources.getString(R.string.saveSuccess),
				        									 getStore(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT).getSaveDrawingFolder()));
				        builder.setCancelable(false);
				        builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				                dialog.dismiss();
				            }
				        });
				
				        builder.show();									
					}else{
				        AlertDialog.Builder builder = new AlertDialog.Builder(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT);
				        builder.setTitle(m_resources.getString(R.string.app_name));
				        builder.setMessage(String.format(m_resources.getString(R.string.saveFail),
	       											 	 getStore(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT).getSaveDrawingFolder()));
				        builder.setCancelable(false);
				        builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				                dialog.dismiss();
				            }
				        });
				
				        builder.show();										
					}
				}
		};
		
	// AsyncTask.execute has to be called from the UI thread.
	task.execute(new AsyncParam(saveCrop, type));
	}

	/**
	 * Needs m_display to be set. Each call rebuilds the paints, replaces m_path and appends
	 * another empty PathInfo to the stroke list.
	 */
	private void init() {
		m_metrics = new DisplayMetrics();		
		m_display.getMetrics(m_metrics);

		m_paint = new Paint();

		// Copies m_paint's default settings as the base for the stroke paint.
		m_writePaint = new Paint(m_paint);
		//setup paint to draw graphic on a canvas by user
		m_writePaint.setStrokeCap(Paint.Cap.ROUND);
		m_writePaint.setStrokeJoin(Paint.Join.ROUND);
		m_writePaint.setStrokeMiter(1f);
		m_writePaint.setStyle(Paint.Style.STROKE);
		m_writePaint.setColor(m_drawColor);
		m_writePaint.setStrokeWidth(m_drawWidth);

		m_gridPaint = new Paint(m_paint);
		m_gridPaint.setStrokeCap(Paint.Cap.ROUND);
		m_gridPaint.setStrokeJoin(Paint.Join.ROUND);
		m_gridPaint.setStrokeMiter(1f);
		m_gridPaint.setStyle(Paint.Style.STROKE);
		m_gridPaint.setColor(m_drawColor);
		m_gridPaint.setStrokeWidth(m_drawWidth);	
		
		m_resources = getResources();
		
		m_path = new Path();	
	    m_aryPaths.add(new PathInfo(m_path, DEFAULT_DRAW_COLOR, DEFAULT_DRAW_WIDTH));
		
		m_cropPath = new Path();
		m_cropPaint = new Paint();
		m_cropPaint.setStyle(Paint.Style.STROKE);
		m_cropPaint.setStrokeWidth(5);
		m_cropPaint.setColor(Color.BLUE);
		
		// Starting 200x200 rectangle at the origin; the first crop draw with no touch re-centres
		// it in the view.
		m_cropRectF = new MyRectF(0f, 0f, 200f, 200f);

	}
	
	public void setDisplayMetrics(Display display, float heightInPct){
		m_display = display;
		m_heightInPct = heightInPct;
		init();
	}

	/**
	 * mode must be 0..15 or 99; any other value indexes past sModes and throws. Mode 99 clears
	 * m_mode, so writeOnCanvas fills only the background color.
	 */
	public void setOps(int mode, int colorForFilter, Bitmap source, Bitmap destination) {
		if (mode != 99){
			m_txferMode = sModes[mode]; 
		}
		m_colorForFilter = colorForFilter;
		m_source_bm = source;
		m_destination_bm = destination;
		
		if (mode == 0){
			m_mode = PorterDuff.Mode.CLEAR;
		 }else if (mode == 1){
			 m_mode = PorterDuff.Mode.SRC;
		 }else if (mode == 2){
			 m_mode = PorterDuff.Mode.DST;
		 }else if (mode == 3){
			 m_mode = PorterDuff.Mode.SRC_OVER;
		 }else if (mode == 4){
			 m_mode = PorterDuff.Mode.DST_OVER;
		 }else if (mode == 5){
			 m_mode = PorterDuff.Mode.SRC_IN;
		 }else if (mode == 6){
			 m_mode = PorterDuff.Mode.DST_IN;
		 }else if (mode == 7){
			 m_mode = PorterDuff.Mode.SRC_OUT;
		 }else if (mode == 8){
			 m_mode = PorterDuff.Mode.DST_OUT;
		 }else if (mode == 9){
			 m_mode = PorterDuff.Mode.SRC_ATOP;
		 }else if (mode == 10){
			 m_mode = PorterDuff.Mode.DST_ATOP;
		 }else if (mode == 11){
			 m_mode = PorterDuff.Mode.XOR;
		 }else if (mode == 12){
			 m_mode = PorterDuff.Mode.DARKEN;
		 }else if (mode == 13){
			 m_mode = PorterDuff.Mode.LIGHTEN;
		 }else if (mode == 14){
			 m_mode = PorterDuff.Mode.MULTIPLY;
		 }else if (mode == 15){
			 m_mode = PorterDuff.Mode.SCREEN;
		 }else if (mode == 99){
			 m_mode = null;			 
		 }
		 		
		// The tint blends m_colorForFilter into the source with the same mode. For example, mode
		// 14 multiplies each source pixel by the color. When the color is -1 or the mode is 99,
		// the previous filter stays.
		if (m_colorForFilter != -1 && m_mode != null){
			m_pdColorFilter = new PorterDuffColorFilter(m_colorForFilter, m_mode);		
		}
		
	}
		
	/**
	 * Recycles both bitmaps; drawing with a bitmap-using mode needs new bitmaps from setOps before
	 * the next draw.
	 */
	public void destroy() {
		if (m_source_bm != null) {
			m_source_bm.recycle();
			m_source_bm = null;
		}
		
		if (m_destination_bm != null) {
			m_destination_bm.recycle();
			m_destination_bm = null;
		}

		System.gc();
	}

	/**
	 * Used to save the color state; setColorMatrix restores it into the live matrix without
	 * triggering a redraw.
	 */
	public ColorMatrixInfo getColorMatrix() {
		return new ColorMatrixInfo(m_colorMatrix);
	}
	
	public void setColorMatrix(ColorMatrixInfo matrix) {
		m_colorMatrix.set(matrix.m_matrix);
	}

	public void colorGrayScale(){		
		// setSaturation replaces the whole matrix, discarding any earlier transform.
		m_colorMatrix.setSaturation(0);
		invalidate();
	}

	public void colorInvert(){		
		 // Replaces the matrix so that each color channel becomes 255 minus its value and alpha
		 // stays the same; for example, red 55 becomes 200.
		 m_colorMatrix.set(new float[] {
				 -1,   0,   0,   0, 255,
				 0,  -1,   0,   0, 255,
				 0,   0,  -1,   0, 255,
				 0,   0,   0,   1,   0});
		invalidate();
	}
	
		
	/**
	 * Inputs are slider positions on 0..100 with 50 as neutral. Scale 0 maps to 0, 25 to about
	 * 0.51, 50 to 1 and 99 to 2. Translate 0 maps to -255, 25 to -127.5, 75 to 127.5 and 100 to
	 * 255.
	 */
	public void colorTransform(float scaleRed, float scaleGreen, float scaleBlue,
							   float translateRed, float translateGreen,
							   float translateBlue, float transparency){

		//range = 0 to 2
		if (scaleRed == 50){
			scaleRed = 1;
		}else if (scaleRed < 50){
			// Below 50 the scale is divided by 49, so 49 also gives 1.0, while 51 gives about
			// 1.02.
			scaleRed = scaleRed / 49;
		}else if (scaleRed > 50){
			scaleRed = ((scaleRed - 50)/49) + 1;
		}

		if (scaleGreen == 50){
			scaleGreen = 1;
		}else if (scaleGreen < 50){
			scaleGreen = scaleGreen / 49;
		}else if (scaleGreen > 50){
			scaleGreen = ((scaleGreen - 50)/49) + 1;
		}

		if (scaleBlue == 50){
			scaleBlue = 1;
		}else if (scaleBlue < 50){
			scaleBlue = scaleBlue / 49;
		}else if (scaleBlue > 50){
			scaleBlue = ((scaleBlue - 50)/49) + 1;
		}
	
		if (translateRed == 50){
			translateRed = 0;
		}else if (translateRed < 50){
			translateRed = -1 * ((50 - translateRed)/50)*255;
		}else if (translateRed > 50){
			translateRed = ((translateRed - 50)/50)*255;
		}

		if (translateGreen == 50){
			translateGreen = 0;
		}else if (translateGreen < 50){
			translateGreen = -1 * ((50 - translateGreen)/50)*255;
		}else if (translateGreen > 50){
			translateGreen = ((translateGreen - 50)/50)*255;
		}

		if (translateBlue == 50){
			translateBlue = 0;
		}else if (translateBlue < 50){
			translateBlue = -1 * ((50 - translateBlue)/50)*255;
		}else if (translateBlue > 50){
			translateBlue = ((translateBlue - 50)/50)*255;
		}
		
		// Maps 0..100 to an alpha factor of 0..1; for example, 50 halves every pixel's alpha.
		float alpha = transparency / 100;
		
		// The copy of the current matrix is fully overwritten by set, so only the new scale and
		// offset values are used.
		ColorMatrix tempMatrix = new ColorMatrix(m_colorMatrix);
		tempMatrix.set(new float[] {
		         scaleRed,   0, 			  0,	 0, 	translateRed,
				 0, 		  scaleGreen, 	   0,     0,     translateGreen,
				 0, 		  0,    		   scaleBlue,    0, 	translateBlue,
				 0, 		  0,   			   0,   alpha,   0});

		// postConcat applies the new matrix after the existing one, so repeated calls compound;
		// two calls with scale 99 double a channel twice, for ×4 overall.
		m_colorMatrix.postConcat(tempMatrix);		
		invalidate();
	}
	
	public void colorClearAll(){
		m_colorMatrix.reset();
		invalidate();
	}
	
	/**
	 * Null or empty captions are ignored; identical captions are all kept and drawn.
	 */
	public void setCaption(String caption, int textColor, int capPlacement, int textSize, int textWidth){
		if (caption != null && !"".equalsIgnoreCase(caption)){
			m_listCaption.add(new CaptionInfo(caption, textColor, capPlacement, textSize, textWidth));
		
			invalidate();
		}
	}

	public ArrayList<CaptionInfo> getCaptionArray() {
		return m_listCaption;
	}
	
	/**
	 * Clears the current list, which is shared with anyone holding the result of getCaptionArray,
	 * then adopts the argument list itself; there is no redraw.
	 */
	public void setCaptionArray(ArrayList<CaptionInfo> captionArray) {
		m_listCaption.clear();
		m_listCaption = captionArray;
	}

	
	public void clearAllCaption(){
		m_listCaption.clear();
		invalidate();
	}
	
	/**
	 * The transform is applied on the next onDraw; rotation and scale pivot on the canvas centre.
	 */
	public void rotate(float rotateAngle){
		m_blnRotate = true;
		m_rotateAngle = rotateAngle;
		invalidate();
	}
	
	public void scale(float scaleX, float scaleY){
		m_blnScale = true;
		m_scaleX = scaleX;
		m_scaleY = scaleY;
		invalidate();
	}

	/**
	 * The values are fractions of the canvas size; onDraw turns 0.1 on a 1080-wide canvas into 108
	 * pixels.
	 */
	public void translate(float translateX, float translateY){
		m_blnTranslate = true;
		m_translateX = translateX;
		m_translateY = translateY;
		invalidate();
	}
	
	public void skew(float skewX, float skewY){
		m_blnSkew = true;
		m_skewX = skewX;
		m_skewY = skewY;		
		invalidate();
	}
	
	//clearAllTransform resets the transform matrix
	public void clearAllTransform(){
		// Resets to the identity matrix, not to m_origMatrix, so draws below API 14 then use no
		// canvas transform at all.
		m_transformMatrix.reset();
		invalidate();
	}

	/**
	 * Zeroing the start point makes the next draw centre the crop rectangle.
	 */
	public void startCrop(){
		m_crop = true;
		mTouchStartY = 0f;
		mTouchStartX = 0f;
		invalidate();
	}
	
	public void stopCrop(){
		m_crop = false;
	}
	
	public void clearAllCrop(){
		m_crop = false;
		// Clears the outline only; the rectangle's coordinates are kept.
		m_cropPath.reset();
		invalidate();
	}
	
	/**
	 * Refreshes m_display, which writeCropImage uses to centre the region. An empty rectangle
	 * shows the failure dialog and saves nothing.
	 */
	public void saveCrop(int type, Display display){	
		m_display = display;
		
		if (m_cropRectF.isEmpty() == true){
	        AlertDialog.Builder builder = new AlertDialog.Builder(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT);
	        builder.setTitle(m_resources.getString(R.string.app_name));
	        builder.setMessage(String.format(m_resources.getString(R.string.saveFail),
	        								 getStore(TWOIMAGEPLAY_IMAGEVIEW_CONTEXT).getSaveDrawingFolder()));
	        builder.setCancelable(false);
	        builder.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	            }
	        });
	
	        builder.show();										
		}else{
			saveImage(true, type);	
		}
	}
	
	/**
	 * Always returns true so that the view keeps receiving the gesture; when neither writing nor
	 * cropping is on, events are consumed and ignored. Only ACTION_MOVE requests a redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){

		if (m_write == false && m_crop == false){
			return true;
		}
		
		float x = event.getX();
		float y = event.getY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){ 
			if (m_write){
				// moveTo plus lineTo to the same point leaves a dot for a tap, drawn with the
				// round cap.
				m_path.moveTo(x, y);
			    m_path.lineTo(x, y); 
			}
			
			if (m_crop){
				mTouchCurrX = x;
				mTouchStartX = mTouchCurrX;
				mTouchCurrY = y;
				mTouchStartY = mTouchCurrY;
				
				// The rectangle records whether the touch hit one of its edges; a hit turns the
				// outline red until the finger lifts.
				m_cropRectF.hitLine(x, y);
				if (m_cropRectF.getHitLine()){
					m_cropPaint.setColor(Color.RED);
				}
			}
		} 
		else if(event.getAction() == MotionEvent.ACTION_MOVE){ 
			if (m_write){
				m_path.lineTo(x, y); 
			}
			
			if (m_crop){
				mTouchCurrX = x;
				mTouchCurrY = y;
			}

			invalidate(); 
		} 
		else if(event.getAction() == MotionEvent.ACTION_UP){
			if (m_write){
				m_path.lineTo(x, y); 
			}
			if (m_crop){
				m_cropActionUp = true;

				m_cropRectF.unsetHitLine();
				m_cropPaint.setColor(Color.BLUE);
			}
		}
		return true;
	}
	
	/**
	 * Starts a new path so that earlier strokes keep their own color and width. If no stroke
	 * follows, the path stays empty and is skipped when drawing.
	 */
	public void setWriting(int color, int width){
		m_drawColor = color;
		m_drawWidth = width;
	    m_writePaint.setColor(m_drawColor);
	    m_writePaint.setStrokeWidth(m_drawWidth);

		m_path = new Path();
	    m_aryPaths.add(new PathInfo(m_path, m_drawColor, m_drawWidth));
		
	}
		
	/**
	 * Empties every path and the list, then starts one fresh path with the current color and
	 * width.
	 */
	public void clearAllWriting() {		
	    for (PathInfo pathEle: m_aryPaths){			
		    if(pathEle.m_path.isEmpty() == false){
		    	pathEle.m_path.rewind();
		    }
		}		
	    if (m_aryPaths.isEmpty() == false){
	    	m_aryPaths.clear();
	    }
		m_path = new Path();
	    m_aryPaths.add(new PathInfo(m_path, m_drawColor, m_drawWidth));
		invalidate();
	}

	public void startWrite(){
		m_write = true;
	}

	public void stopWrite(){
		m_write = false;
	}
	
	public boolean getWrite(){
		return m_write;
	}
	
	public int getWriteTextColor() {
		return m_drawColor;
	}
	
	public int getWriteTextWidth() {
		return m_drawWidth;
	}
	
	public ArrayList<PathInfo> getPathArray() {
		return m_aryPaths;
	}
	
	public void setPathArray(ArrayList<PathInfo> pathArray) {
		// Clears the old list and adopts the argument list itself, without a redraw.
		m_aryPaths.clear();
		m_aryPaths = pathArray;
		// Keeps m_path in the list, so later touch strokes are drawn.
	    m_aryPaths.add(new PathInfo(m_path, m_drawColor, m_drawWidth));
	}

	/**
	 * Both counts must be at least 1 for writeOnCanvas: horizRow gives horizRow-1 vertical lines
	 * and vertCol gives vertCol-1 horizontal lines.
	 */
	public void setGrid(int color, int width, int horizRow, int vertCol){
		m_gridPaint.setColor(color);
		m_gridPaint.setStrokeWidth(width);
	    m_horizRow = horizRow;
	    m_vertCol = vertCol;
	    m_grid = true;
		invalidate();
	}
	
	public void clearGrid(){
	    m_grid = false;
		invalidate();
	}
	
	public GridInfo getGridInfo() {
		// Stroke width is truncated to an int.
		return new GridInfo(m_gridPaint.getColor(), (int)m_gridPaint.getStrokeWidth(), m_horizRow, m_vertCol);
	}

	public boolean getGrid(){
		return m_grid;
	}
	
	/**
	 * Each pending transform is applied once to this frame's canvas and its matrix is kept in
	 * m_transformMatrix. The first draw overwrites that matrix with the canvas's own, so a
	 * transform requested before the first draw is not kept there. Translation values are
	 * converted to pixels in place.
	 */
	@Override
	protected void onDraw(Canvas canvas) {	
		
		if (m_blnRotate){
			canvas.rotate(m_rotateAngle, canvas.getWidth()/2, canvas.getHeight()/2);
			m_transformMatrix = canvas.getMatrix();
			m_blnRotate = false;
		}
		if (m_blnScale){
			canvas.scale(m_scaleX, m_scaleY, canvas.getWidth()/2, canvas.getHeight()/2);	
			m_transformMatrix = canvas.getMatrix();
			m_blnScale = false;
		}
		if (m_blnTranslate){
			m_translateX *= canvas.getWidth();
			m_translateY *= canvas.getHeight();
			canvas.translate(m_translateX, m_translateY);
			m_transformMatrix = canvas.getMatrix();
			m_blnTranslate = false;
		}
		if (m_blnSkew){
			canvas.skew(m_skewX, m_skewY);
			m_transformMatrix = canvas.getMatrix();
			m_blnSkew = false;
		}
		if (m_firstTime == false){
			m_origMatrix.set(canvas.getMatrix());
			m_transformMatrix.set(m_origMatrix);
			m_firstTime = true;
		}
		
		writeOnCanvas(canvas, false, false);
	}
	
	/**
	 * Ignores the parent's constraints: width is the screen width and height is m_heightInPct of
	 * the screen height, for example 75% of 1920 gives 1440. Both are raised to the suggested
	 * minimums and passed on as EXACTLY.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight;
		int measureWidth;
		
		measureHeight = (int)Math.floor( ((double)m_heightInPct/(double)100) * (double)m_metrics.heightPixels );
		measureWidth = m_metrics.widthPixels;

		// Do not allow the widget to go smaller than the usual measures for its skin
		if (measureHeight < this.getSuggestedMinimumHeight()){
			measureHeight = this.getSuggestedMinimumHeight();
		}
		
		if(measureWidth < this.getSuggestedMinimumWidth()){
			measureWidth = this.getSuggestedMinimumWidth();
		}

	
		super.onMeasure( MeasureSpec.makeMeasureSpec( measureWidth, MeasureSpec.EXACTLY ), 
						 MeasureSpec.makeMeasureSpec( measureHeight, MeasureSpec.EXACTLY ) );
	}


}
