/*
 * Table layout whose width is forced to 90% of the display's pixel width while the parent's height
 * spec passes through unchanged. The display metrics are read once at construction, through either
 * the given WindowManager or the system one.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableLayout;

class MyTableLayout2  extends TableLayout	
{
	private WindowManager m_windowMgr;
	private DisplayMetrics m_metrics;
	
	/**
	 * Needs m_windowMgr already set, as every constructor does before calling it, since it reads
	 * the display through it.
	 */
	private void init()
	{
		m_metrics = new DisplayMetrics();
		m_windowMgr.getDefaultDisplay().getMetrics(m_metrics);
	}
	
	public MyTableLayout2(Context context, WindowManager wm)
	{
		super(context);
		m_windowMgr = wm;
		init();
	}
	
	public MyTableLayout2(Context context)
	{
		super(context);
		m_windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		init();
	}

	public MyTableLayout2(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		m_windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		init();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
        // A 480-pixel-wide display gives floor(432.0) = 432. The suggested minimum only matters if
        // it is larger.
        int width = (int)Math.floor(0.9 * m_metrics.widthPixels);
        if (width < getSuggestedMinimumWidth()) width = getSuggestedMinimumWidth();

		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width , View.MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
