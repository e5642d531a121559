/*
 * Lets the user pick one of ten repeat intervals and an image folder, saves both in a store backed
 * by private shared preferences, and sets a single wall-clock wake-up alarm that broadcasts the
 * receiver's show-image action after the chosen number of minutes. The init method wires the
 * views: ten radio buttons kept mutually exclusive by their own listeners and checked from the
 * saved bundle on recreation, or from the stored option index 0 to 9 otherwise. Schedule and
 * unschedule build an equal PendingIntent, with the same action and request code, so the alarm
 * system treats them as the same alarm. onSaveInstanceState writes the keys that init reads back.
 * An interstitial ad is shown only when the activity is finishing.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;

import java.io.File;
import java.util.Calendar;

public class TwoImagePlaySchedule extends Activity {
	private static String TAG = "TwoImagePlaySchedule";

	private Resources m_resources; // resources
	private AlarmManager m_alarmMgr; // for scheduling
	private Button m_btnSchedule; // schedule button
	private Button m_btnUnschedule; // unschedule button
	private Button m_btnFolder; // folder button
	private RadioButton m_rdoInterval15; // radio button for 15 minutes
	private RadioButton m_rdoInterval30; // radio button for 30 minutes
	private RadioButton m_rdoInterval1; // radio button for 1 hour
	private RadioButton m_rdoInterval2; // radio button for 2 hours
	private RadioButton m_rdoInterval4; // radio button for 4 hours
	private RadioButton m_rdoInterval6; // radio button for 6 hours
	private RadioButton m_rdoInterval8; // radio button for 8 hours
	private RadioButton m_rdoInterval10; // radio button for 10 hours
	private RadioButton m_rdoIntervalHalfDay; // radio button for half day
	private RadioButton m_rdoIntervalDay; // radio button for whole day
	private TextView m_txtFolder; // for storing folder name

	/**
	 * Created lazily by getStore; use getStore rather than this field, which stays null until the
	 * first call.
	 */
	private TwoImagePlayStore m_store;

	/**
	 * Builds the store on first call over the private preferences file named by TwoImagePlay.TAG
	 * and reuses it afterwards, so every read and write in this activity goes through one
	 * instance.
	 */
	private TwoImagePlayStore getStore() {
		if (m_store == null)
			m_store = new TwoImagePlayStore(
					getSharedPreferences(TwoImagePlay.TAG, MODE_PRIVATE));
		return m_store;
	}

	/**
	 * Must run after setContentView, because every findViewById below needs the inflated layout; a
	 * missing view id would leave a field null and fail at the first setChecked or
	 * setOnClickListener call.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Stored option index: 0 = 15 min, 1 = 30 min, 2 = 1 h, 3 = 2 h, 4 = 4 h, 5 = 6 h, 6 = 8
		// h, 7 = 10 h, 8 = half day, 9 = day. The schedule handler writes the same indices, so the
		// two mappings must stay in step.
		final int schOption = getStore().getImageScheduleOption();
		
		/**********************
		 *  Intervals Options *
		 **********************/
		m_rdoInterval15 = (RadioButton) findViewById(R.id.rdoInterval15);
		m_rdoInterval30 = (RadioButton) findViewById(R.id.rdoInterval30);
		m_rdoInterval1 = (RadioButton) findViewById(R.id.rdoInterval1);
		m_rdoInterval2 = (RadioButton) findViewById(R.id.rdoInterval2);
		m_rdoInterval4 = (RadioButton) findViewById(R.id.rdoInterval4);
		m_rdoInterval6 = (RadioButton) findViewById(R.id.rdoInterval6);
		m_rdoInterval8 = (RadioButton) findViewById(R.id.rdoInterval8);
		m_rdoInterval10 = (RadioButton) findViewById(R.id.rdoInterval10);
		m_rdoIntervalHalfDay = (RadioButton) findViewById(R.id.rdoIntervalHalfDay);
		m_rdoIntervalDay = (RadioButton) findViewById(R.id.rdoIntervalDay);

		// Makes the button exclusive: when it becomes checked it unchecks the other nine. An
		// uncheck event does nothing, so the setChecked(false) calls it makes reach the other
		// listeners as no-ops and cannot recurse. A new interval button needs a line in every
		// handler like this one.
		OnCheckedChangeListener rdo15Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		// The listener is attached before the initial setChecked, so restoring a checked state
		// also clears the earlier buttons. Later buttons have no listener yet at this point.
		m_rdoInterval15.setOnCheckedChangeListener(rdo15Handler);
		// On a fresh start the button is checked only when the stored index is 0. On recreation it
		// uses the bundle value under the same key that onSaveInstanceState writes.
		if (savedInstanceState == null)
			m_rdoInterval15.setChecked(schOption == 0);
		else
			m_rdoInterval15.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval15"));

		OnCheckedChangeListener rdo30Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval30.setOnCheckedChangeListener(rdo30Handler);
		if (savedInstanceState == null)
			m_rdoInterval30.setChecked(schOption == 1);
		else
			m_rdoInterval30.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval30"));

		OnCheckedChangeListener rdo1Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval1.setOnCheckedChangeListener(rdo1Handler);
		if (savedInstanceState == null)
			m_rdoInterval1.setChecked(schOption == 2);
		else
			m_rdoInterval1.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval1"));

		OnCheckedChangeListener rdo2Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval2.setOnCheckedChangeListener(rdo2Handler);
		if (savedInstanceState == null)
			m_rdoInterval2.setChecked(schOption == 3);
		else
			m_rdoInterval2.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval2"));

		OnCheckedChangeListener rdo4Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval4.setOnCheckedChangeListener(rdo4Handler);
		if (savedInstanceState == null)
			m_rdoInterval4.setChecked(schOption == 4);
		else
			m_rdoInterval4.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval4"));

		OnCheckedChangeListener rdo6Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval6.setOnCheckedChangeListener(rdo6Handler);
		if (savedInstanceState == null)
			m_rdoInterval6.setChecked(schOption == 5);
		else
			m_rdoInterval6.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval6"));

		OnCheckedChangeListener rdo8Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval8.setOnCheckedChangeListener(rdo8Handler);
		if (savedInstanceState == null)
			m_rdoInterval8.setChecked(schOption == 6);
		else
			m_rdoInterval8.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval8"));

		OnCheckedChangeListener rdo10Handler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoInterval10.setOnCheckedChangeListener(rdo10Handler);
		if (savedInstanceState == null)
			m_rdoInterval10.setChecked(schOption == 7);
		else
			m_rdoInterval10.setChecked(savedInstanceState
					.getBoolean("m_rdoInterval10"));

		OnCheckedChangeListener rdoHDayHandler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalDay.setChecked(false);
				}
			}
		};
		m_rdoIntervalHalfDay.setOnCheckedChangeListener(rdoHDayHandler);
		if (savedInstanceState == null)
			m_rdoIntervalHalfDay.setChecked(schOption == 8);
		else
			m_rdoIntervalHalfDay.setChecked(savedInstanceState
					.getBoolean("m_rdoIntervalHalfDay"));

		OnCheckedChangeListener rdoDayHandler = new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_rdoInterval15.setChecked(false);
					m_rdoInterval30.setChecked(false);
					m_rdoInterval1.setChecked(false);
					m_rdoInterval2.setChecked(false);
					m_rdoInterval4.setChecked(false);
					m_rdoInterval6.setChecked(false);
					m_rdoInterval8.setChecked(false);
					m_rdoInterval10.setChecked(false);
					m_rdoIntervalHalfDay.setChecked(false);
				}
			}
		};
		// If the stored index falls outside 0 to 9, none of the ten buttons ends up checked.
		// Schedule then falls back to its defaults of option 0 and 15 minutes.
		m_rdoIntervalDay.setOnCheckedChangeListener(rdoDayHandler);
		if (savedInstanceState == null)
			m_rdoIntervalDay.setChecked(schOption == 9);
		else
			m_rdoIntervalDay.setChecked(savedInstanceState
					.getBoolean("m_rdoIntervalDay"));

		/*****************
		 * Folder Option *
		 ****************/
		m_txtFolder = (TextView) findViewById(R.id.txtFolder);
		//restore the saved value if there is one
		if (savedInstanceState == null) 
			m_txtFolder.setText(getStore().getImageScheduleFolder());
		else
			m_txtFolder.setText(savedInstanceState.getString("m_txtFolder"));

		// The folder chosen here is written to the store at once, so it persists even if Schedule
		// is never pressed.
		m_btnFolder = (Button) findViewById(R.id.btnFolder);
		OnClickListener btnFolderHandler = new OnClickListener() {
			public void onClick(View v) {
				FileChooserDialog dialog = new FileChooserDialog(
						TwoImagePlaySchedule.this);
				// The chooser is limited to folders; the selected path becomes both the stored
				// folder and the label text that the schedule handler later reads.
				dialog.setFolderOnly(true);
				dialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener() {

					@Override
					public void fileSelected(FileChooserDialog.FileSelectedEvent obj) {
						getStore().putImageScheduleFolder(obj.getSelectedFile());
						m_txtFolder.setText(obj.getSelectedFile());
					}
				});
				// The dialog opens in the parent of the stored folder. For example,
				// "/sdcard/pics/holiday" is cut at its last separator to "/sdcard/pics". When
				// nothing is stored, the dialog keeps its own default start path.
				String folder = getStore().getImageScheduleFolder();
				if(folder!=null && folder.length()>0) {
					dialog.setStartPath(new File(folder.substring(0, folder.lastIndexOf(File.separator))));
				}	
				dialog.show();
			}
		};
		m_btnFolder.setOnClickListener(btnFolderHandler);

		// Scheduling reads the folder from the label, not from the store, so a folder restored
		// from the bundle is what gets checked.
		m_btnSchedule = (Button) findViewById(R.id.btnSchedule);
		OnClickListener btnScheduleHandler = new OnClickListener() {
			@Override
			public void onClick(View v) {
				String folder = m_txtFolder.getText().toString();
				// An empty folder label shows the error4 toast and leaves both the store and any
				// existing alarm unchanged.
				if (folder != null && !"".equalsIgnoreCase(folder)) {
					// These defaults apply when no button is checked, and they match index 0.
					long minutes = 15;
					int option = 0;
					// The checks run in order and each one overwrites the last, so if several
					// buttons were somehow checked, the last one in this list wins.
					if (m_rdoInterval15.isChecked()) {
						option = 0;
						minutes = 15;
					}
					if (m_rdoInterval30.isChecked()) {
						option = 1;
						minutes = 30;
					}
					if (m_rdoInterval1.isChecked()) {
						option = 2;
						minutes = 60;
					}
					if (m_rdoInterval2.isChecked()) {
						option = 3;
						minutes = 120;
					}
					if (m_rdoInterval4.isChecked()) {
						option = 4;
						minutes = 240;
					}
					if (m_rdoInterval6.isChecked()) {
						option = 5;
						minutes = 360;
					}
					if (m_rdoInterval8.isChecked()) {
						option = 6;
						minutes = 480;
					}
					if (m_rdoInterval10.isChecked()) {
						option = 7;
						minutes = 600;
					}
					if (m_rdoIntervalHalfDay.isChecked()) {
						option = 8;
						minutes = 720;
					}
					if (m_rdoIntervalDay.isChecked()) {
						option = 9;
						minutes = 1440;
					}
					
					// The index is saved so that init can pre-check the same button next time. The
					// minutes are saved alongside it for readers of the store.
					getStore().putImageScheduleOption(option);
					getStore().putImageScheduleMinutes(minutes);
					
				// The action and request code identify the alarm. Scheduling again with an equal
				// PendingIntent replaces the pending alarm rather than adding a second one, and
				// FLAG_UPDATE_CURRENT reuses any existing PendingIntent.
				Intent intent = new Intent();
				intent.setAction(TwoImagePlayReceiver.SHOW_IMAGE_ACTION);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						TwoImagePlaySchedule.this, TwoImagePlayReceiver.SHOW_IMAGE_ACTION_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Converts minutes to milliseconds in long arithmetic. For example, 120 min gives
				// 120 * 60 * 1000 = 7,200,000 ms, and the largest choice, 1440 min, gives
				// 86,400,000 ms.
				long t = minutes * 60 * 1000;

				// RTC_WAKEUP measures from wall-clock time and may wake the device. set fires
				// once, at the current time plus t.
				m_alarmMgr.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
						.getTimeInMillis() + t, pendingIntent);

				// Confirms scheduling only after the store writes and the alarm call.
				Toast.makeText(TwoImagePlaySchedule.this,
						getResources().getString(R.string.schedule_successful),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TwoImagePlaySchedule.this,
							getResources().getString(R.string.error4),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		m_btnSchedule.setOnClickListener(btnScheduleHandler);

		// Unscheduling touches only the alarm; the stored option, minutes and folder stay as they
		// were.
		m_btnUnschedule = (Button) findViewById(R.id.btnUnschedule);
		OnClickListener btnUnscheduleHandler = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent and PendingIntent must match the schedule handler's exactly, with the
				// same action and request code, for cancel to find the alarm.
				Intent intent = new Intent();
				intent.setAction(TwoImagePlayReceiver.SHOW_IMAGE_ACTION);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						TwoImagePlaySchedule.this, TwoImagePlayReceiver.SHOW_IMAGE_ACTION_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// cancel removes any alarm with an equal PendingIntent. The success toast below
				// shows even when no alarm was pending.
				m_alarmMgr.cancel(pendingIntent);
				Toast.makeText(
						TwoImagePlaySchedule.this,
						getResources().getString(R.string.unschedule_successful),
						Toast.LENGTH_SHORT).show();

			}
		};
		m_btnUnschedule.setOnClickListener(btnUnscheduleHandler);
		
	    // Initializing AppBrain ad display engine
		AppBrain.init(this);
	}

	/**
	 * The layout is set before init because init looks up every view in it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_schedule);
		init(savedInstanceState);
	}

	/**
	 * Each key here must match a key init reads. A renamed key would read back as false for a
	 * radio button or null for the folder text after rotation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The folder is saved from the label, so a path picked in the chooser survives recreation
		// through the bundle as well as the store.
		outState.putString("m_txtFolder", m_txtFolder.getText().toString());
		outState.putBoolean("m_rdoInterval15", m_rdoInterval15.isChecked());
		outState.putBoolean("m_rdoInterval30", m_rdoInterval30.isChecked());
		outState.putBoolean("m_rdoInterval1", m_rdoInterval1.isChecked());
		outState.putBoolean("m_rdoInterval2", m_rdoInterval2.isChecked());
		outState.putBoolean("m_rdoInterval4", m_rdoInterval4.isChecked());
		outState.putBoolean("m_rdoInterval6", m_rdoInterval6.isChecked());
		outState.putBoolean("m_rdoInterval8", m_rdoInterval8.isChecked());
		outState.putBoolean("m_rdoInterval10", m_rdoInterval10.isChecked());
		outState.putBoolean("m_rdoIntervalHalfDay",
				m_rdoIntervalHalfDay.isChecked());
		outState.putBoolean("m_rdoIntervalDay", m_rdoIntervalDay.isChecked());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		//only show interstitial ad if user exits from this activity
		//this is to avoid showing the ad due to orientation change
		if(this.isFinishing())
			AppBrain.getAds().showInterstitial(this);
		// The ad check runs first, while isFinishing still separates a user exit from a recreation
		// such as rotation.
		super.onDestroy();
	}
}
