/*
 * Activity that collects short X and Y translation entries and returns them as strings under the
 * "translate" extra. onCreate removes the title bar and then init builds the content, which is the
 * translate_xy form wrapped in a table fixed at 90% of the screen width. Both fields share the
 * same filters, and their typed text is kept in the Bundle so it survives recreation.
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

public class TranslateXYDialog extends Activity
{
	private static String TAG = "TranslateXYDialog";
	private EditText m_edtTranslateX;
	private EditText m_edtTranslateY;
	private Button m_btnOk;
	private Button m_btnCancel;
	
	private void init(Bundle savedInstanceState)
	{
		LinearLayout view = null;
		LayoutInflater inflater = getLayoutInflater();
		
		view = (LinearLayout) inflater.inflate(R.layout.translate_xy, null);

		MyTableLayout2 table = new MyTableLayout2(this, this.getWindowManager());
		table.addView(view);
		
		setContentView(table);

		m_edtTranslateX = (EditText) findViewById(R.id.translateX);
		m_edtTranslateX.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		m_edtTranslateY = (EditText) findViewById(R.id.translateY);
		m_edtTranslateY.setFilters(new InputFilter[]{new MyFilter(),  new InputFilter.LengthFilter(2)});//filter input chars, max length of 2 chars
		
		//Restore previously entered values
        if (savedInstanceState != null) 
        {
        	// Applies only when a saved state exists; otherwise the fields start as the layout
        	// sets them.
        	m_edtTranslateX.setText(savedInstanceState.getString("translateX"));
        	m_edtTranslateY.setText(savedInstanceState.getString("translateY"));
        }
        
        m_btnOk = (Button) findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent data = new Intent();
				String translateX = m_edtTranslateX.getText().toString();
				// Each blank field is sent as "0", so the caller always gets two non-empty
				// strings. X "10" with Y blank yields {"10", "0"}.
				if (translateX == null || "".equalsIgnoreCase(translateX)) translateX = "0";
				String translateY = m_edtTranslateY.getText().toString();
				if (translateY == null || "".equalsIgnoreCase(translateY)) translateY = "0";
				data.putExtra("translate", new String[]{translateX,translateY});
				TranslateXYDialog.this.setResult(RESULT_CANCELED, data);
				TranslateXYDialog.this.finish();
			}
		}
		);
		m_btnCancel = (Button) findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(
			new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Closes without attaching data, so the caller receives no "translate" extra.
					TranslateXYDialog.this.finish(); //Cancel
				}
			}
		);		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Keeps the raw text, blank included; the blank-to-"0" replacement happens only on OK.
		outState.putString("translateX", m_edtTranslateX.getText().toString());
		outState.putString("translateY", m_edtTranslateY.getText().toString());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must run before init calls setContentView, or the title bar request is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the title bar
        init(savedInstanceState);
	}
}
