/*
 * Lets the user pick the writing color and stroke width, and hands them back to the activity that
 * started it. On a restart after rotation the values come from the saved bundle; otherwise they
 * come from the store, where a color or width of 0 means unset and falls back to the canvas
 * defaults. A listener tracks the width spinner's position as an index, while the store keeps the
 * width itself, so the code shifts by one in each direction. OK stores the values, returns the
 * color and the width label, and finishes; Cancel just finishes.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * Edits the writing color and stroke width, saves them to the store and returns them to the
 * caller.
 */
public class WritingDialog extends Activity {
	/**
	 * Request code used to start the color chooser; onActivityResult takes a color back only under
	 * this code.
	 */
	private static final int PICK_COLOR_REQUEST = 1;
	/**
	 * Packed ARGB writing color shown in m_imgTextColor.
	 */
	private int m_textColor;
	private ImageView m_imgTextColor;
	/**
	 * Spinner index, one below the width it stands for; it is saved in the bundle as the index.
	 */
	private int m_textWidth;
	private Spinner m_spinnerTextWidth;
	private Button m_btnTextColor;
	private Button m_btnOk;
	private Button m_btnCancel;
	private Resources m_resources;
	private static String TAG = "WritingDialog";
	private Intent m_colorIntent;
	private TwoImagePlayStore m_store;
	/**
	 * Opens the store over the private preferences named by TwoImagePlay.TAG on first use and
	 * reuses it afterwards.
	 */
	private TwoImagePlayStore getStore() {
		if (m_store==null)
			m_store = new TwoImagePlayStore(this.getSharedPreferences(TwoImagePlay.TAG, MODE_PRIVATE));
		return m_store;
	}
	/**
	 * Spinner labels. m_textWidth holds the selected index, so index 0 is width "1".
	 */
	private String[] m_textWidthArr = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};

	/**
	 * Must run after setContentView, because the views are looked up by id.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_store = this.getStore();
		m_colorIntent = new Intent();
		m_colorIntent.setClass(this, MyColorChooser.class);
		// Stays null when restoring from a bundle; it is used only in the else branches.
		Writing node = null;
		m_imgTextColor = (ImageView)findViewById(R.id.imgColor);
		if (savedInstanceState != null) {
			m_textColor = savedInstanceState.getInt("m_textColor");
		} else {
			node = this.getStore().getFromWriting();
			// A stored 0 is unset, and shows the canvas's default, as TwoImagePlayCanvas applies it.
			m_textColor = node.m_textColor == 0 ? MyImageView.DEFAULT_DRAW_COLOR : node.m_textColor;
		}
		m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));

		m_spinnerTextWidth = (Spinner)findViewById(R.id.spinnerTextWidth);
		// Thirty labels: widths 1 to 30 at indexes 0 to 29.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_view, m_textWidthArr);
		adapter.setDropDownViewResource(R.layout.spinner_view_dropdown);
		m_spinnerTextWidth.setAdapter(adapter);
		if (savedInstanceState != null) {
			// The bundle already holds the index, so no shift is applied here.
			m_spinnerTextWidth.setSelection(savedInstanceState.getInt("m_textWidth"));
		} else {
			// The store keeps the width itself; label "1" is index 0.
			m_spinnerTextWidth.setSelection((node.m_textWidth == 0 ? MyImageView.DEFAULT_DRAW_WIDTH : node.m_textWidth) - 1);
		}
		// Until the listener reports, m_textWidth stays 0, which stands for width "1".
		m_spinnerTextWidth.setOnItemSelectedListener(new SelectedDropDown(this));

		m_btnTextColor = (Button)findViewById(R.id.btnTextColor);
		m_btnTextColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                startActivityForResult(m_colorIntent, PICK_COLOR_REQUEST);
			}
		});

		m_btnOk = (Button)findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the result is sent; the canvas applies the stored color and width
				// directly on its next start.
				WritingDialog.this.getStore().putToWriting(new Writing(m_textColor,Integer.parseInt(m_textWidthArr[m_textWidth])));

				// The width goes out as its label string; for example, index 4 sends "5", while
				// the store received the number 5.
				Intent data = new Intent();
				data.putExtra("textColor", m_textColor);
				data.putExtra("textWidth", m_textWidthArr[m_textWidth]);
				setResult(RESULT_CANCELED,data);
				finish();
			}
		});

		m_btnCancel  = (Button)findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves the store untouched and sets no result.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the color chooser returns the picked color as the result code
		if ((requestCode == PICK_COLOR_REQUEST) && (data != null)) {
			// A missing "cancel" extra counts as false, so the color is taken; a null data keeps
			// the previous color.
			if (!data.getBooleanExtra("cancel", false)) {
				m_textColor = resultCode;
				m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The width is saved as the spinner index, matching what init passes to setSelection on
		// restore.
		outState.putInt("m_textColor", m_textColor);
		outState.putInt("m_textWidth", m_textWidth);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.writing);

		init(savedInstanceState);
	}

	/**
	 * Copies the selected position into m_textWidth.
	 */
	class SelectedDropDown implements AdapterView.OnItemSelectedListener {
		/**
		 * Cast back to WritingDialog in onItemSelected, so it must be the enclosing dialog.
		 */
		private Context m_context;
		public SelectedDropDown(Context context) {
			m_context = context;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			((WritingDialog)m_context).m_textWidth=pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
