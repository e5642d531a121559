/*
 * Shows a view whose size comes from fractions of the display's pixel size. The view is filled
 * with a rounded rectangle painted by a sweep gradient, with a black one-line label centred on it.
 * The programmatic constructor takes the label, the width and height fractions, and a
 * WindowManager used once to read the display metrics. onSizeChanged re-centres the gradient
 * whenever the size changes, and onDraw reads the current size and label on each pass.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Rounded box with a centred one-line label, sized as a fraction of the screen. Inflated from a
 * layout it has no label and takes its suggested minimum size.
 */
public class MyRoundRectView extends View
{
	/**
	 * Translucent ARGB colours with a 0x80 alpha byte, about half opacity. Pink and purple are the
	 * middle stops of the sweep gradient.
	 */
	public static int LIGHT_PINK = 0x80FFCCFF;
	public static int LIGHT_GREEN = 0x80CCFF00;
	public static int LIGHT_PURPLE = 0x80CC99FF;

	private Paint m_paint;
	private Paint m_paintBackground;
	private String m_displayLabel;
	private int m_backgrdColor;
	/**
	 * Fractions of the display width and height, so 0.5 means half the screen. The layout
	 * constructors never set them, so they stay 0 there.
	 */
	private float m_width;
	private float m_height;
	/**
	 * Filled once at construction, so onMeasure uses the display size as it was then.
	 */
	private DisplayMetrics m_metrics;
	private Context m_context;
	
	public MyRoundRectView(Context context, String displayLabel, float width, float height, WindowManager windowManager) 
	{
		super(context);

		m_context = context;
		
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setColor(Color.BLACK);
		m_paint.setStrokeWidth(10);
		m_paint.setTextSize(18f);
		m_paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
		// getWidth() and getHeight() are still 0 here; onSizeChanged centres the sweep.
		m_paintBackground.setShader (new SweepGradient(getWidth()/2, getHeight()/2,new int[] {Color.WHITE,LIGHT_PINK,LIGHT_PURPLE,Color.WHITE}, null));
        m_displayLabel = displayLabel;
        m_backgrdColor = Color.LTGRAY;
        m_width = width;
        m_height = height;
        m_metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(m_metrics );
    }
	
	public MyRoundRectView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public MyRoundRectView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		m_context = context;

		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setColor(Color.BLACK);
		m_paint.setStrokeWidth(10);
		m_paint.setTextSize(18f);
		m_paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_displayLabel = "";
        m_backgrdColor = Color.LTGRAY;
        m_metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(m_metrics);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Rebuilds the shader around the new centre; a 240x80 view sweeps around (120, 40). With
		// null positions the four colours are spaced evenly around the circle, and it starts and
		// ends on white so the join is continuous.
		m_paintBackground.setShader (new SweepGradient(w/2, h/2,new int[] {Color.WHITE,LIGHT_PINK,LIGHT_PURPLE,Color.WHITE}, null));
	}
	
	@Override
	public void setBackgroundColor(int color) 
	{
		// This overrides View's version, so the view's own background is not set; the colour is
		// only stored and a redraw is requested.
		m_backgrdColor = color;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
        super.onDraw(canvas);
        // Inset 10 px on the left and right but not at the top or bottom, with 10 px corner radii.
        canvas.drawRoundRect(new RectF(10, 0, getWidth() - 10, getHeight()) , 10, 10, m_paintBackground);
        float labelWidth = m_paint.measureText(m_displayLabel);
        Paint.FontMetrics fm = m_paint.getFontMetrics();
        // Centres the label. x leaves equal space on both sides: width 240 with a 60 px label
        // gives x = 90. The baseline is (height - ascent)/2, and ascent is negative, so height 80
        // with ascent -17 gives 48.5. An empty label draws nothing.
        canvas.drawText(m_displayLabel, 0, m_displayLabel.length(), (getWidth()- labelWidth)/2, (getHeight() - fm.ascent)/2, m_paint);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{  
		//size is a fraction of the screen size, but never below the suggested minimum
        int height = (int)Math.floor(m_height * m_metrics.heightPixels);
        int width = (int)Math.floor(m_width * m_metrics.widthPixels);
		if (height < getSuggestedMinimumHeight()) height =  getSuggestedMinimumHeight();
		if (width < getSuggestedMinimumWidth()) width = getSuggestedMinimumWidth();
		
		// Both specs are EXACTLY, so the parent's offered specs are ignored and the view measures
		// to exactly these sizes.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width , MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
