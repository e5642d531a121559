/*
 * Lets the user pick one string from an array in a single-choice alert and reports the pick to a
 * listener. Callers set the title, options, starting position and listener before calling show().
 * Each show() builds and shows a fresh AlertDialog from a Builder. m_selectedPos is shared by the
 * item taps and the OK button, and it keeps the last tap for the next show().
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.EventListener;
import java.util.EventObject;

public class OptionChooserDialog extends AlertDialog
{
	private static String TAG = "OptionChooserDialog";

	public interface OptionSelectedListener extends EventListener {
        public void optionSelected(OptionSelectedEvent event);
    }   
    public class OptionSelectedEvent extends EventObject {
    	
    	private String m_selectedOption;
    	private int m_selectedOptionPos;
    	
    	public String getSelectedOption(){return m_selectedOption;}
    	public int getSelectedOptionPos(){return m_selectedOptionPos;}
          
        /**
         * The source must be the chosen option String, because it is cast to String and returned
         * by getSelectedOption.
         */
        public OptionSelectedEvent(Object source, int pos) {
            super(source);
            m_selectedOption = (String) source;
            m_selectedOptionPos = pos;
        }	
    }
    
	private OptionSelectedListener m_optionSelectedListener;
	/**
	 * Index of the checked item. It starts at 0, changes on every item tap, and is not reset on
	 * cancel.
	 */
	private int m_selectedPos;
	private String m_title;
	private String[] m_options;
	
	public void setOnOptionSelectedListener(OptionSelectedListener osl){m_optionSelectedListener = osl;}
	public void setSelectedPos(int pos){m_selectedPos = pos;}
	public void setTitle(String title){m_title = title;}
	public void setData(String[] options){m_options = options;}
	
	public OptionChooserDialog(Context context,	int theme) {super(context, theme);}
	public OptionChooserDialog(Context context, boolean cancelable,	DialogInterface.OnCancelListener cancelListener) {super(context, cancelable, cancelListener);}
	public OptionChooserDialog(Context context) {super(context);}

	private void createDialog()
	{
		AlertDialog.Builder alertBox = new AlertDialog.Builder(getContext());
		alertBox.setTitle(m_title);
		// With null or empty options nothing is built or shown, and the listener is never called.
		if (m_options != null && m_options.length != 0)
		{
			alertBox.setSingleChoiceItems(m_options,  m_selectedPos, new DialogInterface.OnClickListener() 
			{
		        public void onClick(DialogInterface dialog, int selectedPos) 
		        {
		        	// Tapping an item only records it; the choice is reported on OK. With options
		        	// {"A","B","C"} and position 1 checked, tapping "C" sets 2, and OK then sends
		        	// an event holding "C" and 2.
		        	m_selectedPos = selectedPos;
		        }
		    }
			);
			alertBox.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
			{
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {
	            	// No listener set means OK simply closes the alert without reporting.
	            	if (m_optionSelectedListener != null) m_optionSelectedListener.optionSelected(new OptionSelectedEvent(m_options[m_selectedPos], m_selectedPos));
	            }
	        });
	
			alertBox.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() 
			{
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {
	                // Canceled.
	            	dialog.cancel();
	            }
	        });
			alertBox.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void show() 
	{
		//shows the builder's dialog instead of this one
		createDialog();
	}
}
