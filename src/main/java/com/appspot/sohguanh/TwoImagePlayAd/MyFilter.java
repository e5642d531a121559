package com.appspot.sohguanh.TwoImagePlayAd;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an insertion through only if it is all digits; anything else is dropped.
 */
class MyFilter implements InputFilter {

    public MyFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend)
    {
        try
        {
            // toString also takes a spannable source, as some keyboards give.
            String value =  source.subSequence(start, end).toString(); // gets value that are about to added
        	
        	// Null keeps the source as typed; "" replaces it with nothing. A deletion has an empty
        	// source, gets "", and still deletes.
        	return value.matches("^\\d+$") ? null : ""; //accept the input only if numeric
        }
        catch (IndexOutOfBoundsException e)
        {
        }
        catch (NullPointerException e1)
        {
        }
        catch (ClassCastException c1)
        {
        }
        catch (Exception e2)
        {
        }
        return "";
      }
}
