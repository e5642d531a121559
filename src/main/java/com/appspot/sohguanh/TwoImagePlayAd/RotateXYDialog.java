/*
 * Activity that asks for a rotation direction and an angle and returns them as a two-string array
 * under the "rotate" extra. onCreate removes the title bar before init builds the content, which
 * is the inflated form wrapped in a width-limited table. The spinner's listener copies the chosen
 * index into m_selectedAnglePos, which both OK and onSaveInstanceState read. After recreation the
 * radio states and the index come back from the saved Bundle.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

public class RotateXYDialog extends Activity
{
	private static String TAG = "RotateXYDialog";
	private RadioButton m_radioClockwise;
	private RadioButton m_radioAntiClockwise;
	private Spinner m_spinner;
	private Button m_btnOk;
	private Button m_btnCancel;
	/**
	 * Index into m_angleSelection. Only SelectedDropDown writes it after construction.
	 */
	private int m_selectedAnglePos = 0;
	/**
	 * Angles in 15-degree steps from 15 to 360, 24 entries. The spinner lists these, and the
	 * chosen index picks the string returned; index 2 gives "45".
	 */
	private String[] m_angleSelection =  {"15", "30", "45", "60", "75", "90", "105", "120", "135", "150", "165", "180", "195", "210", "225", "240", "255", "270", "285", "300", "315", "330", "345", "360"};
	
	private void init(Bundle savedInstanceState)
	{
		LinearLayout view = null;
		LayoutInflater inflater = getLayoutInflater();
		
		view = (LinearLayout) inflater.inflate(R.layout.rotate_xy, null);

		MyTableLayout2 table = new MyTableLayout2(this, this.getWindowManager());
		table.addView(view);
		
		setContentView(table);

		m_radioClockwise = (RadioButton) findViewById(R.id.radio_clockwise);
		m_radioAntiClockwise = (RadioButton) findViewById(R.id.radio_anti_clockwise);

		m_spinner = (Spinner) findViewById(R.id.spinnerAngle);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_view, m_angleSelection);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_view_dropdown);
		m_spinner.setAdapter(spinnerAdapter);
		m_spinner.setOnItemSelectedListener(new SelectedDropDown(this));

		//Restore previously entered values
        if (savedInstanceState != null) 
        {
        	// Keys match those written in onSaveInstanceState. Missing keys read as false and 0.
        	m_radioClockwise.setChecked(savedInstanceState.getBoolean("clockwise"));
        	m_radioAntiClockwise.setChecked(savedInstanceState.getBoolean("anti_clockwise"));
        	m_spinner.setSelection(savedInstanceState.getInt("anglePos"));
        }
        else
        {
        	// Fresh start: clockwise, with the first angle, "15".
        	m_radioClockwise.setChecked(true);
        	m_radioAntiClockwise.setChecked(false);
        	m_spinner.setSelection(0);
        }
        
        m_btnOk = (Button) findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent data = new Intent();
				//direction, angle: direction 1 clockwise, 0 anti-clockwise
				data.putExtra("rotate", new String[]{(m_radioClockwise.isChecked())?"1":"0", m_angleSelection[m_selectedAnglePos]});
				RotateXYDialog.this.setResult(RESULT_CANCELED, data);
				RotateXYDialog.this.finish();
			}
		}
		);
		m_btnCancel = (Button) findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Finishes without setting a result or any data.
					RotateXYDialog.this.finish(); //Cancel
				}
			}
		);		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Both radios are saved separately so each checked state comes back as it was.
		outState.putBoolean("clockwise", m_radioClockwise.isChecked());
		outState.putBoolean("anti_clockwise", m_radioAntiClockwise.isChecked());
		outState.putInt("anglePos", m_selectedAnglePos);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Android requires this before setContentView, which init calls, so this call must come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the title bar
        init(savedInstanceState);
	}
	
	class SelectedDropDown implements AdapterView.OnItemSelectedListener
	{
		private Context m_context;
		public SelectedDropDown(Context context)
		{
			m_context = context;
		}
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			((RotateXYDialog)m_context).m_selectedAnglePos = position;
		}
		  
		/**
		 * A cleared selection leaves the last index in place.
		 */
		public void onNothingSelected(AdapterView<?> parent) {  }
	}
}
