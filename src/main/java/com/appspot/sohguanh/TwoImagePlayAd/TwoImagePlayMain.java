/*
 * Main menu screen: onCreate loads the layout and then calls init, which wires three buttons that
 * each start another activity and two icons that swap the central menu panel for an info or a help
 * panel with slide animations. Each panel's close button swaps the menu back. init also sets up
 * four ad banners as two swapping pairs, Google with Adcash and Smaato with AppBrain, with one of
 * each pair visible. A Handler runnable flips each pair every 15 seconds until onDestroy removes
 * it, and the Google AdView's pause, resume and destroy follow the activity lifecycle.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adcash.mobileads.AdcashBannerView;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smaato.soma.BannerView;

public class TwoImagePlayMain extends Activity {
	private static String TAG = "TwoImagePlayMain";
	/**
	 * Set at the top of init; getInfo and getHelp read it, so they must run after that assignment.
	 */
	private Resources m_resources;	
	private ScrollView m_scrollview;
	private LinearLayout m_scrollLayout;
	private Button m_btnImagePlay;
	private Button m_btnImageSchedule;
	private Button m_btnImageScan;
	private ImageView m_imgInfo;
	private ImageView m_imgHelp;
	private AdView adView;
	private BannerView smaatoBanner;
	private AppBrainBanner appBrainBanner;
	private AdcashBannerView adcashBanner;
	
	private Handler m_handler;
	private Runnable m_runnable;
	
	/**
	 * Loaded once in init and reused by the buttons and by every panel transition.
	 */
	private Animation m_animSlideInLeft;
	private Animation m_animSlideOutLeft;
	private Animation m_animSlideInRight;
	private Animation m_animSlideOutRight;
	
	/**
	 * The click handlers below hide one of these three panels and show another, switching between
	 * the menu and the info or help panel.
	 */
	private LinearLayout m_llMain;
	private LinearLayout m_llInfo;
	private LinearLayout m_llHelp;

    //---- Main Menu ----------------------------------------
    private void init(Bundle savedInstanceState) {
    	m_resources = getResources();
    	m_scrollview = (ScrollView) findViewById(R.id.scrollView);
    	
    	m_animSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
    	m_animSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
    	m_animSlideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
    	m_animSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
    	
    	m_llMain = (LinearLayout)this.findViewById(R.id.llMain);
    	
    	m_btnImagePlay = (Button)this.findViewById(R.id.btnImagePlay);
    	m_btnImagePlay.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TwoImagePlayMain.this, TwoImagePlay.class);
				startActivity(intent);
			}
		});
    	// Entrance animations alternate sides: play comes in from the left, schedule from the
    	// right and scan from the left.
    	m_btnImagePlay.startAnimation(m_animSlideInLeft);    	
    	
    	m_btnImageSchedule = (Button)this.findViewById(R.id.btnImageSchedule);
    	m_btnImageSchedule.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TwoImagePlayMain.this, TwoImagePlaySchedule.class);
				startActivity(intent);
			}
		});
    	m_btnImageSchedule.startAnimation(m_animSlideInRight);
    	
    	m_btnImageScan = (Button)this.findViewById(R.id.btnImageScan);
    	m_btnImageScan.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TwoImagePlayMain.this, TwoImagePlayScan.class);
				startActivity(intent);
			}
		});
    	m_btnImageScan.startAnimation(m_animSlideInLeft);
    	
    	//---------- Adding Info Screen ------------- 					
    	m_llInfo = (LinearLayout)this.findViewById(R.id.llInfo);
    	// Both the info and the help panel contain a view with id btnClose, so the lookup is
    	// scoped to this panel's subtree to get its own button.
    	Button btnCloseInfo = (Button)m_llInfo.findViewById(R.id.btnClose);
    	btnCloseInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// m_imgInfo and m_imgHelp are assigned later in init, but this listener reads the
				// fields only on click, after init has finished. Re-enabling them undoes the
				// disable done when the panel opened.
				m_imgInfo.setEnabled(true);
				m_imgHelp.setEnabled(true);
				// Info leaves to the left while the menu returns from the right, the reverse of
				// the opening transition.
				m_llInfo.startAnimation(m_animSlideOutLeft);
				m_llInfo.setVisibility(View.GONE);
				
				m_llMain.startAnimation(m_animSlideInRight);
				m_llMain.setVisibility(View.VISIBLE);
			}
		});
		TextView txtInfo = (TextView)m_llInfo.findViewById(R.id.txtInfo);
		txtInfo.setText(getInfo());
		// Scans the rendered text and turns web addresses, email addresses, phone numbers and map
		// addresses into clickable spans.
		Linkify.addLinks(txtInfo, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES|Linkify.PHONE_NUMBERS|Linkify.MAP_ADDRESSES);		
    	//------------ End Info Screen ------------               	
    	
    	//---------- Adding Help Screen ------------- 					
    	m_llHelp = (LinearLayout)this.findViewById(R.id.llHelp);
    	Button btnCloseHelp = (Button)m_llHelp.findViewById(R.id.btnClose);
		btnCloseHelp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_imgInfo.setEnabled(true);
				m_imgHelp.setEnabled(true);
				m_llHelp.startAnimation(m_animSlideOutRight);
				m_llHelp.setVisibility(View.GONE);
				
				m_llMain.startAnimation(m_animSlideInLeft);
				m_llMain.setVisibility(View.VISIBLE);
			}
		});
		TextView txtHelp = (TextView)m_llHelp.findViewById(R.id.txtHelp);
		txtHelp.setText(getHelp());		
		//------------ End Help Screen ------------ 		
		
		m_imgInfo = (ImageView)this.findViewById(R.id.imgInfo);
		m_imgInfo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Both icons stay disabled while a panel is open, so a second tap cannot start
				// another transition over it; the close buttons enable them again.
				m_imgInfo.setEnabled(false);
				m_imgHelp.setEnabled(false);
				m_llMain.startAnimation(m_animSlideOutRight);
				m_llMain.setVisibility(View.GONE);
				
				m_llInfo.startAnimation(m_animSlideInLeft);
				m_llInfo.setVisibility(View.VISIBLE);
			}
		});
		
		m_imgHelp = (ImageView)this.findViewById(R.id.imgHelp);
		m_imgHelp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_imgInfo.setEnabled(false);
				m_imgHelp.setEnabled(false);
				// Help uses the mirror image of info: the menu leaves to the left and help enters
				// from the right.
				m_llMain.startAnimation(m_animSlideOutLeft);
				m_llMain.setVisibility(View.GONE);
				
				m_llHelp.startAnimation(m_animSlideInRight);
				m_llHelp.setVisibility(View.VISIBLE);
			}
		});
				
		adView = (AdView) this.findViewById(R.id.adView);		
		smaatoBanner = (BannerView) this.findViewById(R.id.adView2);		
		// Unlike the two banners found in the layout, this one is built in code and must be added
		// to a parent, which happens with rlBottom below.
		appBrainBanner = new AppBrainBanner(this);
		
		// Inflated with a null root, so the XML root's layout params are not applied; explicit
		// params are supplied when it is added to rlTop.
		adcashBanner = (AdcashBannerView) getLayoutInflater().inflate(R.layout.adcash, null);
		adcashBanner.setAdUnitId("YOUR_ADCASH_AD_UNIT_ID");
		
		RelativeLayout rlTop = (RelativeLayout) this.findViewById(R.id.rlTop);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlTop.addView(adcashBanner, params);
		
		RelativeLayout rlBottom = (RelativeLayout) this.findViewById(R.id.rlBottom);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBottom.addView(appBrainBanner, params1);
		
		//We only want "one" banner to be visible first
		adView.setVisibility(View.VISIBLE);
		// The runnable flips a pair only when one of its two banners is VISIBLE; if both were
		// GONE, neither branch would match and that pair would stay hidden.
		adcashBanner.setVisibility(View.GONE);
		smaatoBanner.setVisibility(View.VISIBLE);
		appBrainBanner.setVisibility(View.GONE);
		
		// Three of the four banners get an explicit load call here, including the hidden Adcash
		// one, so it has content when it is swapped in; AppBrain.init is called at the end of
		// init.
		adView.loadAd(new AdRequest.Builder().build());
		smaatoBanner.asyncLoadNewBanner();
		adcashBanner.loadAd();
		
		// Created on the main thread, so the runnable runs on the UI thread, where changing view
		// visibility is allowed.
		m_handler = new Handler();
		m_runnable = new Runnable() {			
			@Override
			public void run() {
				try {
					//Swap Google Banner and Adcash ad every 15 seconds if either one is visible!
					if (adView.getVisibility()==View.VISIBLE) {
						adView.setVisibility(View.GONE);
						adcashBanner.setVisibility(View.VISIBLE);
					} else if (adcashBanner.getVisibility()==View.VISIBLE) {	
						adcashBanner.setVisibility(View.GONE);
						adView.setVisibility(View.VISIBLE);
					}
					//Swap smaato and AppBrain ad every 15 seconds if either one is visible!
					if (smaatoBanner.getVisibility()==View.VISIBLE) {
						smaatoBanner.setVisibility(View.GONE);
						appBrainBanner.setVisibility(View.VISIBLE);
					} else if (appBrainBanner.getVisibility()==View.VISIBLE) {	
						appBrainBanner.setVisibility(View.GONE);
						smaatoBanner.setVisibility(View.VISIBLE);
					}
					// The runnable reposts itself, so it repeats every 15000 ms. The repost sits
					// inside the try, so a NullPointerException thrown earlier in the body skips
					// it and ends the cycle.
					m_handler.postDelayed(m_runnable, 15000);
				} catch (NullPointerException npe) {
					//do nothing
				}
			}
		};
		// Schedules the first swap 15000 ms after init.
		m_handler.postDelayed(m_runnable, 15000);
		
		AppBrain.init(this);		
    }        
    
    /**
     * Joins the resource strings with <p> separators and parses the result as HTML, so the text
     * shows as separate paragraphs. HTML markup inside the strings is rendered as well.
     */
    private Spanned getInfo() {
    	StringBuffer bufferInfo = new StringBuffer();
    	bufferInfo.append(m_resources.getString(R.string.info_sub_header));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.info_1));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.info_2));
    	return Html.fromHtml(bufferInfo.toString());
    }
    
    /**
     * Built the same way as getInfo, from the sub-header followed by ten help strings.
     */
    private Spanned getHelp() {
    	StringBuffer bufferInfo = new StringBuffer();
    	bufferInfo.append(m_resources.getString(R.string.help_sub_header));
    	bufferInfo.append("<p>");    	
    	bufferInfo.append(m_resources.getString(R.string.help_1));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_2));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_3));    	    	    
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_4));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_5));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_6));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_7));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_8));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_9));
    	bufferInfo.append("<p>");
    	bufferInfo.append(m_resources.getString(R.string.help_10));
    	return Html.fromHtml(bufferInfo.toString());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up all of its views.
        setContentView(R.layout.main_new);        
        init(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    	// The ad is paused before the base onPause and resumed after the base onResume.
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
    	// Removing the pending post stops the runnable from touching this activity's views after
    	// it is destroyed.
    	if (m_handler != null) {
    		m_handler.removeCallbacks(m_runnable);
    	}
    	adView.destroy();
    	super.onDestroy();
    }
}
