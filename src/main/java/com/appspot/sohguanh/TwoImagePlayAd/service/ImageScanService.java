package com.appspot.sohguanh.TwoImagePlayAd.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.appspot.sohguanh.TwoImagePlayAd.utilities.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * Scans the source folder off the main thread and copies each picture whose blurness is above
 * (scan_option 0) or below (scan_option 1) the threshold into the destination folder, then stops.
 */
public class ImageScanService extends Service {

	public static final String IMAGE_SCAN_INTENT = "com.appspot.sohguanh.TwoImagePlayAd.service.IMAGE_SCAN";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// TwoImagePlayScan hands every scan parameter over in one Bundle under "data".
		Bundle data = (intent == null) ? null : intent.getBundleExtra("data");
		if (data == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new AsyncTask<Bundle, Void, Void>() {
			@Override
			protected Void doInBackground(Bundle... params) {
				scan(params[0].getString("src_folder"), params[0].getString("dest_folder"),
						params[0].getInt("scan_option"), params[0].getInt("scan_threshold"));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				stopSelf(startId);
			}
		}.execute(data);
		return START_NOT_STICKY;
	}

	private static void scan(String srcFolder, String destFolder, int scanOption, int threshold) {
		File[] files = new File(srcFolder).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.US);
			if (!file.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				continue;
			}
			// pictures that do not decode are skipped
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				continue;
			}
			int blurness = ImageUtil.getBlurness(bitmap);
			bitmap.recycle();
			boolean copy = (scanOption == 0) ? blurness > threshold : blurness < threshold;
			if (copy) {
				try {
					Files.copy(file.toPath(), new File(destFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					// a picture that cannot be copied is left out; the scan goes on
				}
			}
		}
	}
}
