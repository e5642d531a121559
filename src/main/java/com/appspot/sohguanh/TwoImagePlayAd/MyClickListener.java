/*
 * Click handler for one palette swatch: it stores its color as the chooser's selection and
 * repaints the preview, so the context must be a MyColorChooser.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

class MyClickListener implements View.OnClickListener {
	private Context m_context;
	private int m_color;
	
	public MyClickListener(Context context, int color) {
		m_context = context;
		m_color = color;
	}

	@Override
	public void onClick(View v) {
		((MyColorChooser)m_context).m_selectedColor = m_color;
		((MyColorChooser)m_context).m_selectedColorView.setImageDrawable(new ColorDrawable(m_color));
	}
}
