/*
 * Runs the main screen where the user picks a source and a destination image, a transfer mode and
 * a filter color, then starts TwoImagePlayCanvas with these choices. onCreate calls init, which
 * restores the state from the saved Bundle after recreation or, on a fresh start, from the record
 * kept by TwoImagePlayStore, then wires up the views and the ad banners. Picker results come back
 * through onActivityResult into the shared m_ fields, which the Generate handler checks, persists
 * and passes on. Interstitial ads are rationed by static counters that outlive a single instance,
 * and a Handler swaps the two banner slots until onDestroy removes its callback.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adcash.mobileads.AdcashBannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TwoImagePlay extends Activity {
	
	/**
	 * Request codes let onActivityResult tell which picker returned; each of the three must stay
	 * distinct.
	 */
	private static final int PICK_IMAGE_REQUEST_SRC = 1;
	private static final int PICK_IMAGE_REQUEST_DST = 2;
	private static final int PICK_COLOR_REQUEST = 3;
	
	/**
	 * Holds the spinner index of the chosen mode, or 99 when the image-is-color option was saved.
	 */
	private int m_xferMode;
	private Spinner m_spinner;
	private String[] m_modeDescr;
	private String m_selectedSource, m_selectedDestination;
	private Button m_btnSource, m_btnDestination, m_btnGenerate, m_btnExit,
			m_btnColorFilter;
	private TextView m_lblSource, m_lblDestination;
	private ImageView m_imgColorFilter;
	private CheckBox m_chkImageIsColor;
	/**
	 * -2 is the "no color picked yet" marker: the color-only Generate path does nothing while it
	 * holds this value.
	 */
	private int m_colorForFilter = -2;
	public static String TAG = "TwoImagePlay";
	private TwoImagePlayStore m_store;
	private Resources m_resources;
	private Intent m_colorIntent;
	private com.google.android.gms.ads.AdView adView;
	private com.adcash.mobileads.AdcashBannerView adcashBanner;
	private com.appbrain.AppBrainBanner appBrainBanner;
	private LinearLayout m_scrollLayout;
	private ScrollView m_scrollview;
	private InterstitialAd interstitial;
	private Handler m_handler;
	private Runnable m_runnable;
	/**
	 * These four statics are shared by every instance in the process, so the ad count and
	 * timestamp survive the activity being recreated on rotation.
	 */
	public static int INTERSTITIAL_AD_MAX = 5;
	public static int INTERSTITIAL_AD_SPAN = 15;	//in minutes
	public static long loadAdTime = 0;
	public static int loadAdCnt = 0;
	private com.smaato.soma.BannerView smaatoBanner;
	private com.smaato.soma.interstitial.Interstitial smaatoInterstitial;
	/**
	 * Set in onCreate and cleared in onDestroy; the Generate handler uses it as the context for
	 * its dialogs and intents.
	 */
	public static Context TwoImagePlay_CONTEXT;
	
	/*
	 * Determines whether to show the interstitial:
	 * at most INTERSTITIAL_AD_MAX times, and at least
	 * INTERSTITIAL_AD_SPAN minutes after the previous one.
	 */
	private boolean showInterstitialAd(){
		
		// Counts toward the cap only when an ad is granted. For example, the first call sets the
		// time and count to 1; a call 20 minutes later gives diffMins 20 ≥ 15, so the count
		// becomes 2; once the count reaches 5 every call returns false.
		boolean showAd = false;
		if ( loadAdCnt < INTERSTITIAL_AD_MAX ){
			
			if ( loadAdCnt == 0 ){
				
				// The first call has no earlier time to compare with, so it shows immediately and
				// starts the span clock.
				loadAdTime = System.currentTimeMillis();				
				loadAdCnt++;
				showAd = true;
				
			}else{
				
				long currentTime = System.currentTimeMillis();
				long diff = currentTime - loadAdTime;
				// Integer division drops partial minutes, so 14 minutes 59 seconds still counts as
				// 14 and is refused.
				long diffMins = diff / ( 60 * 1000 );
				
				if ( diffMins >= INTERSTITIAL_AD_SPAN ){

					loadAdTime = 	currentTime;				
					loadAdCnt++;
					showAd = true;

				}				
				
			}
			
		}
		return showAd;
	}
	
	/**
	 * Takes the verdict from showInterstitialAd and picks a network by the already incremented
	 * count. Odd counts (1, 3, 5) use the smaatoInterstitial branch and even counts (2, 4) use the
	 * InterstitialAd branch, so the two alternate.
	 */
	private void showAd(boolean showAd){

		if ( showAd ){

			if (loadAdCnt % 2 == 0) {
				
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				AdRequest adRequest = new AdRequest.Builder().build();					
				interstitial.loadAd(adRequest);				
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// The ad is shown from the load callback, so nothing appears until loading
						// finishes; a failed load shows nothing.
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
					}
					@Override
					public void onAdOpened() {
					}
					@Override
					public void onAdLeftApplication() {
					}
					@Override
					public void onAdClosed() {
					}
				});
				
			}else{
				
				smaatoInterstitial = new com.smaato.soma.interstitial.Interstitial( this ); 
				smaatoInterstitial.getAdSettings().setPublisherId( 1100003701 );
				smaatoInterstitial.getAdSettings().setAdspaceId( 130019522 );
				smaatoInterstitial.asyncLoadNewBanner();				
				smaatoInterstitial.setInterstitialAdListener( new com.smaato.soma.interstitial.InterstitialAdListener(){	
					
					public void onFailedToLoadAd(){
					}
					public void onReadyToShow(){
						// Mirrors the other branch: the smaatoInterstitial ad is shown only once
						// the listener reports it is ready.
						if ( smaatoInterstitial.isInterstitialReady() ){
							smaatoInterstitial.show();										
						}
					}
					public void onWillShow(){
					}
					public void onWillClose(){
					}
					public void onWillOpenLandingPage(){					
					}	
					
				});
							
			}

		}
		
	}
	
	/**
	 * Creates the store lazily on a private SharedPreferences file named after TAG, so getStore
	 * can be called before or after init.
	 */
	private TwoImagePlayStore getStore() {
		if (m_store == null) {
			m_store = new TwoImagePlayStore(getSharedPreferences(
					TwoImagePlay.TAG, MODE_PRIVATE));
		}
		return m_store;
	}
	
	/**
	 * Must run after setContentView, because every findViewById here depends on the main layout.
	 * Each setting prefers the Bundle, which exists only on recreation, and falls back to the
	 * stored Node. When there is no Node, the defaults stay: mode 0, color -2 and null paths.
	 */
	private void init(Bundle state) {
		
		m_resources = getResources();
		m_store = getStore();
		m_colorIntent = new Intent();
		m_colorIntent.setClass(this, MyColorChooser.class);
		// Read once up front; it may be null when nothing has been saved yet, and every later use
		// checks that.
		Node node = m_store.getFromStore();
		
		if (state != null) {
			// have to restore the setting since rotation happens, so
			// onCreate gets call again
			m_xferMode = state.getInt("xferMode");
			// The Bundle keys read here must match those written in onSaveInstanceState.
			m_colorForFilter = state.getInt("colorForFilter");

		} else {
			// check to see whether Application has record in shared
			// preference if yes, else keep the defaults
			if (node != null) {
				m_xferMode = node.m_xferMode;
				m_colorForFilter = node.m_colorForFilter;

			}
		}
		
		// Setup button for Source
		m_btnSource = (Button) findViewById(R.id.btnSource);
		m_btnSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system image picker on external storage; the chosen URI comes back as
				// PICK_IMAGE_REQUEST_SRC.
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_IMAGE_REQUEST_SRC);
			}
		});
		// Setup text box for Source
		m_lblSource = (TextView) findViewById(R.id.txtSource);
		if (state != null) {
			m_selectedSource = state.getString("source");
			m_lblSource.setText(m_selectedSource);
		} else {
			// check to see whether Application has record in shared
			// preference if yes, else used default empty string
			if (node != null) {
				m_selectedSource = node.m_selectedSource;
				m_lblSource.setText(m_selectedSource);
			}
		}
		// Setup button for Dest
		m_btnDestination = (Button) findViewById(R.id.btnDestination);
		m_btnDestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_IMAGE_REQUEST_DST);
			}
		});
		// Setup text box for dest
		m_lblDestination = (TextView) findViewById(R.id.txtDestination);
		if (state != null) {
			m_selectedDestination = state.getString("destination");
			m_lblDestination.setText(m_selectedDestination);
		} else {
			// check to see whether Application has record in shared
			// preference if yes, else used default empty string
			if (node != null) {
				m_selectedDestination = node.m_selectedDestination;
				m_lblDestination.setText(m_selectedDestination);
			}
		}
		// Setup button for ColorFilter
		m_btnColorFilter = (Button) findViewById(R.id.btnColorFilter);
		m_btnColorFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(m_colorIntent, PICK_COLOR_REQUEST);
			}
		});
		// Setup color filter drawable
		m_imgColorFilter = (ImageView) findViewById(R.id.imgColorFilter);
		// Shows the current filter color, which may be the -2 marker when none was picked.
		m_imgColorFilter.setImageDrawable(new ColorDrawable(m_colorForFilter));
		// Setup drop down section
		m_spinner = (Spinner) findViewById(R.id.spinnerMode);
		// The mode names come from the xferMode array resource, so a spinner position is also an
		// index into m_modeDescr.
		TypedArray ar = m_resources.obtainTypedArray(R.array.xferMode);
		m_modeDescr = new String[ar.length()];
		for (int i = 0; i < ar.length(); i++) {
			m_modeDescr[i] = ar.getString(i);
		}
		// populate spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_view, m_modeDescr);
		// assign spinner xml to adapter
		adapter.setDropDownViewResource(R.layout.spinner_view_dropdown);
		// set adapter to spinner
		m_spinner.setAdapter(adapter);
		// select spinner item unless mode is 99 (image is color)
		if (m_xferMode != 99) {
			// Mode 99 is not a spinner position, so the spinner keeps its default selection in
			// that case.
			m_spinner.setSelection(m_xferMode);
		}

		// From here on, each spinner choice writes its position into m_xferMode.
		m_spinner.setOnItemSelectedListener(new SelectedDropDown(this));
		// setup checkbox "Image is colored"
		m_chkImageIsColor = (CheckBox) findViewById(R.id.chkImageIsColor);
		if (state != null) {
			m_chkImageIsColor.setChecked(state.getBoolean("imgIsColor"));
		} else {
			// check to see whether Application has record in shared
			// preference if yes, else used default false
			if (node != null) {
				// The stored record has no separate flag, so the checkbox is rebuilt from whether
				// the saved mode is 99.
				m_chkImageIsColor.setChecked(node.m_xferMode == 99);
			}
		}

		m_btnGenerate = (Button) findViewById(R.id.btnGenerate);
		m_btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The checks run in order (source, then destination, then the mode label) and only
				// the first failure shows a dialog.
				boolean ok = true;

				if (!m_chkImageIsColor.isChecked()) {
					
					// An empty string is treated like null, so a cleared path counts as missing.
					if (m_selectedSource == null || "".equalsIgnoreCase(m_selectedSource)) {
						
						ok = false;
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(TwoImagePlay_CONTEXT);
						alertDialog.setTitle(m_resources.getString(R.string.app_name));
						alertDialog.setMessage(m_resources.getString(R.string.error1));
						alertDialog.setCancelable(false);
						alertDialog.setPositiveButton(m_resources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						
					} else if (m_selectedDestination == null || "".equalsIgnoreCase(m_selectedDestination)) {
						
						ok = false;
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(TwoImagePlay_CONTEXT);
						alertDialog.setTitle(m_resources.getString(R.string.app_name));
						alertDialog.setMessage(m_resources.getString(R.string.error2));
						alertDialog.setCancelable(false);
						alertDialog.setPositiveButton(m_resources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						
					} else if (m_modeDescr[m_xferMode] == null
							|| "".equalsIgnoreCase(m_modeDescr[m_xferMode])) {
						
						ok = false;
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(TwoImagePlay_CONTEXT);
						alertDialog.setTitle(m_resources.getString(R.string.app_name));
						alertDialog.setMessage(m_resources.getString(R.string.error3));
						alertDialog.setCancelable(false);
						alertDialog.setPositiveButton(m_resources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						
					}
					
					// The Node is persisted before the canvas starts, so the choices are restored
					// on the next fresh launch.
					if (ok) {
						
						// persist data for recall next time
						getStore().putToStore(
								new Node(m_xferMode, m_selectedSource, m_selectedDestination,
										m_colorForFilter));

						Intent intent = new Intent();
						intent.setClass(TwoImagePlay_CONTEXT, TwoImagePlayCanvas.class);
						// The canvas receives its input as one String array in a fixed order:
						// mode, source, destination, color; numbers are sent as text.
						intent.putExtra(
								"data",
								new String[] { (m_xferMode + ""),
										m_selectedSource, m_selectedDestination, (m_colorForFilter + "") });
						startActivity(intent);					
						
					}
					
				} else {
					
					// Color-only mode needs no images but does need a picked color; while the
					// color is still -2 the button does nothing and shows no message.
					if (m_colorForFilter != -2) {

						// persist data for recall next time
						getStore().putToStore(new Node(99, "", "", m_colorForFilter));

						Intent intent = new Intent();
						intent.setClass(TwoImagePlay_CONTEXT,
								TwoImagePlayCanvas.class);
						// Sends the same four-slot array with mode 99 and empty paths, so the
						// canvas reads one layout in both modes.
						intent.putExtra("data", new String[] { "99", "", "", (m_colorForFilter + "") });
						startActivity(intent);						
						
					}

				}
				
			}
		});

		m_btnExit = (Button) findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The top slot alternates adView and adcashBanner, and the bottom slot alternates
		// smaatoBanner and appBrainBanner. Each pair starts with its first view visible.
		adView = (com.google.android.gms.ads.AdView) this.findViewById(R.id.adView);
		// Each slot shows one view while the other is GONE: adView with adcashBanner on top, and
		// smaatoBanner with appBrainBanner below.
		smaatoBanner = (com.smaato.soma.BannerView) this.findViewById(R.id.adView2);
		appBrainBanner = new com.appbrain.AppBrainBanner(this);
		adcashBanner = (AdcashBannerView) getLayoutInflater().inflate(R.layout.adcash, null);
		adcashBanner.setAdUnitId("YOUR_ADCASH_UNIT_ID");
		
		RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rlTop);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The adcash banner is inflated separately and added to the top RelativeLayout, centered,
		// next to the adView from the layout.
		rlTop.addView(adcashBanner, rlp);
		RelativeLayout rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBottom.addView(appBrainBanner, rlp1);
		
		adView.setVisibility(View.VISIBLE);
		adcashBanner.setVisibility(View.GONE);
		smaatoBanner.setVisibility(View.VISIBLE);
		appBrainBanner.setVisibility(View.GONE);
		
		// All three loadable banners are requested at once, so the hidden one is ready when the
		// rotation reveals it.
		adView.loadAd(new AdRequest.Builder().build());
		smaatoBanner.asyncLoadNewBanner();
		adcashBanner.loadAd();
				
		// alternate the banner ads every 15 seconds
		m_handler = new Handler();
		// Each run flips both slots and then posts itself again 15000 ms later. For example, after
		// 15 s adcashBanner and appBrainBanner show, and after 30 s adView and smaatoBanner
		// return. A NullPointerException skips the re-post and ends the rotation.
		m_runnable = new Runnable(){
			public void run() {
				try{
					if ( adView.getVisibility() == View.VISIBLE ) {
						adView.setVisibility(View.GONE);
						adcashBanner.setVisibility(View.VISIBLE);		
					} else if ( adcashBanner.getVisibility() == View.VISIBLE ) {
						adcashBanner.setVisibility(View.GONE);
						adView.setVisibility(View.VISIBLE);		
					}
					if ( smaatoBanner.getVisibility() == View.VISIBLE ) {
						smaatoBanner.setVisibility(View.GONE);
						appBrainBanner.setVisibility(View.VISIBLE);		
					} else if ( appBrainBanner.getVisibility() == View.VISIBLE ) {
						appBrainBanner.setVisibility(View.GONE);
						smaatoBanner.setVisibility(View.VISIBLE);		
					}
					m_handler.postDelayed(m_runnable, 15000);
				}catch( NullPointerException ne ){
				}
			}						
		};
		m_handler.postDelayed(m_runnable, 15000);
		
		com.appbrain.AppBrain.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled picker returns a result other than RESULT_OK, so the earlier path is kept.
		if (requestCode == PICK_IMAGE_REQUEST_SRC && resultCode == RESULT_OK) {
			Uri uri = intent.getData();
			if ( uri != null ) {
				m_selectedSource = uri.toString();
				m_lblSource.setText(m_selectedSource);
			}

		} else if (requestCode == PICK_IMAGE_REQUEST_DST
				&& resultCode == RESULT_OK) {
			Uri uri = intent.getData();
			if ( uri != null ) {
				m_selectedDestination = uri.toString();
				m_lblDestination.setText(m_selectedDestination);
			}
		} else if (requestCode == PICK_COLOR_REQUEST && intent != null) {
			// the color chooser returns the picked color as the result code
			if (!intent.getBooleanExtra("cancel", false)) {
				m_colorForFilter = resultCode;
				m_imgColorFilter.setImageDrawable(new ColorDrawable(
						m_colorForFilter));
			}
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// The static context must be set before init, because the Generate handler built there
		// uses it.
		TwoImagePlay_CONTEXT = this;
		setContentView(R.layout.main);
		init( state );
		// Runs on every creation, including rotation, but the static counters and the span still
		// cap how often an ad actually loads.
		showAd(showInterstitialAd());
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// save onRotation changes
		state.putInt("xferMode", m_xferMode);
		state.putString("source", m_selectedSource);
		state.putString("destination", m_selectedDestination);
		state.putInt("colorForFilter", m_colorForFilter);
		// The checkbox state is saved separately, since m_xferMode alone does not say whether
		// color mode is on after rotation.
		state.putBoolean("imgIsColor", m_chkImageIsColor.isChecked());
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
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
		// Pausing the adView before the superclass call and resuming it after keeps the banner's
		// lifecycle inside the activity's.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		if(m_handler != null){
			// Removing the callback stops the banner rotation from firing after the views are
			// destroyed.
			m_handler.removeCallbacks(m_runnable);
		}
		adView.destroy();
		// isFinishing is false when the activity is only being recreated, as on rotation, so the
		// AppBrain interstitial shows only on a real exit.
		if ( this.isFinishing() ){
			com.appbrain.AppBrain.getAds().showInterstitial(this);
		}
		TwoImagePlay_CONTEXT = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// Menu item ids 0 and 1 are matched again in onOptionsItemSelected.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned unchanged, even when one of the items here handled the
		// selection.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			// prepare the alert box
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			// set the message to display
			alertBox.setTitle(m_resources.getString(R.string.app_name));
			alertBox.setMessage(m_resources.getString(R.string.aboutMsg));
			// set a positive/yes button and create a listener
			alertBox.setCancelable(false);
			alertBox.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// do stuff when the OK button is clicked
					dialog.dismiss();
				}
			});
			// display box
			alertBox.show();
		} else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}

	/**
	 * Needs a TwoImagePlay as its context, because it casts the context to write the outer
	 * m_xferMode.
	 */
	class SelectedDropDown implements AdapterView.OnItemSelectedListener {
		private Context m_context;

		public SelectedDropDown(Context context) {
			m_context = context;
		}

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			((TwoImagePlay) m_context).m_xferMode = pos; // spinner index is the transfer mode
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
