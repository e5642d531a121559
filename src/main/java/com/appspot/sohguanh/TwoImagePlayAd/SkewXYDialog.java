/*
 * Activity that collects short X and Y skew entries and hands them back as strings under the
 * "skew" extra. onCreate hides the title bar, then init shows the skew_xy form inside a table
 * sized to 90% of the display width. The two fields carry identical filters, and their text
 * survives recreation through the saved Bundle.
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

public class SkewXYDialog extends Activity
{
	private static String TAG = "SkewXYDialog";
	private EditText m_edtSkewX;
	private EditText m_edtSkewY;
	private Button m_btnOk;
	private Button m_btnCancel;
	
	private void init(Bundle savedInstanceState)
	{
		LinearLayout view = null;
		LayoutInflater inflater = getLayoutInflater();
		
		view = (LinearLayout) inflater.inflate(R.layout.skew_xy, null);

		MyTableLayout2 table = new MyTableLayout2(this, this.getWindowManager());
		table.addView(view);
		
		setContentView(table);

		m_edtSkewX = (EditText) findViewById(R.id.skewX);
		m_edtSkewX.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		m_edtSkewY = (EditText) findViewById(R.id.skewY);
		m_edtSkewY.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		//Restore previously entered values
        if (savedInstanceState != null) 
        {
        	// Runs only on recreation; the keys match those written in onSaveInstanceState.
        	m_edtSkewX.setText(savedInstanceState.getString("skewX"));
        	m_edtSkewY.setText(savedInstanceState.getString("skewY"));
        }
        
        m_btnOk = (Button) findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent data = new Intent();
				String skewX = m_edtSkewX.getText().toString();
				// Blank entries are replaced with "0" so the array always has two non-empty
				// values. A blank X with Y "5" gives {"0", "5"}.
				if (skewX == null || "".equalsIgnoreCase(skewX)) skewX = "0";
				String skewY = m_edtSkewY.getText().toString();
				if (skewY == null || "".equalsIgnoreCase(skewY)) skewY = "0";
				data.putExtra("skew", new String[]{skewX,skewY});
				SkewXYDialog.this.setResult(RESULT_CANCELED, data);
				SkewXYDialog.this.finish();
			}
		}
		);
		m_btnCancel = (Button) findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Finishes without result data, so no "skew" extra reaches the caller.
					SkewXYDialog.this.finish(); //Cancel
				}
			}
		);		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Saves the text exactly as typed, blank included.
		outState.putString("skewX", m_edtSkewX.getText().toString());
		outState.putString("skewY", m_edtSkewY.getText().toString());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Has to precede setContentView in init, since Android rejects feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the title bar
        init(savedInstanceState);
	}
}
