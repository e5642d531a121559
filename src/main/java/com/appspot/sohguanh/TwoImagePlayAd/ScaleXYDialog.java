/*
 * Activity that collects short X and Y scale entries and returns them as strings under the "scale"
 * extra. onCreate drops the title bar before init sets the content, which is the scale_xy form
 * inside a table held at 90% of the screen width. Both fields use the same input filters, and
 * their text is saved to and restored from the Bundle across recreation.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScaleXYDialog extends Activity
{
	private static String TAG = "ScaleXYDialog";
	private EditText m_edtScaleX;
	private EditText m_edtScaleY;
	private Button m_btnOk;
	private Button m_btnCancel;
	
	private void init(Bundle savedInstanceState)
	{
		LinearLayout view = null;
		LayoutInflater inflater = getLayoutInflater();
		
		view = (LinearLayout) inflater.inflate(R.layout.scale_xy, null);

		MyTableLayout2 table = new MyTableLayout2(this, this.getWindowManager());
		table.addView(view);
		
		setContentView(table);

		m_edtScaleX = (EditText) findViewById(R.id.scaleX);
		m_edtScaleX.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		m_edtScaleY = (EditText) findViewById(R.id.scaleY);
		m_edtScaleY.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		//Restore previously entered values
        if (savedInstanceState != null) 
        {
        	// Restores only when saved state exists; a new launch leaves both fields as the layout
        	// defines them.
        	m_edtScaleX.setText(savedInstanceState.getString("scaleX"));
        	m_edtScaleY.setText(savedInstanceState.getString("scaleY"));
        }

        
        m_btnOk = (Button) findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent data = new Intent();
				String scaleX = m_edtScaleX.getText().toString();
				// An empty field becomes "0", so the result always holds two non-empty strings. X
				// "2" with Y left blank gives {"2", "0"}.
				if (scaleX == null || "".equalsIgnoreCase(scaleX)) scaleX = "0";
				String scaleY = m_edtScaleY.getText().toString();
				if (scaleY == null || "".equalsIgnoreCase(scaleY)) scaleY = "0";
				data.putExtra("scale", new String[]{scaleX,scaleY});
				ScaleXYDialog.this.setResult(RESULT_CANCELED, data);
				ScaleXYDialog.this.finish();
			}
		}
		);
		m_btnCancel = (Button) findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Leaves without setting a result, so the caller gets no "scale" extra.
					ScaleXYDialog.this.finish(); //Cancel
				}
			}
		);		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Saves the raw text, blank included; the blank-to-"0" step happens only on OK.
		outState.putString("scaleX", m_edtScaleX.getText().toString());
		outState.putString("scaleY", m_edtScaleY.getText().toString());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which init calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the title bar
        init(savedInstanceState);
	}
}
