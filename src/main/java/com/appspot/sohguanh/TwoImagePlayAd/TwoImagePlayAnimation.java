/*
 * Animates a view by building its transform matrix and alpha from up to five optional effects:
 * rotation, scaling, skew, translation and fading. Callers set effect codes and a duration in
 * seconds through the setNew methods before the animation starts. initialize then applies the
 * duration and a linear timing, and applyTransformation combines the enabled effects for each
 * frame. Pivots and slide distances come from display metrics captured by the Display constructor.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class TwoImagePlayAnimation extends Animation {
	/**
	 * Milliseconds; defaults to 3 seconds.
	 */
	private int m_duration = 3000;
	/**
	 * -1 turns an effect off, as does any code without a branch in applyTransformation.
	 */
	private int m_rotate = -1;
	private int m_scale = -1;
	private int m_skew = -1;
	private int m_translate = -1;
	private int m_alpha = -1;
	/**
	 * Filled only by the Display constructor; it supplies the centre pivot and the slide
	 * distances.
	 */
	private DisplayMetrics m_metrics;
	
	public TwoImagePlayAnimation() {
		super();
	}
	public TwoImagePlayAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TwoImagePlayAnimation(Context context, Display disp) {
		super();
		m_metrics = new DisplayMetrics();
		disp.getMetrics(m_metrics);
	}
	
	/**
	 * Converts seconds to milliseconds, e.g. 5 becomes 5000; the value takes effect when
	 * initialize runs.
	 */
	public void setNewDuration(int duration) {
		m_duration = duration * 1000;
	}
	
	public void setNewRotate(int rotate) {
		m_rotate = rotate;
	}
	
	public void setNewScale(int scale) {
		m_scale = scale;
	}
	
	public void setNewSkew(int skew) {
		m_skew = skew;
	}
	
	public void setNewTranslate(int translate) {
		m_translate = translate;
	}
	
	public void setNewAlpha(int alpha) {
		m_alpha = alpha;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The duration is read here, so setNewDuration must be called before the animation starts.
		setDuration( m_duration );
		setFillAfter(false);
		// Linear timing makes interpolatedTime equal to the elapsed fraction of the duration.
		setInterpolator(new LinearInterpolator());
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Each effect is post-concatenated in the order rotate, scale, skew, translate, so the
		// translation moves the already-rotated and scaled image; rotation, scaling and skew pivot
		// on the screen centre.
		Matrix matrix = t.getMatrix();
		if (m_rotate == 0)
			matrix.postRotate(360 * interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		else if (m_rotate == 1) //go in AntiClockwise
			matrix.postRotate(-360 * interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		// Code 0 grows from nothing to full size (half size at t = 0.5); code 1 shrinks from full
		// size to nothing.
		if (m_scale == 0)
			matrix.postScale( interpolatedTime,  interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		else if (m_scale == 1) //start at 100% and shrink
			matrix.postScale( 1.0f - interpolatedTime,  1.0f - interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		if (m_skew == 0) 
			matrix.postSkew( interpolatedTime,  interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		else if (m_skew == 1) 
			matrix.postSkew( 1.0f - interpolatedTime,  1.0f - interpolatedTime, m_metrics.widthPixels/2, m_metrics.heightPixels/2);
		// Each case begins a full screen away and ends at rest; e.g. case 0 at t = 0.25 shifts by
		// -0.75 × width, so the image slides in from the left.
		if (m_translate == 0)
			matrix.postTranslate( -(1.0f - interpolatedTime)*m_metrics.widthPixels, 0);
		else if (m_translate == 1)
			matrix.postTranslate( (1.0f - interpolatedTime)*m_metrics.widthPixels, 0);
		else if (m_translate == 2) 
			matrix.postTranslate( 0, -(1.0f - interpolatedTime)*m_metrics.heightPixels);
		else if (m_translate == 3)
			matrix.postTranslate( 0, (1.0f - interpolatedTime)*m_metrics.heightPixels);
		else if (m_translate == 4)
			matrix.postTranslate( -(1.0f - interpolatedTime)*m_metrics.widthPixels, -(1.0f - interpolatedTime)*m_metrics.heightPixels);
		else if (m_translate == 5)
			matrix.postTranslate( (1.0f - interpolatedTime)*m_metrics.widthPixels, -(1.0f - interpolatedTime)*m_metrics.heightPixels);
		else if (m_translate == 6)
			matrix.postTranslate( -(1.0f - interpolatedTime)*m_metrics.widthPixels, (1.0f - interpolatedTime)*m_metrics.heightPixels);
		else if (m_translate == 7)
			matrix.postTranslate( (1.0f - interpolatedTime)*m_metrics.widthPixels, (1.0f - interpolatedTime)*m_metrics.heightPixels);
		// Code 0 fades in from transparent and code 1 fades out to transparent.
		if (m_alpha == 0)
			t.setAlpha(interpolatedTime);
		else if (m_alpha == 1)
			t.setAlpha(1.0f - interpolatedTime);
	}
	
}
