/*
 * Edits grid settings: line color, line width, and row and column counts. init fills the views
 * from the saved bundle after recreation, or on a fresh start from the Grid held by
 * TwoImagePlayStore. The color button opens MyColorChooser, and onActivityResult takes the picked
 * color back. The spinner listener keeps m_lineWidth as the chosen position. OK parses the counts,
 * writes a new Grid to the store, puts the values in the result extras and finishes; Cancel
 * finishes without writing anything.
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
import android.widget.ScrollView;
import android.widget.Spinner;

public class GridDialog extends Activity {
	private static final int PICK_COLOR_REQUEST = 1;
	private int m_lineColor;
	private ImageView m_imgLineColor;
	private int m_lineWidth;
	private Spinner m_spinnerLineWidth;
	private Button m_btnOk;
	private Button m_btnCancel;
	private ScrollView m_scrollView;
	private Resources m_resources;
	private static String TAG = "GridDialog";
	private EditText m_edtHorizRow;
	private EditText m_edtVertCol;	
	private Button m_btnLineColor;
	private Intent m_colorIntent;
	private TwoImagePlayStore m_store;
	/**
	 * Built on first use over the private shared preferences named by TwoImagePlay.TAG, so init
	 * and the OK handler share one store instance.
	 */
	private TwoImagePlayStore getStore() {
		if (m_store==null)
			m_store = new TwoImagePlayStore(this.getSharedPreferences(TwoImagePlay.TAG, MODE_PRIVATE));
		return m_store;
	}
	/**
	 * Position i shows width i+1, so m_lineWidth is an index from 0 to 29, not a width.
	 */
	private String[] m_lineWidthArr = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};

	
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_store = this.getStore();
		m_colorIntent = new Intent();
		m_colorIntent.setClass(this, MyColorChooser.class);
		// Stays null when a bundle is present; every read of node sits in an else branch, so it is
		// only used on a fresh start.
		Grid node = null;
		m_imgLineColor = (ImageView)findViewById(R.id.imgColor);
		if (savedInstanceState != null) {
			m_lineColor = savedInstanceState.getInt("m_lineColor");
		} else {
			node = this.getStore().getFromGrid();
			m_lineColor = node.m_lineColor;
		}
		m_imgLineColor.setImageDrawable(new ColorDrawable(m_lineColor));
		
		m_spinnerLineWidth = (Spinner)findViewById(R.id.spinnerTextWidth);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_view, m_lineWidthArr);
		adapter.setDropDownViewResource(R.layout.spinner_view_dropdown);

		m_spinnerLineWidth.setAdapter(adapter);
		// The restored value is a position in m_lineWidthArr, and it is set before the listener
		// below is attached.
		if (savedInstanceState != null) {
			m_spinnerLineWidth.setSelection(savedInstanceState.getInt("m_lineWidth"));
		} else {
			m_spinnerLineWidth.setSelection(node.m_lineWidth);
		}
		// Mode 2 makes the listener copy each selected position into m_lineWidth.
		m_spinnerLineWidth.setOnItemSelectedListener(new SelectedDropDown(this,2));

		m_btnLineColor = (Button)findViewById(R.id.btnTextColor);
		m_btnLineColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The pick comes back in onActivityResult under PICK_COLOR_REQUEST; this intent
                // carries no default_color extra.
                startActivityForResult(m_colorIntent, PICK_COLOR_REQUEST);
			}			
		});
		
		m_edtHorizRow = (EditText)findViewById(R.id.edtHorizRow);
		if (savedInstanceState != null) {
			m_edtHorizRow.setText(savedInstanceState.getString("m_horizRow"));
		} else {
			m_edtHorizRow.setText(node.m_gridRow + "");
		}
		
		m_edtVertCol = (EditText)findViewById(R.id.edtVertCol);
		if (savedInstanceState != null) {
			m_edtVertCol.setText(savedInstanceState.getString("m_vertCol"));
		} else {
			m_edtVertCol.setText(node.m_gridCol + "");
		}
		
		
		m_btnOk = (Button)findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty, non-numeric or out-of-int-range text throws NumberFormatException and
				// keeps the default 1, e.g. "" gives 1 and "4" gives 4.
				int horizRow=1;
				try {
					horizRow=Integer.parseInt(m_edtHorizRow.getText().toString());
				} catch (NumberFormatException e) {
				}
				int vertCol=1;
				try {
					vertCol=Integer.parseInt(m_edtVertCol.getText().toString());
				} catch (NumberFormatException e) {
				}
				
				// Stores the index, not the width, so the next fresh init can pass it straight to
				// setSelection.
				GridDialog.this.getStore().putToGrid(new Grid(m_lineColor,m_lineWidth,horizRow,vertCol));
				
				Intent data = new Intent();
				data.putExtra("lineColor", m_lineColor);
				// Turns the index into the width text, e.g. index 2 sends "3" as a String extra.
				data.putExtra("lineWidth", m_lineWidthArr[m_lineWidth]);
				data.putExtra("horizRow",horizRow);
				data.putExtra("vertCol",vertCol);
				setResult(RESULT_CANCELED,data);
				finish();					
			}			
		});
		
		m_btnCancel  = (Button)findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();					
			}			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the color chooser returns the picked color as the result code
		if ((requestCode == PICK_COLOR_REQUEST) && (data != null)) {
			// A cancel extra of true leaves the color unchanged; otherwise the result code becomes
			// the color and the swatch is repainted.
			if (data.getBooleanExtra("cancel", false)) {
			} else {
				m_lineColor = resultCode;
				m_imgLineColor.setImageDrawable(new ColorDrawable(m_lineColor));	
			}
    	}				
}
	
	@Override
	 protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    // Keeps the width as a spinner index and the counts as raw text, so unparsed input
	    // survives recreation and is parsed only on OK.
	    outState.putInt("m_lineColor", m_lineColor);
	    outState.putInt("m_lineWidth", m_lineWidth);
	    outState.putString("m_horizRow", m_edtHorizRow.getText().toString());
	    outState.putString("m_vertCol", m_edtVertCol.getText().toString());
	  }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Window features must be requested before setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	
    	setContentView(R.layout.grid);
    	
		// Runs after setContentView so the findViewById lookups in init can find the layout's
		// views.
		init(savedInstanceState);
    }
    
    /**
     * Tells spinners apart by m_mode. Only mode 2 acts, and m_context must be a GridDialog for the
     * cast.
     */
    class SelectedDropDown implements AdapterView.OnItemSelectedListener {
    	private Context m_context;
    	private int m_mode;
    	public SelectedDropDown(Context context, int mode) {
    		m_context = context;
    		m_mode = mode;
    	}

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
        	if (m_mode==2) {
        		((GridDialog)m_context).m_lineWidth=pos;
        	} 
          }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
     }
}
