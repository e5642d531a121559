/*
 * Shows a color picker built entirely in code: a title, a scrollable grid of swatches four to a
 * row, a preview of the current pick, and OK and Cancel buttons. Each swatch gets a
 * MyClickListener, which writes m_selectedColor and repaints m_selectedColorView; that is why both
 * fields are open to the package. OK returns the selection as the result code with a cancel extra
 * of false. The selection survives recreation through onSaveInstanceState and the bundle check in
 * init.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MyColorChooser extends Activity {
	public static final int DRAW_COLOR_REQUEST_1=1;
	public static final int DRAW_COLOR_REQUEST_2=2;
	public static final int DRAW_COLOR_REQUEST_3=3;
	public static final int DRAW_COLOR_REQUEST_4=4;
	public static final int DRAW_COLOR_REQUEST_5=5;
	public static int DEFAULT_DRAW_COLOR = Color.BLACK; // default draw color is black
    /**
     * Palette in display order. Its 25 entries give init six full rows of four and a last row
     * holding one swatch.
     */
    private static int[] COLOR_LIST = {  
    	Color.BLACK,
    	Color.BLUE,
    	Color.CYAN,
    	Color.DKGRAY,
    	Color.GRAY,
    	Color.GREEN,
    	Color.LTGRAY,
    	Color.MAGENTA,
    	Color.RED,
    	Color.WHITE,
    	Color.YELLOW,
    	MyColor.LIGHT_PINK,
    	MyColor.LIGHT_GREEN,
    	MyColor.LIGHT_PURPLE,
    	MyColor.BROWN,
    	MyColor.ORANGE,
    	MyColor.DARK_GREEN,
    	MyColor.LIGHT_BLUE,
    	MyColor.PURPLE,
    	MyColor.OLIVE,
    	MyColor.MAROON
    	,MyColor.ANTIQUE_WHITE
    	,MyColor.GOLDEN
    	,MyColor.PALE_GREEN
    	,MyColor.BIEGE
    };

    protected Resources m_resources;
    /**
     * Starts as black; init overwrites it from the bundle or the intent before the preview is
     * drawn.
     */
    protected int m_selectedColor=DEFAULT_DRAW_COLOR;
    protected ImageView m_selectedColorView;    
    private TwoImagePlayStore m_store;
    
	public void init(Bundle savedInstanceState) {

		m_resources = this.getResources();
		int orientation = m_resources.getConfiguration().orientation;
		
		TextView titleview = new TextView(this);
		// The ids 1 and 2 exist so the RelativeLayout rules below can place the swatch area below
		// the title and above the bottom panel.
		titleview.setId(1);
		titleview.setPadding(10,5,10,5);
		titleview.setGravity(Gravity.CENTER);
		titleview.setText(m_resources.getString(R.string.selectedColor));
		titleview.setTypeface(Typeface.DEFAULT_BOLD); 
		
	    DisplayMetrics metrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // The 40 px covers the 5 px margins on both sides of four swatches; for a 480 px screen,
	    // (480-40)/4 = 110, and 4 × (110+10) = 480.
	    final int colorWidth = (metrics.widthPixels-40)/4;

		LinearLayout tlayout = new LinearLayout(this);
		tlayout.setOrientation(LinearLayout.VERTICAL);
		int rows = COLOR_LIST.length/4;
		int lastRowNoOfColumn = COLOR_LIST.length%4;
		// One params object is shared by every swatch: 64 px high with 5 px margins on each side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorWidth,64);
		layoutParams.setMargins(5,5,5,5);
		for (int i=0; i< rows;i++) {
	    	LinearLayout lrow = new LinearLayout(this);
	    	for (int j=0; j< 4;j++) {
	    		ImageView colorView = new ImageView(this);
	    		// Row-major index: row i, column j reads COLOR_LIST[i*4+j], so row 1, column 2 is
	    		// entry 6.
	    		colorView.setImageDrawable(new ColorDrawable(COLOR_LIST[i*4+j]));
	    		colorView.setOnClickListener(new MyClickListener(this,COLOR_LIST[i*4+j]));
	    		colorView.setLayoutParams(layoutParams);
	    		lrow.addView(colorView);
	    	}	
	    	tlayout.addView(lrow);
		}
    	// Leftover colors go in a shorter final row that starts at index rows*4; with 25 colors
    	// that row holds only entry 24.
    	if (lastRowNoOfColumn>0) {
    		LinearLayout lrow = new LinearLayout(this);
    		for (int i=0; i< lastRowNoOfColumn;i++) {
    			ImageView colorView = new ImageView(this);
    			colorView.setImageDrawable(new ColorDrawable(COLOR_LIST[(rows*4)+i]));
    			colorView.setOnClickListener(new MyClickListener(this,COLOR_LIST[(rows*4)+i]));
    			colorView.setLayoutParams(layoutParams);
    			lrow.addView(colorView);	    	
    		}	
    		tlayout.addView(lrow);   		
    	}
		ScrollView scrollview = new ScrollView(this);
		scrollview.setSmoothScrollingEnabled(true);
		scrollview.addView(tlayout);
		
		LinearLayout llMain = new LinearLayout(this);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setId(2);
		
		TextView selectedView = new TextView(this);
		selectedView.setText(m_resources.getString(R.string.selectedColor));
		selectedView.setGravity(Gravity.CENTER_HORIZONTAL);
		llMain.addView(selectedView);

		if (savedInstanceState != null) {
			int selectedColor=savedInstanceState.getInt("selectedColor");
			// A saved 0 is skipped, which keeps the black default.
			if (selectedColor != 0)
				m_selectedColor = selectedColor;
		} else {
			// Without a default_color extra, as when GridDialog opens this screen, the selection
			// starts as -1.
			m_selectedColor=this.getIntent().getIntExtra("default_color", -1);
		}		
		m_selectedColorView = new ImageView(this);
		m_selectedColorView.setImageDrawable(new ColorDrawable(m_selectedColor));
		m_selectedColorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,64));
		llMain.addView(m_selectedColorView);
		
		LinearLayout ll = new LinearLayout(this);
		
		Button okBtn= new Button(this);
		okBtn.setText(m_resources.getString(R.string.ok));
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Any int can come back as the result code, so this extra is what tells OK apart
				// from Cancel.
				i.putExtra("cancel",false);
				// the chosen color is passed back as the result code
				setResult(m_selectedColor,i);
				finish();
			}			
		});
		Button cancelBtn = new Button(this);
		cancelBtn.setText(m_resources.getString(R.string.cancel));
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("cancel",true);
				// RESULT_CANCELED is 0, also a possible color, so callers must check the "cancel"
				// extra, not the code.
				setResult(RESULT_CANCELED,i);
				finish();
			}			
		});
		LinearLayout.LayoutParams llparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// Equal 0.5 weights split the bottom row evenly between OK and Cancel.
		llparams.weight=0.5f;
		
		ll.setGravity(Gravity.CENTER);
		ll.addView(okBtn,llparams);
		ll.addView(cancelBtn,llparams);
		llMain.addView(ll);
		
		//FOR RELATIVE LAYOUT
		RelativeLayout mainView = new RelativeLayout(this);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mainView.addView(titleview, lp);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);	
		// The scroll view is stretched between the title at the top and llMain at the bottom, so
		// the swatch grid scrolls when it is taller than that gap.
		lp1.addRule(RelativeLayout.ABOVE,llMain.getId());
		lp1.addRule(RelativeLayout.BELOW,titleview.getId());
		mainView.addView(scrollview, lp1);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainView.addView(llMain, lp2);
		
		setContentView(mainView);
}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
		// init ends by calling setContentView, so the no-title request above comes first as the
		// platform requires.
		init(savedInstanceState);
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
	     super.onSaveInstanceState(outState);
	     // Lets init restore the pick after recreation; a stored 0 is ignored there.
	     outState.putInt("selectedColor", m_selectedColor);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
	
    @Override
    public void onStop() {
    	super.onStop();
    }    
}
