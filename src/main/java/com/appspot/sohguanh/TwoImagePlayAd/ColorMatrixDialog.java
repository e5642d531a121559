/*
 * Lets the user set per-channel contrast and brightness plus transparency on seven SeekBars, then
 * hands the values back to the calling activity. onCreate inflates the layout and runs init. init
 * ties each bar to a field that mirrors its progress and seeds the bars from saved instance state,
 * or else from the stored ColorMatrixNode, then attaches the Reset, OK and Cancel handlers. OK
 * persists the seven values through TwoImagePlayStore and returns them as Intent extras.
 * onSaveInstanceState writes the same fields under the keys that init reads back.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * ColorMatrix Activity Form. Handles custom ColorMatrix selection
 */
public class ColorMatrixDialog extends Activity{
	private static String TAG = "ColorMatrixDialog"; 		
	private static final int MAX_VALUE = 100;
	private Resources m_resources = null;
	private Button		m_btnReset = null;
	private Button		m_btnOk = null;
	private Button		m_btnCancel = null;
	private SeekBar		m_sbContrastRed = null;
	private SeekBar		m_sbContrastGreen = null;
	private SeekBar		m_sbContrastBlue = null;
	private SeekBar		m_sbBrightRed = null;
	private SeekBar		m_sbBrightGreen = null;
	private SeekBar		m_sbBrightBlue = null;
	private SeekBar		m_sbTransparency = null;
	private ScrollView m_scrollview = null;
	private TwoImagePlayStore m_store = null;
	private int m_sbContrastRedValue = 50;		// mid-point of the SeekBar range (max 100)
	private int m_sbContrastGreenValue = 50;	// mid-point of the SeekBar range (max 100)
	private int m_sbContrastBlueValue = 50;		// mid-point of the SeekBar range (max 100)
	/**
	 * Brightness uses the same mid-point default of 50 as contrast. These initial values stay in
	 * effect for any bar whose setProgress call leaves its progress unchanged.
	 */
	private int m_sbBrightRedValue = 50;
	private int m_sbBrightGreenValue = 50;
	private int m_sbBrightBlueValue = 50;
	/**
	 * Transparency starts at 100, the top of the range, not at the mid-point.
	 */
	private int m_sbTransparencyValue = 100;
	
	/*
	 * Initialise Brightness Form
	 * 
	 * Same concept:
	 * For scale (contrast) and translate (brightness), seekbar set mid-point to as '50' during formation and reset
	 * For transparency, seekbar set at '100' during formation and reset
	 */
	private void init(Bundle savedInstanceState)
	{
		m_resources = getResources();
		m_store = new TwoImagePlayStore(getSharedPreferences(TwoImagePlay.TAG,MODE_PRIVATE));
		// Read up front. It goes unused when a saved bundle is present, and a null node leaves the
		// bars at their layout defaults.
		ColorMatrixNode cmnObj = m_store.getColorMatrixFromStore();
		// Each listener only copies progress into its field, and OK and onSaveInstanceState read
		// the fields, not the bars. The listeners must therefore be attached before any
		// setProgress below, because setProgress notifies them when the value changes.
		m_sbContrastRed = (SeekBar)findViewById(R.id.sbContrastRed);
		m_sbContrastRed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbContrastRedValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbContrastGreen = (SeekBar)findViewById(R.id.sbContrastGreen);
		m_sbContrastGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbContrastGreenValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbContrastBlue = (SeekBar)findViewById(R.id.sbContrastBlue);
		m_sbContrastBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbContrastBlueValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbBrightRed = (SeekBar)findViewById(R.id.sbBrightRed);
		m_sbBrightRed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbBrightRedValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbBrightGreen = (SeekBar)findViewById(R.id.sbBrightGreen);
		m_sbBrightGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbBrightGreenValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbBrightBlue = (SeekBar)findViewById(R.id.sbBrightBlue);
		m_sbBrightBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbBrightBlueValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		m_sbTransparency = (SeekBar)findViewById(R.id.sbTransparency);
		m_sbTransparency.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				m_sbTransparencyValue = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		// Saved instance state takes priority over the store. Bundle.getInt returns 0 for a
		// missing key, so an absent key would set that bar to zero.
		if ( savedInstanceState != null )
		{	// restore the values saved in onSaveInstanceState, e.g. after an orientation change
			m_sbContrastRed.setProgress(savedInstanceState.getInt("scaleRed"));
			m_sbContrastGreen.setProgress(savedInstanceState.getInt("scaleGreen"));
			m_sbContrastBlue.setProgress(savedInstanceState.getInt("scaleBlue"));
			m_sbBrightRed.setProgress(savedInstanceState.getInt("translateRed"));
			m_sbBrightGreen.setProgress(savedInstanceState.getInt("translateGreen"));
			m_sbBrightBlue.setProgress(savedInstanceState.getInt("translateBlue"));
			m_sbTransparency.setProgress(savedInstanceState.getInt("transparency"));
		}else if ( cmnObj != null )
		{	// else if user has been in this screen before, just reset to what user has done
			// -1 in the stored node marks a channel with no value, and the bar falls back to the
			// reset default. For example, m_scaleRed = -1 sets the bar to 50, while a stored 72
			// sets it to 72.
			if ( cmnObj.m_scaleRed == -1 )
			{
				m_sbContrastRed.setProgress(50);  
			}else
			{
				m_sbContrastRed.setProgress(cmnObj.m_scaleRed); 
			}
			if ( cmnObj.m_scaleGreen == -1 )
			{
				m_sbContrastGreen.setProgress(50);
			}else
			{
				m_sbContrastGreen.setProgress(cmnObj.m_scaleGreen);
			}
			if ( cmnObj.m_scaleBlue == -1 )
			{
				m_sbContrastBlue.setProgress(50);
			}else
			{
				m_sbContrastBlue.setProgress(cmnObj.m_scaleBlue);
			}
			if ( cmnObj.m_translateRed == -1 )
			{
				m_sbBrightRed.setProgress(50);
			}else
			{
				m_sbBrightRed.setProgress(cmnObj.m_translateRed);
			}
			if ( cmnObj.m_translateGreen == -1 )
			{
				m_sbBrightGreen.setProgress(50);
			}else
			{
				m_sbBrightGreen.setProgress(cmnObj.m_translateGreen);
			}
			if ( cmnObj.m_translateBlue == -1 )
			{
				m_sbBrightBlue.setProgress(50);
			}else
			{
				m_sbBrightBlue.setProgress(cmnObj.m_translateBlue);
			}
			// Transparency falls back to 100, not 50, to match the Reset button.
			if ( cmnObj.m_transparency == -1 )
			{
				m_sbTransparency.setProgress(100);
			}else
			{
				m_sbTransparency.setProgress(cmnObj.m_transparency);
			}
		}
		m_btnReset = (Button)findViewById(R.id.reset);
		// Reset only moves the bars, and the listeners then update the fields. Nothing is stored
		// until OK is pressed.
		m_btnReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				m_sbContrastRed.setProgress(50);
				m_sbContrastGreen.setProgress(50);
				m_sbContrastBlue.setProgress(50);
				m_sbBrightRed.setProgress(50);
				m_sbBrightGreen.setProgress(50);
				m_sbBrightBlue.setProgress(50);
				m_sbTransparency.setProgress(100);
			}
		});
		m_btnOk = (Button)findViewById(R.id.ok);
		m_btnOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				/*
				 * store the combination in here.
				 */
				m_store.putToColorMatrix(new ColorMatrixNode(m_sbContrastRedValue,m_sbContrastGreenValue,m_sbContrastBlueValue,m_sbBrightRedValue,m_sbBrightGreenValue,m_sbBrightBlueValue,m_sbTransparencyValue));
				// The extras use the same keys as the saved-instance bundle and carry the same
				// seven values just persisted, so the caller reads, for example, "scaleRed" for
				// the red contrast.
				Intent data = new Intent();
				data.putExtra("scaleRed", m_sbContrastRedValue);	
				data.putExtra("scaleGreen", m_sbContrastGreenValue);	
				data.putExtra("scaleBlue", m_sbContrastBlueValue);	
				data.putExtra("translateRed", m_sbBrightRedValue);
				data.putExtra("translateGreen", m_sbBrightGreenValue);
				data.putExtra("translateBlue", m_sbBrightBlueValue);
				data.putExtra("transparency", m_sbTransparencyValue);
				// Cancel also ends with RESULT_CANCELED, so the caller has to tell OK from Cancel by
				// whether a data Intent came back.
				setResult(RESULT_CANCELED,data);
				finish();
			}
		});
		m_btnCancel = (Button)findViewById(R.id.cancel);
		m_btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// finish without setResult gives the caller RESULT_CANCELED with no data Intent
				// and leaves the store unchanged.
				finish();
			}
		});		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{	// save the current values so they survive e.g. an orientation change
		// These keys must match the ones init reads back and the extras the OK button returns.
		super.onSaveInstanceState(outState);
		outState.putInt("scaleRed", m_sbContrastRedValue);
		outState.putInt("scaleGreen", m_sbContrastGreenValue);
		outState.putInt("scaleBlue", m_sbContrastBlueValue);
		outState.putInt("translateRed", m_sbBrightRedValue);
		outState.putInt("translateGreen", m_sbBrightGreenValue);
		outState.putInt("translateBlue", m_sbBrightBlueValue);
		outState.putInt("transparency", m_sbTransparencyValue);	
	}
	
	/**
	 * Called when screen is created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every bar and button with
		// findViewById.
		setContentView(R.layout.colormatrix);
		init(savedInstanceState);
	}
}
