/*
 * Lets the user edit a caption's text, color, placement, size and width, and hands them back to
 * the activity that started it. On a restart after rotation the values come from the saved bundle;
 * otherwise they come from the shared-preferences store. A listener records each spinner choice as
 * an index, and the color chooser's result sets the color. OK writes the indexes to the store,
 * then sends the text, color and placement, plus the size and width as labels, and finishes.
 * Cancel finishes without storing anything.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * Edits caption text, text color, placement, text size and text width, saves them to the store
 * and returns them to the caller.
 */
public class CaptionDialog extends Activity {
	/**
	 * Request code used to start the color chooser; onActivityResult takes a color back only under
	 * this code.
	 */
	private static final int PICK_COLOR_REQUEST = 1;
	/**
	 * Packed ARGB color shown in m_imgTextColor, set from the bundle, the store or the chooser.
	 */
	private int m_textColor;
	private ImageView m_imgTextColor;
	/**
	 * Index into the capPlacement string array. Like m_textSize and m_textWidth, it is written
	 * only by SelectedDropDown and is saved in onSaveInstanceState.
	 */
	private int m_capPlacement;
	private int m_textSize;
	private int m_textWidth;
	private EditText m_edtCaption;
	private Spinner m_spinnerPlacement;
	private Spinner m_spinnerTextSize;
	private Spinner m_spinnerTextWidth;
	private Button m_btnTextColor;
	private Button m_btnOk;
	private Button m_btnCancel;
	private Resources m_resources;
	private static String TAG = "CaptionDialog";
	private Intent m_colorIntent;
	private TwoImagePlayStore m_store;
	/**
	 * Opens the store over the private preferences named by TwoImagePlay.TAG on first use and
	 * reuses that instance afterwards, so every read and write here goes to the same preferences.
	 */
	private TwoImagePlayStore getStore() {
		if (m_store==null)
			m_store = new TwoImagePlayStore(this.getSharedPreferences(TwoImagePlay.TAG, MODE_PRIVATE));
		return m_store;
	}
	/**
	 * Spinner labels. m_textSize and m_textWidth hold the selected index, not the label.
	 */
	private String[] m_textSizeArr = {"10","20","30","40","50","60","70","80","90","100"};
	private String[] m_textWidthArr = {"1","2","3","4","5","6","7","8","9","10"};

	/**
	 * Must run after setContentView, because every view is looked up by id; each control is filled
	 * from savedInstanceState when it is non-null, and from the stored Caption otherwise.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_store = this.getStore();
		m_colorIntent = new Intent();
		m_colorIntent.setClass(this, MyColorChooser.class);
		// Stays null when restoring from a bundle; every use of node below is inside an else
		// branch, so that path never touches it.
		Caption node = null;
		m_imgTextColor = (ImageView)findViewById(R.id.imgColor);
		if (savedInstanceState != null) {
			m_textColor = savedInstanceState.getInt("m_textColor");
		} else {
			node = this.getStore().getFromCaption();
			// A stored 0 is treated as unset, as the canvas does for the writing color.
			m_textColor = node.m_textColor == 0 ? MyColorChooser.DEFAULT_DRAW_COLOR : node.m_textColor;
		}
		m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));

		m_edtCaption = (EditText)findViewById(R.id.edtCaption);
		if (savedInstanceState != null) {
			m_edtCaption.setText(savedInstanceState.getString("m_caption"));
		} else {
			m_edtCaption.setText(node.m_caption);
		}

		// Positions are the placements MyImageView draws, 0 left top to 8 right bottom.
		m_spinnerPlacement = (Spinner)findViewById(R.id.spinnerPlacement);
		ArrayAdapter<String> adapterPlacement = new ArrayAdapter<String>(this,R.layout.spinner_view, m_resources.getStringArray(R.array.capPlacement));
		adapterPlacement.setDropDownViewResource(R.layout.spinner_view_dropdown);
		m_spinnerPlacement.setAdapter(adapterPlacement);
		if (savedInstanceState != null) {
			m_spinnerPlacement.setSelection(savedInstanceState.getInt("m_capPlacement"));
		} else {
			m_spinnerPlacement.setSelection(node.m_capPlacement);
		}
		// The listener is attached after setSelection; until it reports a position, m_capPlacement
		// keeps its default of 0, as m_textSize and m_textWidth do.
		m_spinnerPlacement.setOnItemSelectedListener(new SelectedDropDown(this,1));

		m_spinnerTextSize = (Spinner)findViewById(R.id.spinnerTextSize);
		// The labels are the sizes, but the stored and saved value is the index, so index 3 shows
		// "40".
		ArrayAdapter<String> adapterTextSize = new ArrayAdapter<String>(this,R.layout.spinner_view, m_textSizeArr);
		adapterTextSize.setDropDownViewResource(R.layout.spinner_view_dropdown);
		m_spinnerTextSize.setAdapter(adapterTextSize);
		if (savedInstanceState != null) {
			m_spinnerTextSize.setSelection(savedInstanceState.getInt("m_textSize"));
		} else {
			m_spinnerTextSize.setSelection(node.m_textSize);
		}
		m_spinnerTextSize.setOnItemSelectedListener(new SelectedDropDown(this,2));

		m_spinnerTextWidth = (Spinner)findViewById(R.id.spinnerTextWidth);
		ArrayAdapter<String> adapterTextWidth = new ArrayAdapter<String>(this,R.layout.spinner_view, m_textWidthArr);
		adapterTextWidth.setDropDownViewResource(R.layout.spinner_view_dropdown);
		m_spinnerTextWidth.setAdapter(adapterTextWidth);
		if (savedInstanceState != null) {
			m_spinnerTextWidth.setSelection(savedInstanceState.getInt("m_textWidth"));
		} else {
			m_spinnerTextWidth.setSelection(node.m_textWidth);
		}
		m_spinnerTextWidth.setOnItemSelectedListener(new SelectedDropDown(this,3));

		m_btnTextColor = (Button)findViewById(R.id.btnTextColor);
		m_btnTextColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The picked color comes back through onActivityResult as the result code.
                startActivityForResult(m_colorIntent, PICK_COLOR_REQUEST);
			}
		});

		m_btnOk = (Button)findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String caption = m_edtCaption.getText().toString();
				// Saved before the result is sent, so the dialog reopens with these values; size
				// and width are stored as indexes.
				CaptionDialog.this.getStore().putToCaption(new Caption(caption,m_textColor,m_capPlacement,m_textSize,m_textWidth));

				// The caller reads the extras "caption", "textColor", "capPlacement", "textSize"
				// and "textWidth"; for example, size index 3 and width index 0 go out as "40" and
				// "1".
				Intent data = new Intent();
				data.putExtra("caption", caption);
				data.putExtra("textColor", m_textColor);
				data.putExtra("capPlacement", m_capPlacement);
				// Size and width are sent as their label strings, which the canvas parses.
				data.putExtra("textSize", m_textSizeArr[m_textSize]);
				data.putExtra("textWidth", m_textWidthArr[m_textWidth]);
				setResult(RESULT_CANCELED,data);
				finish();
			}
		});

		m_btnCancel  = (Button)findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves the store untouched and sets no result, so edits made here are
				// dropped.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the color chooser returns the picked color as the result code
		if ((requestCode == PICK_COLOR_REQUEST) && (data != null)) {
			// A missing "cancel" extra counts as false, so the color is taken; a null data leaves
			// the previous color in place.
			if (!data.getBooleanExtra("cancel", false)) {
				m_textColor = resultCode;
				m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys match the ones init reads back; size and width are saved as spinner indexes,
		// not labels.
		outState.putInt("m_textColor", m_textColor);
		outState.putString("m_caption", m_edtCaption.getText().toString());
		outState.putInt("m_capPlacement", m_capPlacement);
		outState.putInt("m_textSize", m_textSize);
		outState.putInt("m_textWidth", m_textWidth);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.caption);

		init(savedInstanceState);
	}

	/**
	 * Mode 1 copies the selected position into m_capPlacement, mode 2 into m_textSize and mode 3
	 * into m_textWidth.
	 */
	class SelectedDropDown implements AdapterView.OnItemSelectedListener {
		/**
		 * Cast back to CaptionDialog in onItemSelected, so it must be the enclosing dialog.
		 */
		private Context m_context;
		private int m_mode;
		public SelectedDropDown(Context context, int mode) {
			m_context = context;
			m_mode = mode;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			// A mode other than 1, 2 or 3 ignores the selection.
			if (m_mode==1) {
				((CaptionDialog)m_context).m_capPlacement=pos;
			} else if (m_mode==2) {
				((CaptionDialog)m_context).m_textSize=pos;
			} else if (m_mode==3) {
				((CaptionDialog)m_context).m_textWidth=pos;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
