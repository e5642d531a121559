/*
 * Broadcast receiver that, on a repeating alarm, shows a random image from a stored folder as a
 * notification and deletes images on request. On SHOW_IMAGE_ACTION it reads the folder from the
 * shared-preferences store, tries up to ten random files for one ending in .png or .jpg, arms a
 * one-shot alarm for the stored number of minutes and posts a notification with View and Delete
 * actions. Delete broadcasts DELETE_IMAGE_ACTION, which cancels the notification and, if the file
 * lies under the stored folder, deletes it and its MediaStore row.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.appspot.sohguanh.TwoImagePlayAd.utilities.MyBitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public class TwoImagePlayReceiver extends BroadcastReceiver {
	/**
	 * Used as the request code of all three PendingIntents and as the notification id. Because of
	 * FLAG_UPDATE_CURRENT, each new notification replaces the previous one, and its PendingIntents
	 * carry the latest extras.
	 */
	public static int SHOW_IMAGE_ACTION_ID = 100;	
	public static String SHOW_IMAGE_ACTION = "com.example.TwoImagePlayAd.SHOW_IMAGE_ACTION";
	public static String VIEW_IMAGE_ACTION = "com.example.TwoImagePlayAd.VIEW_IMAGE_ACTION";
	public static String DELETE_IMAGE_ACTION = "com.example.TwoImagePlayAd.DELETE_IMAGE_ACTION";
			
	private TwoImagePlayStore m_store;
	
	/**
	 * Created lazily on first use and kept only for the lifetime of this receiver instance.
	 */
	private TwoImagePlayStore getStore(Context context) {
		if (m_store==null) {
			m_store = new TwoImagePlayStore(context.getSharedPreferences(TwoImagePlay.TAG, Context.MODE_PRIVATE));
		}
		return m_store;
	}
	
	private void showNotification(Context context, String folder) {			        
		String filename = "";
		File directory = new File(folder);
		File[] files = directory.listFiles();
		if (files!=null && files.length>0) {
			Random rand = new Random(System.currentTimeMillis());			
			boolean found = false;			
			// Picks are random with replacement, and the suffix test is case-sensitive. Example:
			// with one image among 20 files, each pick hits it with probability 1/20, so all ten
			// picks miss with probability 0.95^10 ≈ 0.60 and no notification is shown.
			for( int i=0; i<10; i++){
				filename = files[rand.nextInt(files.length)].getAbsolutePath();
				System.out.println("filename: "+filename);				
				if( filename!=null && !"".equalsIgnoreCase(filename) 
						&& (filename.endsWith(".png") || filename.endsWith(".jpg"))) {
					found = true;										
					break;					
				}									
			}
			//Set the next alarm
			Intent i = new Intent();						
			i.setAction(SHOW_IMAGE_ACTION);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SHOW_IMAGE_ACTION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
			// Converts minutes to milliseconds in long arithmetic. Example: 30 minutes gives 30 ×
			// 60 × 1000 = 1,800,000 ms.
			long t = getStore(context).getImageScheduleMinutes() * 60L * 1000L;
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// set() fires once, so each run over a non-empty folder arms the next one, whether or
			// not its picks find an image. An empty folder ends the chain.
			am.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+t, pendingIntent);
			if (!found) {
				//couldnt find image file to show, so we exit
				return;
			}
			//show notification
			Intent intent = new Intent();							
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// Needed because the activity is started from a notification rather than from an
			// activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(filename)),"image/*");
			PendingIntent pendingIntentView = PendingIntent.getActivity(context, SHOW_IMAGE_ACTION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);						
			
			Intent intentRemoveFromBar = new Intent();
			intentRemoveFromBar.setAction(DELETE_IMAGE_ACTION);
			intentRemoveFromBar.putExtra("filename", filename);
			// onReceive ignores a DELETE_IMAGE_ACTION whose removeFromBar extra is missing or
			// empty, so this flag must be set.
			intentRemoveFromBar.putExtra("removeFromBar", "Y");
			intentRemoveFromBar.putExtra("notfId", SHOW_IMAGE_ACTION_ID);			
			PendingIntent pendingIntentRemoveFromBar = PendingIntent.getBroadcast(context, SHOW_IMAGE_ACTION_ID, intentRemoveFromBar, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
																			.setAutoCancel(true)
																			.setSmallIcon(R.drawable.logo_twoimageplay)
																			.setContentTitle(context.getResources().getString(R.string.app_name))
																			.setContentText(context.getResources().getString(R.string.delete_image))
																			.addAction(R.drawable.view, context.getResources().getString(R.string.view), pendingIntentView)
																			.addAction(R.drawable.delete, context.getResources().getString(R.string.delete), pendingIntentRemoveFromBar)
																			.setContentIntent(pendingIntentView);
			
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();																																						
			// If no bitmap comes back, the notification is still posted, just without the
			// big-picture style.
			Bitmap bm = MyBitmapUtil.getBitmapForNotification(filename, 512, 256, context.getContentResolver());
			if (bm!=null) {
				bigPictureStyle.setBigContentTitle(context.getResources().getString(R.string.delete_image));
				bigPictureStyle.bigPicture(bm);
				mBuilder.setStyle(bigPictureStyle);
			}			
			
			NotificationManager notificationManager = (NotificationManager) 
					              context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Builds an anonymous Notification object from the builder, and
			// passes it to the NotificationManager
			notificationManager.notify(SHOW_IMAGE_ACTION_ID, mBuilder.build());			
		}
	}	
	
	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator stops a folder such
	 * as /a/pics from matching /a/pics2/x.jpg, and /a/pics/../b.jpg resolves to /a/b.jpg, which
	 * fails the check. A null or empty folder, or an IOException, returns false, so nothing is
	 * deleted.
	 */
	private static boolean isInsideFolder(File file, String folder) {
		if (folder==null || "".equalsIgnoreCase(folder)) {
			return false;
		}
		try {
			String base = new File(folder).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void cancelNotification(Context context, int notfId) {
		NotificationManager notificationManager = (NotificationManager) 
						context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notfId);
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {    	
    	if (intent!=null) { 
    		String action = intent.getAction();    		    		    		    		
    		if (SHOW_IMAGE_ACTION.equalsIgnoreCase(action)) {    			    			
    			String folder = getStore(context).getImageScheduleFolder();
    			// With no folder stored, showNotification is skipped, so no next alarm is armed
    			// either.
    			if (folder!=null && !"".equalsIgnoreCase(folder)) {
    				showNotification(context, folder);    				
    			}    			
    		} else if (DELETE_IMAGE_ACTION.equalsIgnoreCase(action)) {
    			String removeFromBar = intent.getStringExtra("removeFromBar");
    			if (removeFromBar==null || "".equalsIgnoreCase(removeFromBar)) {
    				return;
    			}
    			// Falls back to 1 when the extra is missing.
    			int notfId = intent.getIntExtra("notfId", 1);
    			//remove notification from status bar
				cancelNotification(context, notfId);    			
    			String filename = intent.getStringExtra("filename");
    			if (filename==null || "".equalsIgnoreCase(filename)) {
    				return;
    			}
    			File f = new File(filename);
    			if (!isInsideFolder(f, getStore(context).getImageScheduleFolder())) {
    				return;
    			}
    			if(f.exists()) {    			
    				f.delete();
    				ContentResolver resolver = context.getContentResolver();
    				// Removes the MediaStore row whose DATA column equals the deleted path, so
    				// gallery apps querying the store stop listing it.
    				resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] {filename});
    			}
    		} else if (VIEW_IMAGE_ACTION.equalsIgnoreCase(action)) {
    			//do nothing
    		}	    		    			
    	}    	
    }
}
