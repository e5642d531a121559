/*
 * Screen that sets up and starts an image scan run by ImageScanService. The user picks a sample
 * image, and ImageUtil.getBlurness measures it on a background thread; its value is shown next to
 * a preview scaled to the top quarter of the screen. Source folder, destination folder, numeric
 * threshold and a more-than or less-than choice are kept through TwoImagePlayStore in shared
 * preferences. The start button checks these in order and sends them to the service in a Bundle.
 * Field values survive recreation through onSaveInstanceState, and init reads them back under the
 * same keys.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appspot.sohguanh.TwoImagePlayAd.service.ImageScanService;
import com.appspot.sohguanh.TwoImagePlayAd.utilities.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TwoImagePlayScan extends Activity
{
	private static String TAG = "TwoImagePlayScan";
	/**
	 * Request code for the image picker; onActivityResult acts only on results carrying it.
	 */
	private static int PICK_IMAGE_REQUEST = 1;
	private ImageView m_imgSelImage;
	private Button m_btnSelImage;
	private Button m_btnFolderSrc;
	private Button m_btnFolderDest;
	private TextView m_txtFolderSrc;
	private TextView m_txtFolderDest;
	private Button m_btnStartImageScan;
	private EditText m_edtThreshold;
	private RadioButton m_rdoMoreThanThreshold;
	private RadioButton m_rdoLessThanThreshold;
	private Button m_btnExit;
	private TextView m_txtThreshold;
	/**
	 * Value measured from the picked image and shown in m_txtThreshold. It is separate from
	 * m_edtThreshold, which holds the threshold actually sent to the service.
	 */
	private int m_selectedImageThreshold;
	private Resources m_resources;
	private TwoImagePlayStore m_store;
	/**
	 * Created in onActivityResult and cancelled in loadBitmap, so it stays up across both
	 * background tasks.
	 */
	private ProgressDialog m_progressDialog;

	/**
	 * Creates the store on first use, over the private preferences file named by TwoImagePlay.TAG.
	 * Every read and write of scan settings in this class goes through here.
	 */
	private TwoImagePlayStore getStore()
	{
		if (m_store == null)
		{
			m_store = new TwoImagePlayStore(getSharedPreferences(TwoImagePlay.TAG, Context.MODE_PRIVATE));
		}
		return m_store;
	}

	// get absolute path for this photo uri
	private String getPath(Uri uri)
	{
		String[] projection =
		{
			MediaStore.Images.Media.DATA
		};
		// Asks the media provider for just the DATA column, which holds the file path behind the
		// content Uri.
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, projection, null, null, null);
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// If the provider does not return the column, the index is -1 and null is returned instead
		// of a path.
		if (column_index != -1)
		{
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
		else
		{
			cursor.close();
			return null;
		}
	}

	private Bitmap getBitmap(String picture)
	{
		Uri uri_pic = Uri.parse(picture);
		Bitmap bitmap = null;
		try
		{
			// EXIF orientation is read from the file path. If reading fails or the tag is absent,
			// orient ends up "" and the default branch below is used.
			String orient = null;

			try
			{
				orient = new ExifInterface(getPath(uri_pic)).getAttribute(ExifInterface.TAG_ORIENTATION);
			}
			catch (IOException e)
			{
				/* not so important */}
			if (orient == null)
			{
				orient = "";
			}

			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri_pic);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Find the correct scale value. It should be the power of 2.
			if (options.outWidth > getWindowManager().getDefaultDisplay().getWidth() || options.outHeight > getWindowManager().getDefaultDisplay().getHeight())
			{
				// If either dimension is larger than the display, decode at half size. For
				// example, a 4000x3000 photo on a 1080x1920 display becomes 2000x1500; otherwise
				// the image is decoded at full size.
				options.inSampleSize = 2;
			}
			else
			{
				options.inSampleSize = 1;
			}
			// A fresh stream is opened because the first decode consumed and closed the previous
			// one.
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri_pic);
			Bitmap bitmapOrg = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmapOrg == null)
			{
				bitmap = null;
			}
			else
			{
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				Matrix mat = new Matrix();
				// The target box is the full display width by a quarter of its height, e.g.
				// 1080x480 on a 1080x1920 display. Each axis is scaled on its own, so the preview
				// is stretched to fill the box exactly.
				float desiredWidth = getWindowManager().getDefaultDisplay().getWidth();
				float desiredHeight = getWindowManager().getDefaultDisplay().getHeight() / 4.0F;
				// EXIF orientation values "1" to "8" each choose a transform; any other value is
				// treated like "1".
				if (orient.equals("1"))
				{// Normal
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("2"))
				{// Flip horizontaly
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					// Mirroring happens before the scale, so the scale factors still refer to the
					// unflipped axes.
					mat.preScale(-1, 1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("3"))
				{// Rotate 180
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					// A half turn keeps the width and height, so the scale uses the unswapped
					// dimensions.
					mat.postRotate(180);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("4"))
				{// Flip vertically
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					mat.preScale(1, -1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("5"))
				{// Rotate 90 and flip horizontaly
					// For the quarter-turn cases, width and height swap after rotation, so each
					// scale uses the opposite source side. For example, 2000x1500 turns into
					// 1500x2000, giving 1080/1500 = 0.72 and 480/2000 = 0.24, which ends at
					// 1080x480.
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					// The pre-calls run before the post-scale, so the rotation and then the flip
					// happen in source space and the final scale applies to the already turned
					// image.
					mat.preScale(-1, 1);
					mat.preRotate(90);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("6"))
				{// Rotate 90
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					// Rotating first and then scaling applies the scale to the already upright
					// image.
					mat.postRotate(90);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("7"))
				{// Rotate 270 and flip horizontaly
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					mat.preScale(-1, 1);
					mat.preRotate(270);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("8"))
				{// Rotate 270
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					mat.postRotate(270);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else
				{
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
			}
		}
		catch (IOException e)
		{
		}
		// Null when decoding fails or when opening a stream throws IOException.
		return bitmap;
	}

	private void init(Bundle savedInstanceState)
	{
		m_resources = getResources();

		m_btnSelImage = (Button) findViewById(R.id.btnSelImage);
		m_btnSelImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the system picker over external images; the chosen Uri comes back to
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_IMAGE_REQUEST);
			}
		});
		m_imgSelImage = (ImageView) findViewById(R.id.imgSelImage);

		m_txtThreshold = (TextView) findViewById(R.id.txtThreshold);
		// A fresh start shows 100 until an image is measured; after recreation the saved value is
		// shown.
		if (savedInstanceState == null)
		{
			m_selectedImageThreshold = 100;
			m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
		}
		else
		{
			m_selectedImageThreshold = savedInstanceState.getInt("m_selectedImageThreshold");
			m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
		}

		m_txtFolderSrc = (TextView) findViewById(R.id.txtFolderSrc);
		if (savedInstanceState == null)
		{
			// Folder labels come from the store on a fresh start and from saved state after
			// recreation.
			m_txtFolderSrc.setText(getStore().getImageScanSourceFolder());
		}
		else
		{
			m_txtFolderSrc.setText(savedInstanceState.getString("m_txtFolderSrc"));
		}

		m_btnFolderSrc = (Button) findViewById(R.id.btnFolderSrc);
		m_btnFolderSrc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A choice is written to the store at once, so the start button sees it without
				// any further step.
				FileChooserDialog dialog = new FileChooserDialog(TwoImagePlayScan.this);
				dialog.setFolderOnly(true);
				dialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener()
				{
					public void fileSelected(FileChooserDialog.FileSelectedEvent event)
					{
						getStore().putImageScanSourceFolder(event.getSelectedFile());
						m_txtFolderSrc.setText(event.getSelectedFile());
					}
				});
				String folderName = getStore().getImageScanSourceFolder();
				if (folderName != null && folderName.length() > 0)
				{
					// The chooser opens in the parent of the saved folder, e.g.
					// "/sdcard/DCIM/Camera" starts in "/sdcard/DCIM".
					dialog.setStartPath(new File(folderName.substring(0, folderName.lastIndexOf(File.separator))));
				}
				dialog.show();
			}
		});

		m_txtFolderDest = (TextView) findViewById(R.id.txtFolderDest);
		if (savedInstanceState == null)
		{
			m_txtFolderDest.setText(getStore().getImageScanDestFolder());
		}
		else
		{
			m_txtFolderDest.setText(savedInstanceState.getString("m_txtFolderDest"));
		}

		m_btnFolderDest = (Button) findViewById(R.id.btnFolderDest);
		m_btnFolderDest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FileChooserDialog dialog = new FileChooserDialog(TwoImagePlayScan.this);
				dialog.setFolderOnly(true);
				dialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener()
				{
					public void fileSelected(FileChooserDialog.FileSelectedEvent event)
					{
						getStore().putImageScanDestFolder(event.getSelectedFile());
						m_txtFolderDest.setText(event.getSelectedFile());
					}
				});
				String folderName = getStore().getImageScanDestFolder();
				if (folderName != null && folderName.length() > 0)
				{
					dialog.setStartPath(new File(folderName.substring(0, folderName.lastIndexOf(File.separator))));
				}
				dialog.show();
			}
		});

		m_edtThreshold = (EditText) findViewById(R.id.edtThreshold);
		if (savedInstanceState == null)
		{
			// The editable threshold starts from the last value saved by a successful start.
			m_edtThreshold.setText("" + getStore().getImageScanThreshold());
		}
		else
		{
			m_edtThreshold.setText(savedInstanceState.getString("m_edtThreshold"));
		}

		// Option 0 means more than the threshold and 1 means less than, matching the radio checks
		// below.
		int scanOption = getStore().getImageScanOption();

		m_rdoMoreThanThreshold = (RadioButton) findViewById(R.id.rdoMoreThanThreshold);
		m_rdoLessThanThreshold = (RadioButton) findViewById(R.id.rdoLessThanThreshold);

		// The two radio buttons are kept exclusive by hand: checking one unchecks the other.
		m_rdoMoreThanThreshold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					m_rdoLessThanThreshold.setChecked(false);
				}
			}
		});
		// The listener is attached before the initial check is set, so restoring a state also
		// clears the other button.
		if (savedInstanceState == null)
		{
			m_rdoMoreThanThreshold.setChecked(scanOption == 0);
		}
		else
		{
			m_rdoMoreThanThreshold.setChecked(savedInstanceState.getBoolean("m_rdoMoreThanThreshold"));
		}

		m_rdoLessThanThreshold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					m_rdoMoreThanThreshold.setChecked(false);
				}
			}
		});
		if (savedInstanceState == null)
		{
			m_rdoLessThanThreshold.setChecked(scanOption == 1);
		}
		else
		{
			m_rdoLessThanThreshold.setChecked(savedInstanceState.getBoolean("m_rdoLessThanThreshold"));
		}

		m_btnStartImageScan = (Button) findViewById(R.id.btnStartImageScan);
		m_btnStartImageScan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Defaults to 0 (more than) when neither button is checked.
				int scanOption = 0;
				if (m_rdoMoreThanThreshold.isChecked())
				{
					scanOption = 0;
				}

				if (m_rdoLessThanThreshold.isChecked())
				{
					scanOption = 1;
				}
				// The option is saved before validation, so it persists even if a check below
				// stops the scan.
				getStore().putImageScanOption(scanOption);

				// Folders are read from the store, where the chooser callbacks put them, not from
				// the label text.
				String srcFolder = getStore().getImageScanSourceFolder();
				// Checks run in order: source set, destination set, the two differ, threshold
				// entered. The first failure shows a one-button dialog and nothing is started.
				if (srcFolder == null || "".equalsIgnoreCase(srcFolder))
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(TwoImagePlayScan.this);
					adb.setTitle(m_resources.getString(R.string.app_name));
					adb.setMessage(m_resources.getString(R.string.error5));
					adb.setCancelable(false);
					adb.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					adb.show();

				}
				else
				{
					String destFolder = getStore().getImageScanDestFolder();
					if (destFolder == null || "".equalsIgnoreCase(destFolder))
					{
						AlertDialog.Builder adb = new AlertDialog.Builder(TwoImagePlayScan.this);
						adb.setTitle(m_resources.getString(R.string.app_name));
						adb.setMessage(m_resources.getString(R.string.error6));
						adb.setCancelable(false);
						adb.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						adb.show();

					}
					else
					{
						// The comparison ignores case, so "/sdcard/Pics" and "/SDCARD/pics" count
						// as the same folder.
						if (srcFolder.equalsIgnoreCase(destFolder))
						{
							AlertDialog.Builder adb = new AlertDialog.Builder(TwoImagePlayScan.this);
							adb.setTitle(m_resources.getString(R.string.app_name));
							adb.setMessage(m_resources.getString(R.string.error7));
							adb.setCancelable(false);
							adb.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							adb.show();
						}
						else
						{
							String thresholdText = m_edtThreshold.getText().toString();
							if (thresholdText == null || "".equalsIgnoreCase(thresholdText))
							{
								AlertDialog.Builder adb = new AlertDialog.Builder(TwoImagePlayScan.this);
								adb.setTitle(m_resources.getString(R.string.app_name));
								adb.setMessage(m_resources.getString(R.string.error8));
								adb.setCancelable(false);
								adb.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								adb.show();
							}
							else
							{
								// Parsed as a decimal int and saved, so the next visit to this
								// screen starts with this value.
								int threshold = Integer.parseInt(thresholdText);
								getStore().putImageScanThreshold(threshold);

								// start image scan service
								Intent serviceIntent = new Intent(ImageScanService.IMAGE_SCAN_INTENT);
								// Sets the service class explicitly, alongside the
								// IMAGE_SCAN_INTENT action, so this intent starts
								// ImageScanService.
								serviceIntent.setClass(TwoImagePlayScan.this, ImageScanService.class);

								// All four settings go in one Bundle under the extra "data".
								// Renaming a key here also needs the change where the service
								// unpacks the extra.
								Bundle serviceData = new Bundle();
								serviceData.putString("src_folder", srcFolder);
								serviceData.putString("dest_folder", destFolder);
								serviceData.putInt("scan_option", scanOption);
								serviceData.putInt("scan_threshold", threshold);

								serviceIntent.putExtra("data", serviceData);
								startService(serviceIntent);

								// The scan runs in the service; this dialog only confirms that it
								// was started.
								AlertDialog.Builder adb = new AlertDialog.Builder(TwoImagePlayScan.this);
								adb.setTitle(m_resources.getString(R.string.app_name));
								adb.setMessage(m_resources.getString(R.string.image_scan_msg));
								adb.setCancelable(false);
								adb.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								adb.show();
							}
						}
					}
				}
			}
		});

		m_btnExit = (Button) findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Keeps the soft keyboard hidden when the screen opens, even though an EditText is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Ad setup, paired with the interstitial shown in onDestroy.
		AppBrain.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK)
		{
			final Uri uri = data.getData();
			if (uri != null)
			{
				// The full-resolution decode checks that the file can be read and feeds the
				// measurement. If it returns null, nothing further happens and no dialog is shown.
				String image = getPath(uri);
				Bitmap bmp = BitmapFactory.decodeFile(image);
				if (bmp != null)
				{
					// The dialog is cancelable, but it is cancelled anyway once the preview task
					// finishes.
					m_progressDialog = ProgressDialog.show(this, null, m_resources.getString(R.string.loading));
					m_progressDialog.setIndeterminate(true);
					m_progressDialog.setCancelable(true);
					new AsyncTask<Bitmap, Void, Integer>()
					{
						@Override
						protected Integer doInBackground(Bitmap... params)
						{
							// Runs off the UI thread because measuring a full-size bitmap can be
							// slow.
							return ImageUtil.getBlurness(params[0]);
						}

						@Override
						protected void onPostExecute(Integer result)
						{
							// Runs on the UI thread. It updates the label and only then starts the
							// preview load, so the two tasks run one after the other under the
							// same dialog.
							m_selectedImageThreshold = result.intValue();
							m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
							loadBitmap(uri);
						}
					}.execute(bmp);
				}
			}
		}
	}

	/**
	 * Decodes, orients and scales the preview off the UI thread through getBitmap.
	 */
	private void loadBitmap(final Uri uri)
	{
		new AsyncTask<Uri, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Uri... params)
			{
				// The Uri is passed as text and parsed back inside getBitmap.
				return getBitmap(params[0].toString());
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				// A null result leaves any earlier preview in place.
				if (result != null)
				{
					m_imgSelImage.setImageBitmap(result);
				}
				// The dialog is closed whether or not a preview was produced.
				m_progressDialog.cancel();
			}
		}.execute(uri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up its views.
		setContentView(R.layout.image_scan);
		init(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keys here must match the ones init reads when savedInstanceState is non-null.
		outState.putString("m_txtFolderSrc", m_txtFolderSrc.getText().toString());
		outState.putString("m_txtFolderDest", m_txtFolderDest.getText().toString());
		outState.putInt("m_selectedImageThreshold", m_selectedImageThreshold);
		outState.putString("m_edtThreshold", m_edtThreshold.getText().toString());
		outState.putBoolean("m_rdoMoreThanThreshold", m_rdoMoreThanThreshold.isChecked());
		outState.putBoolean("m_rdoLessThanThreshold", m_rdoLessThanThreshold.isChecked());
	}

	@Override
	public void onStart()
	{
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
		// The interstitial is shown only when the activity is really closing, e.g. through the
		// exit button, not when it is recreated after a configuration change.
		if (isFinishing())
		{
			AppBrain.getAds().showInterstitial(this);
		}
		super.onDestroy();
	}

}
