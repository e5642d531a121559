/*
 * Hosts the image editing screen. It decodes one or two pictures named by the launching intent, or
 * makes a blank screen-sized bitmap, turns them upright by their EXIF orientation, stretches them
 * to the display and hands them to a MyImageView that does the drawing. A "more" icon opens a
 * chain of option dialogs: simple actions call the view directly, while settings screens are
 * started for a result, and their replies are routed back through onActivityResult by request
 * code. The last choice in each dialog is remembered in a TwoImagePlayStore backed by private
 * shared preferences. View state such as captions, drawn paths, the color matrix and the grid is
 * written in onSaveInstanceState and read back by init under the same keys, so the two must change
 * together.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TwoImagePlayCanvas extends Activity
{
	
    /**
     * Points at the running canvas from onCreate until onDestroy sets it back to null, so it can
     * be reached statically while the screen exists.
     */
    public static Context TwoImagePlayCanvas_CONTEXT;
    
	private static String TAG = TwoImagePlayCanvas.class.getSimpleName();

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the settings screens
	 * apart only by these values, so each must stay distinct.
	 */
	private static final int ROTATE_REQUEST = 1;
	private static final int SCALE_REQUEST = 2;
	private static final int TRANSLATE_REQUEST = 3;
	private static final int SKEW_REQUEST = 4;
	private static final int CAPTION_REQUEST = 5;
	private static final int WRITING_REQUEST = 6;
	private static final int COLOR_MATRIX_REQUEST = 7;
	private static final int ANIM_SETUP_REQUEST = 8;
	private static final int GRID_SETUP_REQUEST = 9;

	/**
	 * Last caption settings returned by the caption screen; choosing to clear all captions resets
	 * the text to null.
	 */
	private String m_caption;
	private int m_textColor;
	private int m_capPlacement;
	private int m_textSize;
	private int m_textWidth;
	
	/**
	 * Last stroke color and width returned by the writing settings screen.
	 */
	private int m_writeTextColor;
	private int m_writeTextWidth;
	
	private Resources m_resources;

	/**
	 * Picture URIs as strings, plus the mode and filter color from the launching intent; init
	 * picks which pictures to decode from m_xferMode, and all four are written to the saved
	 * instance state.
	 */
	private String m_selectedSource, m_selectedDestination;
	private int m_xferMode;
	private int m_colorForFilter;
	
	/**
	 * Created on the first accepted animation setup reply and reused for every later one.
	 */
	private TwoImagePlayAnimation m_animation;
	private MyImageView m_imageView;
	
	private ImageView m_imgMore;
		
	/**
	 * Animation setup reply: flags and choices indexed 0 rotate, 1 scale, 2 skew, 3 translate, 4
	 * alpha, plus a duration; they are sent back to the setup screen the next time it opens.
	 */
	private boolean[] m_animCheck;
	private int[] m_animSelection;
	private int m_animDuration;
	
	private TwoImagePlayStore m_store;	
	
	/**
	 * Creates the store on first use; init also assigns it directly, so the dialog listeners that
	 * run later find it already built.
	 */
	private TwoImagePlayStore getStore()
	{
		if(m_store == null)
		{
			m_store = new TwoImagePlayStore(this.getSharedPreferences(TwoImagePlay.TAG,MODE_PRIVATE));
		}
		return m_store;
	}
	
	/**
	 * Asks the media provider for the DATA column of the URI and returns the first row's file
	 * path, or null when the column is missing or the cursor has no rows; the cursor is closed in
	 * both cases.
	 */
	private String getPath(Uri uri) 
	{
		String picturePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),uri, filePathColumn,null, null, null);
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if(column_index != -1 && cursor.moveToFirst()) 
		{
			picturePath = cursor.getString(column_index);
	    }
		cursor.close();
		return picturePath;
	}
	
	/**
	 * Decodes the picture at the given URI string and returns it stretched to fill the display and
	 * turned upright by its EXIF orientation, or null when a stream cannot be opened or the data
	 * cannot be decoded. The content is read twice: a bounds-only pass to choose a sample size,
	 * then the real decode.
	 */
	private Bitmap getBitmap(String picture)
	{
		Bitmap bitmapImage = null;
		Uri uri_pic = Uri.parse(picture);
		try 
		{
			String orientation = null;
			try
			{
				// The EXIF tag holds the standard orientation values "1" to "8". If the provider
				// gives no file path or the file cannot be read, orientation stays null, and the
				// default branch below applies.
				String path = getPath(uri_pic);
				if(path != null)
				{
					orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
				}
			} 
			catch (IOException e1)
			{
			}				
			// images without an orientation tag use the default scaling
			if(orientation == null)
			{
				orientation = "";
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
			// allocates no pixels, so the size can be checked before memory is spent; the stream
			// is used up by this pass and is reopened below.
			options.inJustDecodeBounds = true;
			InputStream in = this.getContentResolver().openInputStream(uri_pic);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// If either side is larger than the display, both sides are halved on decode: a
			// 3000x2000 picture on a 1080x1920 screen comes back 1500x1000. The matrix scale later
			// still maps the result to the full screen.
			if(options.outWidth > this.getWindowManager().getDefaultDisplay().getWidth() || options.outHeight > this.getWindowManager().getDefaultDisplay().getHeight()) 
			{
				// need to re-scale bitmap to make sure it's within height/width
				options.inSampleSize = 2;
			}
			else
			{
				options.inSampleSize = 1;
			}
			options.inJustDecodeBounds = false;
			in = this.getContentResolver().openInputStream(uri_pic);
			Bitmap temp = BitmapFactory.decodeStream(in,null, options);
			in.close();
			// When BitmapFactory cannot read the data it yields null, and so does this method;
			// init then skips setting up the view for that mode.
			if(temp == null)
			{
				return bitmapImage;
			}
			int width = temp.getWidth();
			int height = temp.getHeight();

			// createa a matrix for the manipulation
			Matrix matrix = new Matrix();

			// Each branch builds a matrix that first reorients the pixels and then scales them to
			// the display, stretching without keeping the aspect ratio. For orientation 1, the
			// decoded 1500x1000 image on a 1080x1920 screen gets factors 0.72 and 1.92, giving
			// exactly 1080x1920.
			if(orientation.equals("1"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ width;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ height;
				// set the scale width and height
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("2"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ width;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ height;
				// set the scale width and height
				matrix.preScale(-1, 1);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("3"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ width;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ height;
				// set the scale width and height
				matrix.postRotate(180);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("4"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ width;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ height;
				// set the scale width and height
				matrix.preScale(1, -1);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("5"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ height;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ width;
				// set the scale width and height
				matrix.preScale(-1, 1);
				// Both calls are pre-concatenated, so the quarter turn acts on the source pixels
				// first, then the mirror, then the screen scale: a transpose, as the tag means.
				// Swapping these two calls changes which axis ends up flipped.
				matrix.preRotate(90);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("6"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ height;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ width;
				// set the scale width and height
				matrix.postRotate(90);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("7"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ height;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ width;
				// set the scale width and height
				matrix.preScale(-1, 1);
				matrix.preRotate(270);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else if(orientation.equals("8"))
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ height;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ width;
				// set the scale width and height
				matrix.postRotate(270);
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
			else
			{
				// resize the bitmap
				float scaleWidth = (float) this.getWindowManager().getDefaultDisplay().getWidth()/ width;
				float scaleHeight = (float) this.getWindowManager().getDefaultDisplay().getHeight()/ height;
				// set the scale width and height
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new bitmap
				bitmapImage = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);
			}
		} 
		catch (IOException e1)
		{
		}
		return bitmapImage;
	}	
		
	/**
	 * Builds the canvas. It restores the mode and picture URIs from saved state or from the
	 * launching intent, decodes the pictures, configures the MyImageView, adds it to the layout
	 * and wires the more icon to the option dialogs. It must run after setContentView, because it
	 * looks up R.id.rl and R.id.imgMore.
	 */
	private void init(Bundle savedInstanceState)
	{
		// first read any of the bundle data back into the exisitng fields
		if(savedInstanceState != null)
		{
			m_xferMode = savedInstanceState.getInt("xferMode");
			m_selectedSource = savedInstanceState.getString("source");
			m_selectedDestination = savedInstanceState.getString("destination");
			m_colorForFilter = savedInstanceState.getInt("colorForFilter");
		}
		else
		{
			// The launching intent must carry a string array "data" with at least four entries:
			// the mode as integer text, the source URI, the destination URI and the filter color
			// as integer text; parseInt throws on anything else.
			Intent intent = getIntent();
			String res[] = intent.getStringArrayExtra("data");
			m_xferMode = Integer.parseInt(res[0]);
			m_selectedSource = res[1];
			m_selectedDestination = res[2];
			m_colorForFilter = Integer.parseInt(res[3]);
		}
	
		m_resources = this.getResources();
		
		// Replaces any store made earlier by getStore; both read the same preferences file.
		m_store = new TwoImagePlayStore(this.getSharedPreferences(TwoImagePlay.TAG,MODE_PRIVATE));
		
		int orientation = m_resources.getConfiguration().orientation;

		this.m_imageView = new MyImageView(this);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.m_imageView.setDisplayMetrics(this.getWindowManager().getDefaultDisplay(), 100);
		}
		else
		{
			this.m_imageView.setDisplayMetrics(this.getWindowManager().getDefaultDisplay(), 100);
		}

		Writing node = m_store.getFromWriting();
		// A stored color or width of 0 counts as never set, and the view's defaults are used
		// instead.
		m_imageView.setWriting(node.m_textColor == 0 ? MyImageView.DEFAULT_DRAW_COLOR : node.m_textColor , node.m_textWidth == 0 ? MyImageView.DEFAULT_DRAW_WIDTH : node.m_textWidth);
				
		Bitmap src = null;
		Bitmap dest = null;
		// Mode 1 shows only the source and mode 2 only the destination, each passing the one
		// bitmap as both src and dest. Mode 99 is a blank canvas for drawing, and every other mode
		// decodes both pictures.
		if(m_xferMode == 1)
		{
			src = this.getBitmap(m_selectedSource);
			dest = src;
		}
		else if(m_xferMode == 2)
		{
			src = this.getBitmap(m_selectedDestination);
			dest = src;
		}
		else if(m_xferMode != 99)
		{
			src = this.getBitmap(m_selectedSource);
			dest = this.getBitmap(m_selectedDestination); 
		}
		else if(m_xferMode == 99)
		{
			// drawing only: start from a blank bitmap the size of the screen
			DisplayMetrics df = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(df);
			src = Bitmap.createBitmap(df.widthPixels, df.heightPixels,Bitmap.Config.ARGB_8888); 
		}		
		
		// Mode 99 goes ahead with a null dest. Other modes need both bitmaps; if either failed to
		// decode, the view is still added to the layout below, but setOps is never called.
		if(m_xferMode == 99 || (m_xferMode != 99 && src != null && dest != null))
		{	
	        m_imageView.setOps(m_xferMode, m_colorForFilter,src, dest);
	        
	        // On a restore, the extras written by onSaveInstanceState are applied again after
	        // setOps, under the same keys.
	        if(savedInstanceState !=null)
	        {
	        	
	        	// now extract the more advance data
	        	// extract the drawing if any which is a PathInfo object
				ArrayList<PathInfo> pathArray = savedInstanceState.getParcelableArrayList("pathArray");       
				if(pathArray != null && pathArray.isEmpty() == false)
				{
					m_imageView.setPathArray(pathArray);
				}
	        	
	        	// extract the writing and color if any
	        	// restore whether writing was enabled
	        	boolean write = savedInstanceState.getBoolean("write");
	        	if(write == true)
	        	{
	        		m_imageView.startWrite();
	        	}
	        	else
	        	{
	        		m_imageView.stopWrite();
	        	}        		        			
	    		// The saved stroke settings replace the stored ones applied earlier in init.
	    		m_imageView.setWriting(savedInstanceState.getInt("writeTextColor"), savedInstanceState.getInt("writeTextWidth")); 
	    		
	    		
	    		// now extract back any captionInfo objects and set them
	    		ArrayList<CaptionInfo> captionArray = savedInstanceState.getParcelableArrayList("captionArray");
				if(captionArray != null && captionArray.isEmpty() == false)
				{
					m_imageView.setCaptionArray(captionArray);
				}
	    		
	    		// next get colorMatrix if any
				ColorMatrixInfo matrix = savedInstanceState.getParcelable("colorMatrix");
				if(matrix != null)
				{
					m_imageView.setColorMatrix(matrix);
				}	    		
	    		
				// next, get gridInfo if any
				boolean grid = savedInstanceState.getBoolean("grid");
				if(grid == true)
				{	
					GridInfo gridInfo = savedInstanceState.getParcelable("gridInfo");
					if(gridInfo.m_horizRow > 0 && gridInfo.m_vertCol > 0)
					{
						m_imageView.setGrid(gridInfo.m_gridLineColor, gridInfo.m_gridLineWidth, gridInfo.m_horizRow, gridInfo.m_vertCol);
					}
				}
			
        		m_imageView.invalidate();
	        }        	
	        else
	        {
	        	m_imageView.invalidate();
	        }
		}
		// The view fills R.id.rl and is centered in it; this runs even when the pictures failed to
		// load.
		RelativeLayout rlayout = (RelativeLayout)this.findViewById(R.id.rl);	
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);			
		rlayout.addView(m_imageView, params);
		
		m_imgMore = (ImageView)findViewById(R.id.imgMore);
		m_imgMore.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
				optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
				// The option positions handled below follow this array order, and the store
				// remembers the last position so it is preselected next time; reordering the array
				// means reordering the branches to match.
				String[] options = new String[]{m_resources.getString(R.string.save),m_resources.getString(R.string.transform),m_resources.getString(R.string.caption),m_resources.getString(R.string.writing),m_resources.getString(R.string.color_matrix),m_resources.getString(R.string.crop),m_resources.getString(R.string.anim),m_resources.getString(R.string.grid),m_resources.getString(R.string.close)};
				optionChooserDialog.setSelectedPos(getStore().getMoreOption());
				optionChooserDialog.setData(options);
				optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
				{
					public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
					{
						int option = event.getSelectedOptionPos();
						getStore().putMoreOption(option);

						if(option == 0)
						{
							showSaveDialog();
						}
						else if(option == 1)
						{						
							showTransformDialog();
						}
						else if(option == 2)
						{
							showCaptionDialog();
						}
						else if(option == 3)
						{
							showWritingDialog();
						}
						else if(option == 4)
						{
							showColorMatrixDialog();
						}
						else if(option == 5)
						{
							showCropDialog();
						}
						else if(option == 6)
						{
							//open up another activity to set animation settings
							Intent intent = new Intent();
							intent.setClass(TwoImagePlayCanvas.this, TwoImagePlayAnimSetup.class);
							if(m_animCheck != null && m_animCheck.length > 0)
							{
								intent.putExtra("check", m_animCheck);
							}
							if(m_animSelection != null && m_animSelection.length > 0)
							{
								intent.putExtra("selection", m_animSelection);						
							}				
							intent.putExtra("duration", m_animDuration - 3);				
							startActivityForResult(intent, ANIM_SETUP_REQUEST);
						}
						else if(option == 7)
						{
							showGridDialog();
						}
						else if(option == 8)
						{
							// Close hides the more icon, and nothing in this class makes it
							// visible again.
							m_imgMore.setVisibility(View.GONE);
						}			
					}
				});
				optionChooserDialog.show();			
			}
		});		
	}
	
	/**
	 * Offers the save formats and the drawing folder; positions 0 to 2 pass that same index to
	 * saveImage as the format.
	 */
	private void showSaveDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{"JPEG","PNG","RAW",m_resources.getString(R.string.set_save_drawing_folder)};
		optionChooserDialog.setSelectedPos(getStore().getSaveOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putSaveOption(option);
				
				if(option == 0)
				{
					m_imageView.saveImage(false,0);
				}
				else if(option == 1)
				{
					m_imageView.saveImage(false,1);
				}
				else if(option == 2)
				{
					m_imageView.saveImage(false,2);
				}
				else if(option == 3)
				{
					FileChooserDialog fileChooserDialog = new FileChooserDialog(TwoImagePlayCanvas.this);
					fileChooserDialog.setFolderOnly(true);
					fileChooserDialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener()
					{
						public void fileSelected(FileChooserDialog.FileSelectedEvent event)
						{
							getStore().putSaveDrawingFolder(event.getSelectedFile());
						}
					});
					// Starts the folder chooser at the parent of the saved folder, so
					// "/sdcard/Pictures/Drawings" opens at "/sdcard/Pictures". The chosen folder
					// is stored only when the listener fires.
					String path = getStore().getSaveDrawingFolder();
					if(path != null && path.length() > 0)
					{
						path = path.substring(0, path.lastIndexOf(File.separator));
						fileChooserDialog.setStartPath(new File(path));
					}
					fileChooserDialog.show();
				}
			}
		});		
		optionChooserDialog.show();
	}
	
	/**
	 * Rotate, scale, translate and skew each open a settings screen whose reply is applied in
	 * onActivityResult; clear all resets the transforms directly on the view.
	 */
	private void showTransformDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.rotate),m_resources.getString(R.string.scale),m_resources.getString(R.string.translate),m_resources.getString(R.string.skew),m_resources.getString(R.string.clear_all_transform)};
		optionChooserDialog.setSelectedPos(getStore().getTransformOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putTransformOption(option);
			
				if(option == 0)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, RotateXYDialog.class);
					startActivityForResult(intent,ROTATE_REQUEST);						
				}
				else if(option == 1)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, ScaleXYDialog.class);
					startActivityForResult(intent,SCALE_REQUEST);
				}
				else if(option == 2)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, TranslateXYDialog.class);
					startActivityForResult(intent,TRANSLATE_REQUEST);
				}
				else if(option == 3)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, SkewXYDialog.class);
					startActivityForResult(intent,SKEW_REQUEST);
				}
				else if(option == 4)
				{
					m_imageView.clearAllTransform();
				}	
			}
		});		
		optionChooserDialog.show();
	}
	
	/**
	 * Caption settings opens CaptionDialog for a result; clear all drops the caption text held
	 * here and the view's captions.
	 */
	private void showCaptionDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.caption_settings),m_resources.getString(R.string.caption_clear_all)};
		optionChooserDialog.setSelectedPos(getStore().getCaptionOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putCaptionOption(option);
									
				if(option == 0)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, CaptionDialog.class);
					startActivityForResult(intent,CAPTION_REQUEST);
				}
				else if(option == 1)
				{
					m_caption = null;
					m_imageView.clearAllCaption();
				}					
			}
		});		
		optionChooserDialog.show();
	}
	
	/**
	 * Start, stop, settings and clear map to positions 0 to 3; the settings reply reaches the view
	 * through WRITING_REQUEST.
	 */
	private void showWritingDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.writing_start),m_resources.getString(R.string.writing_stop),m_resources.getString(R.string.writing_settings),m_resources.getString(R.string.writing_clear_all)};
		optionChooserDialog.setSelectedPos(getStore().getWritingOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putWritingOption(option);
									
				if(option == 0)
				{
                    // entering writing mode, ensure clear crop if any
					m_imageView.clearAllCrop();
					m_imageView.startWrite();
				}
				else if(option == 1)
				{
					m_imageView.stopWrite();
				}
				else if(option == 2)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, WritingDialog.class);		
					startActivityForResult(intent,WRITING_REQUEST);											
				}
				else if(option == 3)
				{
					m_imageView.clearAllWriting();
				}
			}
		});		
		optionChooserDialog.show();
	}
	
	/**
	 * Grayscale, invert and clear act on the view at once; the settings entry opens
	 * ColorMatrixDialog, and its reply is applied through colorTransform.
	 */
	private void showColorMatrixDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.color_grayscale),m_resources.getString(R.string.color_invert),m_resources.getString(R.string.color_settings),m_resources.getString(R.string.color_clear_all)};
		optionChooserDialog.setSelectedPos(getStore().getColorMatrixOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putColorMatrixOption(option);
				
				if(option == 0)
				{
					m_imageView.colorGrayScale();
				}
				else if(option == 1)
				{
					m_imageView.colorInvert();
				}
				else if(option == 2)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, ColorMatrixDialog.class);
					startActivityForResult(intent,COLOR_MATRIX_REQUEST);											
				}
				else if(option == 3)
				{
					m_imageView.colorClearAll();
				}					
			}
		});		
		optionChooserDialog.show();		
	}
	
	/**
	 * Crop mode is started and stopped on the view; save hands the view 0 together with the
	 * default display.
	 */
	private void showCropDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.crop_start),m_resources.getString(R.string.crop_stop),m_resources.getString(R.string.crop_save),m_resources.getString(R.string.crop_clear_all)};
		optionChooserDialog.setSelectedPos(getStore().getCropOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putCropOption(option);
				
				if(option == 0)
				{
					// entering crop mode, ensure to turn off any writing if enabled
					m_imageView.stopWrite();
					
					m_imageView.startCrop();
				}
				else if(option == 1)
				{
					m_imageView.stopCrop();
				}
				else if(option == 2)
				{
					m_imageView.saveCrop(0, getWindowManager().getDefaultDisplay());
				}
				else if(option == 3)
				{
					m_imageView.clearAllCrop();
				}					
			}
		});		
		optionChooserDialog.show();				
	}
	
	/**
	 * Grid settings opens GridDialog for a result; clear removes the grid from the view.
	 */
	private void showGridDialog()
	{
		OptionChooserDialog optionChooserDialog = new OptionChooserDialog(TwoImagePlayCanvas.this);
		optionChooserDialog.setTitle(m_resources.getString(R.string.sel_option));
		String[] options = new String[]{m_resources.getString(R.string.grid_settings),m_resources.getString(R.string.grid_clear_all)};
		optionChooserDialog.setSelectedPos(getStore().getGridOption());
		optionChooserDialog.setData(options);
		optionChooserDialog.setOnOptionSelectedListener(new OptionChooserDialog.OptionSelectedListener()
		{
			public void optionSelected(OptionChooserDialog.OptionSelectedEvent event)
			{
				int option = event.getSelectedOptionPos();
				getStore().putGridOption(option);
									
				if(option == 0)
				{
					Intent intent = new Intent();
					intent.setClass(TwoImagePlayCanvas.this, GridDialog.class);		
					startActivityForResult(intent,GRID_SETUP_REQUEST);											
				}
				else if(option == 1)
				{
					m_imageView.clearGrid();
				}
			}
		});		
		optionChooserDialog.show();	
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The static context is set before init, so it already points here while the view and
        // dialogs are built; setContentView must come before init, which looks up views in the
        // canvas layout.
        super.onCreate(savedInstanceState);
        
        TwoImagePlayCanvas_CONTEXT = this;
        
        setContentView(R.layout.canvas);
        init(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	// Writes the fields and view state that init reads back. The caption and path lists are
    	// stored only when they are non-empty, and init treats a missing list as nothing to
    	// restore.
    	super.onSaveInstanceState(outState);
        
    	// save any important fields
        outState.putInt("xferMode", m_xferMode);
    	outState.putString("source", m_selectedSource);
        outState.putString("destination", m_selectedDestination);
        outState.putInt("colorForFilter",m_colorForFilter);
        
        // save the captionInfo objects
        ArrayList<CaptionInfo> captionArray = m_imageView.getCaptionArray();
        if(captionArray != null && captionArray.isEmpty() == false)
        {
        	outState.putParcelableArrayList("captionArray", captionArray);
        }
        
        // save the writing settings
        outState.putInt("writeTextColor",m_imageView.getWriteTextColor());
        outState.putInt("writeTextWidth",m_imageView.getWriteTextWidth());
        outState.putBoolean("write",m_imageView.getWrite());
        
        // save the drawing if any
        ArrayList<PathInfo> pathArray = m_imageView.getPathArray();
        if(pathArray != null && pathArray.isEmpty() == false)
        {
        	outState.putParcelableArrayList("pathArray", pathArray);       	             	
        }
        
        // save colorMatrix
        outState.putParcelable("colorMatrix", m_imageView.getColorMatrix());
        
        // finally save gridInfo
        outState.putParcelable("gridInfo", m_imageView.getGridInfo());
        outState.putBoolean("grid", m_imageView.getGrid());   
    }

    @Override
    public void onStart() 
    {
    	// These lifecycle overrides only pass through to the base Activity.
    	super.onStart();
	}
	
    @Override
    public void onStop() 
    {
    	super.onStop();
    }

	@Override
	public void onPause() 
	{
		super.onPause();
	}
    
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onDestroy() 
	{
		// Clearing the static context stops it from holding a finished activity; the view's
		// destroy runs only if init created the view.
		super.onDestroy();
		TwoImagePlayCanvas_CONTEXT = null;
		if(this.m_imageView != null)
		{
			this.m_imageView.destroy();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Every branch here checks only that data is non-null and ignores resultCode, except the
    	// animation branch.
    	if(requestCode == ROTATE_REQUEST)
    	{
    		if (data != null)
    		{
	    		String res[] = data.getStringArrayExtra("rotate");
	    		if(res != null && res.length == 2)
    			{
	    			// The first entry picks the direction: "1" rotates by the angle as given and
	    			// anything else rotates by its negative, so {"0","30"} rotates by -30.
	    			if("1".equalsIgnoreCase(res[0]))
	    			{
	    				m_imageView.rotate(Float.parseFloat(res[1]));
	    			}
	    			else
	    			{
	    				m_imageView.rotate(-Float.parseFloat(res[1]));
	    			}
    			}
    		}
    	}
    	else if(requestCode == SCALE_REQUEST) 
    	{
    		if (data != null) 
    		{
                String res[] = data.getStringArrayExtra("scale");
                if(res != null && res.length == 2)
                {
                	// Values arrive as percentage text and are divided by 100, so {"150","50"}
                	// scales by 1.5 and 0.5.
                	m_imageView.scale(Float.parseFloat(res[0])/100,Float.parseFloat(res[1])/100);
                }
            }
    	}
    	else if(requestCode == TRANSLATE_REQUEST) 
    	{
    		if (data != null) 
    		{
                String res[] = data.getStringArrayExtra("translate");
                if(res != null && res.length == 2)
                {
                	// Same percentage conversion as scale: {"10","-20"} passes 0.1 and -0.2.
                	m_imageView.translate(Float.parseFloat(res[0])/100,Float.parseFloat(res[1])/100);
                }
            }    		
    	}
    	else if(requestCode == SKEW_REQUEST) 
    	{
    		if (data != null) 
    		{
                String res[] = data.getStringArrayExtra("skew");
                if(res != null && res.length == 2)
                {
                	// Same percentage conversion: {"25","0"} skews by 0.25 on the first axis only.
                	m_imageView.skew(Float.parseFloat(res[0])/100,Float.parseFloat(res[1])/100);
                }
            }    		
    	}
    	else if(requestCode == CAPTION_REQUEST) 
    	{	
    		if (data != null) 
    		{
    			m_caption = data.getStringExtra("caption");
       			m_textColor = data.getIntExtra("textColor",0);
       			m_capPlacement = data.getIntExtra("capPlacement",0);
       			// Size and width arrive as strings and are parsed here; color and placement
       			// default to 0 when absent.
       			m_textSize = Integer.parseInt(data.getStringExtra("textSize"));
       			m_textWidth = Integer.parseInt(data.getStringExtra("textWidth"));
       			
       			m_imageView.setCaption(m_caption, m_textColor, m_capPlacement, m_textSize, m_textWidth);
            }    		
    	}    	
    	else if(requestCode == WRITING_REQUEST)
    	{
    		if (data != null) 
    		{
    			m_writeTextColor = data.getIntExtra("textColor",0);
    			m_writeTextWidth = Integer.parseInt(data.getStringExtra("textWidth"));
    			m_imageView.setWriting(m_writeTextColor, m_writeTextWidth); 
            }    		    		
    	}
    	else if(requestCode == COLOR_MATRIX_REQUEST)
    	{
    		if (data != null) 
    		{
    			// Missing extras default to 50 for each channel's scale and offset, and to 100 for
    			// transparency.
    			int scaleRed = data.getIntExtra("scaleRed",50);
    			int scaleGreen = data.getIntExtra("scaleGreen",50);
    			int scaleBlue = data.getIntExtra("scaleBlue",50);
    			int translateRed = data.getIntExtra("translateRed",50);
    			int translateGreen = data.getIntExtra("translateGreen",50);
    			int translateBlue = data.getIntExtra("translateBlue",50);
    			int alpha = data.getIntExtra("transparency",100);
    			
    			m_imageView.colorTransform(scaleRed, scaleGreen, scaleBlue, translateRed, translateGreen, translateBlue, alpha);    			
            }     		
    	}
    	else if(requestCode == ANIM_SETUP_REQUEST) 
    	{
    		// The settings are taken only when the setup screen ends with RESULT_CANCELED and
    		// returns data.
    		if (resultCode == Activity.RESULT_CANCELED && data != null) 
    		{
    			m_animCheck = data.getBooleanArrayExtra("check");
    			m_animSelection = data.getIntArrayExtra("selection");		
    			m_animDuration = data.getIntExtra("duration",3);
    			
    			if(m_animation == null)
    			{        			
    				m_animation = new TwoImagePlayAnimation(this,getWindowManager().getDefaultDisplay());
    			}
    			m_animation.setNewDuration(m_animDuration);
    			// For each effect, a checked flag passes its selected value and an unchecked flag
    			// passes -1; both arrays must hold at least five entries.
    			if(m_animCheck[0] == true)
    			{
    				m_animation.setNewRotate(m_animSelection[0]);    				
    			}
    			else
    			{
    				m_animation.setNewRotate(-1);
    			}
    			if(m_animCheck[1] == true)
    			{
    				m_animation.setNewScale(m_animSelection[1]);
    			}
    			else
    			{
    				m_animation.setNewScale(-1);
    			}
    			if(m_animCheck[2] == true)
    			{
    				m_animation.setNewSkew(m_animSelection[2]);
    			}
    			else
    			{
    				m_animation.setNewSkew(-1);
    			} 
    			if(m_animCheck[3] == true)
    			{
    				m_animation.setNewTranslate(m_animSelection[3]);
    			}
    			else
    			{
    				m_animation.setNewTranslate(-1);
    			}  
    			if(m_animCheck[4] == true)
    			{
    				m_animation.setNewAlpha(m_animSelection[4]);
    			}
    			else
    			{
    				m_animation.setNewAlpha(-1);
    			}    			
    			if(m_animation.isInitialized() && m_animation.hasEnded() == false)
    			{
    				// an animation still running is reset before starting again
    				m_animation.reset();
    			}
    			// startAnimation is called on every accepted reply, reusing the same animation
    			// object with its new settings.
    			m_imageView.startAnimation(m_animation);  			
    		}
    	}
    	else if (requestCode == GRID_SETUP_REQUEST)
    	{
    		if(data != null) 
    		{
    			// Line width arrives as a string; rows and columns default to 1 when absent.
    			int gridLineColor = data.getIntExtra("lineColor",0);
    			int gridLineWidth = Integer.parseInt(data.getStringExtra("lineWidth"));
    			int horizRow = data.getIntExtra("horizRow", 1);
    			int vertCol = data.getIntExtra("vertCol", 1);           			
    			m_imageView.setGrid(gridLineColor, gridLineWidth, horizRow, vertCol); 
            }     		
    	}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// No menu items are added here; the canvas options are reached only through the more icon.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}    
}
