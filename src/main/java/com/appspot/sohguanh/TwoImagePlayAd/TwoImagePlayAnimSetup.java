/*
 * Lets the user pick which animation effects to turn on, a variant for each, and a display time,
 * then returns those choices to the activity that started it. Starting values come from saved
 * instance state if present, otherwise from the launching intent's "duration", "check" and
 * "selection" extras. Each spinner is wired to a SelectedDropDown listener that copies its
 * position into a matching m_selected field. OK packs those fields and the checkbox states into a
 * result intent, and onSaveInstanceState writes the same values under the keys init reads back.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

public class TwoImagePlayAnimSetup extends Activity {
	
	private static String TAG = "TwoImagePlayAnimSetup";
	
	private ScrollView m_scrollView;
	
	private Spinner m_spinnerRotate;
	private Spinner m_spinnerScale;
	private Spinner m_spinnerSkew;
	private Spinner m_spinnerTranslate;
	private Spinner m_spinnerAlpha;
	
	private Spinner m_spinnerDuration;
	
	/**
	 * Codes handed to SelectedDropDown to pick which field a spinner writes; 0 to 4 follow the
	 * rotate, scale, skew, translate, alpha order of the "check" and "selection" arrays, and
	 * DURATION sits outside that range.
	 */
	private interface SPINNER_ID {
		public int ROTATE = 0;
		public int SCALE = 1;
		public int SKEW = 2;
		public int TRANSLATE = 3;
		public int ALPHA = 4;
		public int DURATION = 99;
	}
	
	private CheckBox m_chkRotate;
	private CheckBox m_chkScale;
	private CheckBox m_chkSkew;
	private CheckBox m_chkTranslate;
	private CheckBox m_chkAlpha;
	
	/**
	 * Spinner positions, not values; they are written only by SelectedDropDown.onItemSelected and
	 * read by the OK handler and onSaveInstanceState.
	 */
	private int m_selectedRotate;
	private int m_selectedScale;
	private int m_selectedSkew;
	private int m_selectedTranslate;
	private int m_selectedAlpha;
	
	/**
	 * Index into the duration list, so position 0 means 3 seconds.
	 */
	private int m_selectedDuration;
	
	private Resources m_resources;
	
	private Button m_btnOk;
	private Button m_btnCancel;
	
 	/**
 	 * Relies on views from R.layout.anim_setup, so it must run after setContentView.
 	 */
 	private void init(Bundle savedInstanceState) {
 		m_resources = getResources();
 		
 		//Set for selecting duration of image
 		m_spinnerDuration = (Spinner) findViewById(R.id.spinnerDuration);
 		// 28 entries from "3" to "30", so position p shows p + 3 seconds, which the OK handler
 		// relies on when it converts back.
 		ArrayAdapter<String> adapterDuration = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{"3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"});
 		adapterDuration.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerDuration.setAdapter(adapterDuration);
 		m_spinnerDuration.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.DURATION));
 		// Saved state takes priority over the intent extras, so a recreated activity keeps the
 		// user's unsaved edits instead of reverting to the caller's values.
 		if ( savedInstanceState != null ) {
 			m_spinnerDuration.setSelection(savedInstanceState.getInt("duration"));
 		} else {
 			// The extra is used directly as a spinner position; if it is missing the default 0
 			// selects "3", and a negative value is raised to 0.
 			int duration = this.getIntent().getIntExtra("duration",0);
 			m_spinnerDuration.setSelection((duration >= 0 ) ? duration: 0);
 		}
 		
 		// Both arrays are read by index 0 to 4 in rotate, scale, skew, translate, alpha order; if
 		// either is absent, the matching controls keep their layout defaults.
 		boolean[] animCheck = this.getIntent().getBooleanArrayExtra("check");
		int[] animSelection = this.getIntent().getIntArrayExtra("selection");
		
 		m_chkRotate = (CheckBox) findViewById(R.id.chkRotate);
 		if ( savedInstanceState != null ) {
 			m_chkRotate.setChecked(savedInstanceState.getBoolean("chkRotate"));	
 		} else {
 			if ( animCheck != null ) {
 				m_chkRotate.setChecked(animCheck[0]);
 			}
 		}
 		
 		//Set for Rotation Animation
 		m_spinnerRotate = (Spinner) findViewById(R.id.spinnerRotate);
 		// Position 0 is clockwise and 1 anticlockwise, the same codes TwoImagePlayAnimation reads
 		// for its rotate setting.
 		ArrayAdapter<String> adapterRotate = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{m_resources.getString(R.string.anim_rotate_clockwise), m_resources.getString(R.string.anim_rotate_anti_clockwise)});
 		adapterRotate.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerRotate.setAdapter(adapterRotate);
 		m_spinnerRotate.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.ROTATE));
 		if ( savedInstanceState != null ) {
 			m_spinnerRotate.setSelection(savedInstanceState.getInt("rotate"));
 		} else {
 			if ( animSelection != null ) {
 				m_spinnerRotate.setSelection(animSelection[0]);
 			}
 		}
 		
 		m_chkScale = (CheckBox) findViewById(R.id.chkScale);
 		if ( savedInstanceState != null ) {
 			m_chkScale.setChecked(savedInstanceState.getBoolean("chkScale"));	
 		} else {
 			if ( animCheck != null ) {
 				m_chkScale.setChecked(animCheck[1]);
 			}
 		}
 		
 		//Set for Scale Animation
 		m_spinnerScale = (Spinner) findViewById(R.id.spinnerScale);
 		ArrayAdapter<String> adapterScale = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{m_resources.getString(R.string.anim_scale_small_big), m_resources.getString(R.string.anim_scale_big_small)});
 		adapterScale.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerScale.setAdapter(adapterScale);
 		m_spinnerScale.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.SCALE));
 		if ( savedInstanceState != null ) {
 			m_spinnerScale.setSelection(savedInstanceState.getInt("scale"));
 		} else {
 			if ( animSelection != null ) {
 				m_spinnerScale.setSelection(animSelection[1]);
 			}
 		}
 		
 		m_chkSkew = (CheckBox) findViewById(R.id.chkSkew);
 		if ( savedInstanceState != null ) {
 			m_chkSkew.setChecked(savedInstanceState.getBoolean("chkSkew"));	
 		} else {
 			if ( animCheck != null ) {
 				m_chkSkew.setChecked(animCheck[2]);
 			}
 		}
 		
 		//Set for Skew Animation
 		m_spinnerSkew = (Spinner) findViewById(R.id.spinnerSkew);
 		ArrayAdapter<String> adapterSkew = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{m_resources.getString(R.string.anim_skew_normal_far), m_resources.getString(R.string.anim_skew_far_normal)});
 		adapterSkew.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerSkew.setAdapter(adapterSkew);
 		m_spinnerSkew.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.SKEW));
 		if ( savedInstanceState != null ) {
 			m_spinnerSkew.setSelection(savedInstanceState.getInt("skew"));
 		} else {
 			if ( animSelection != null ) {
 				m_spinnerSkew.setSelection(animSelection[2]);
 			}	
 		}
 		
 		m_chkTranslate = (CheckBox) findViewById(R.id.chkTranslate);
 		if ( savedInstanceState != null ) {
 			m_chkTranslate.setChecked(savedInstanceState.getBoolean("chkTranslate"));	
 		} else {
 			if ( animCheck != null ) {
 				m_chkTranslate.setChecked(animCheck[3]);
 			}
 		}
 		
 		//Set for Translate Animation
 		m_spinnerTranslate = (Spinner) findViewById(R.id.spinnerTranslate);
 		// Eight directions; position n here corresponds to translate case n in
 		// TwoImagePlayAnimation.applyTransformation, so this order must stay in step with it.
 		ArrayAdapter<String> adapterTranslate = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{m_resources.getString(R.string.anim_translate_left_right), m_resources.getString(R.string.anim_translate_right_left), m_resources.getString(R.string.anim_translate_top_bottom), m_resources.getString(R.string.anim_translate_bottom_top), m_resources.getString(R.string.anim_translate_tLeft_bRight), m_resources.getString(R.string.anim_translate_tRight_bLeft), m_resources.getString(R.string.anim_translate_bLeft_tRight), m_resources.getString(R.string.anim_translate_bRight_tLeft)});
 		adapterTranslate.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerTranslate.setAdapter(adapterTranslate);
 		m_spinnerTranslate.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.TRANSLATE));
 		if ( savedInstanceState != null ) {
 			m_spinnerTranslate.setSelection(savedInstanceState.getInt("translate"));
 		} else {
 			if ( animSelection != null ) {
 				m_spinnerTranslate.setSelection(animSelection[3]);
 			}
 		}
 		
 		m_chkAlpha = (CheckBox) findViewById(R.id.chkAlpha);
 		if ( savedInstanceState != null ) {
 			m_chkAlpha.setChecked(savedInstanceState.getBoolean("chkAlpha"));	
 		} else {
 			if ( animCheck != null ) {
 				m_chkAlpha.setChecked(animCheck[4]);
 			}
 		}
 		
 		//Set for Alpha Animation
 		m_spinnerAlpha = (Spinner) findViewById(R.id.spinnerAlpha);
 		ArrayAdapter<String> adapterAlpha = new ArrayAdapter<String>(this, R.layout.spinner_view, new String[]{m_resources.getString(R.string.anim_alpha_trans_opaque), m_resources.getString(R.string.anim_alpha_opaque_trans)});
 		adapterAlpha.setDropDownViewResource(R.layout.spinner_view_dropdown);
 		m_spinnerAlpha.setAdapter(adapterAlpha);
 		m_spinnerAlpha.setOnItemSelectedListener(new SelectedDropDown(this,SPINNER_ID.ALPHA));
 		if ( savedInstanceState != null ) {
 			m_spinnerAlpha.setSelection(savedInstanceState.getInt("alpha"));
 		} else {
 			if ( animSelection != null ) {
 				m_spinnerAlpha.setSelection(animSelection[4]);
 			}
 		}
 		
 		
 		m_btnOk = (Button) findViewById(R.id.btnOk);
 		m_btnOk.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				Intent data = new Intent();
 				// Converts the spinner position back to seconds, e.g. position 2 ("5") returns 5.
 				data.putExtra("duration", m_selectedDuration + 3);
 				// Both arrays have five entries in the same fixed order init reads them, so the
 				// caller can pass them straight back on the next launch.
 				data.putExtra("check", new boolean[]{ m_chkRotate.isChecked(), m_chkScale.isChecked(), m_chkSkew.isChecked(), m_chkTranslate.isChecked(), m_chkAlpha.isChecked()});
 				data.putExtra("selection", new int[]{m_selectedRotate, m_selectedScale, m_selectedSkew, m_selectedTranslate, m_selectedAlpha});
 				// OK hands the settings back under RESULT_CANCELED, the code the canvas takes them
 				// with; Cancel gives RESULT_FIRST_USER and no data.
 				setResult(RESULT_CANCELED, data);
 				finish();
 			}
 		});
 		
 		m_btnCancel = (Button) findViewById(R.id.btnCancel);
 		m_btnCancel.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// No data intent is attached, so the caller receives nothing to apply.
 				setResult(RESULT_FIRST_USER);
 				finish();
 			}
 		});
 	}
 	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match the ones init reads from savedInstanceState.
		outState.putInt("rotate", m_selectedRotate);
		outState.putInt("scale", m_selectedScale);
		outState.putInt("skew", m_selectedSkew);
		outState.putInt("translate", m_selectedTranslate);
		outState.putInt("alpha", m_selectedAlpha);
		outState.putInt("duration", m_selectedDuration);
		outState.putBoolean("chkRotate", m_chkRotate.isChecked());
		outState.putBoolean("chkScale", m_chkScale.isChecked());
		outState.putBoolean("chkSkew", m_chkSkew.isChecked());
		outState.putBoolean("chkTranslate", m_chkTranslate.isChecked());
		outState.putBoolean("chkAlpha", m_chkAlpha.isChecked());
	}
	
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		// The layout has to be in place before init looks up its views.
		setContentView(R.layout.anim_setup);
		init(savedInstanceState);	
 	}
	
	/**
	 * One listener class serves all six spinners; m_mode selects which field of the activity
	 * receives the position, and m_context is cast to TwoImagePlayAnimSetup, so it must be built
	 * with that activity.
	 */
	class SelectedDropDown implements AdapterView.OnItemSelectedListener {
		private Context m_context;
		private int m_mode;
		public SelectedDropDown(Context context, int mode) {
			this.m_context = context;
			this.m_mode = mode;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent,View view, int position,long id) {
			// Stores the raw position; a mode code that matches none of the branches changes
			// nothing.
			if ( m_mode == SPINNER_ID.ROTATE )
				((TwoImagePlayAnimSetup)m_context).m_selectedRotate = position;
			else if ( m_mode == SPINNER_ID.SCALE)
				((TwoImagePlayAnimSetup)m_context).m_selectedScale = position;
			else if ( m_mode == SPINNER_ID.SKEW)
				((TwoImagePlayAnimSetup)m_context).m_selectedSkew = position;
			else if (m_mode == SPINNER_ID.TRANSLATE)
				((TwoImagePlayAnimSetup)m_context).m_selectedTranslate = position;
			else if (m_mode == SPINNER_ID.ALPHA)
				((TwoImagePlayAnimSetup)m_context).m_selectedAlpha = position;
			else if (m_mode == SPINNER_ID.DURATION)
				((TwoImagePlayAnimSetup)m_context).m_selectedDuration = position;
		}
	
		/**
		 * Leaves the last stored position untouched.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
