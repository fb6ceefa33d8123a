/*
 * Draws a filled wave whose horizontal offset comes from an endlessly repeating ValueAnimator.
 * Each animation frame stores the animated angle in mPhase and calls invalidate, and onDraw
 * rebuilds the one shared Path from that phase. start builds a new animator only when none is
 * running. stop, and detaching from the window, cancel it and drop the reference, so a later start
 * creates a fresh one.
 */
package com.dortatra.hyappcheap.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A translucent sine wave, filled below its crest line, that scrolls sideways while started.
 * start() also fades the view in, since the caller sets alpha 0 just before.
 */
public class ParallaxView extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	/**
	 * Wave offset in radians, between 0 and 2π. The animator's update listener writes it and
	 * onDraw reads it.
	 */
	private float mPhase;
	private ValueAnimator mAnimator;

	public ParallaxView(Context context) {
		this(context, null);
	}

	public ParallaxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParallaxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(0x50, 0xFF, 0xFF, 0xFF));
	}

	public void start() {
		// The fade runs on every call, even when the animator is already running and the method
		// returns early.
		animate().alpha(1f).setDuration(1000);
		if (mAnimator != null && mAnimator.isRunning()) {
			return;
		}
		// One cycle covers exactly 0 to 2π, so with a linear interpolator each repeat starts on
		// the same wave shape and the loop shows no jump.
		mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
		mAnimator.setDuration(2000);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				mPhase = (Float) animator.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	public void stop() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops update callbacks from invalidating a view that is no longer
		// attached.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Skips drawing until layout gives a size. With w at zero, the x / w term would not be
		// finite.
		if (w == 0 || h == 0) {
			return;
		}
		// One full wave across the width; the crest line moves right as the phase grows.
		float amplitude = h / 4f;
		mPath.reset();
		// The path starts at the bottom-left corner, follows the curve, then returns along the
		// bottom edge, so the fill covers the area under the curve.
		mPath.moveTo(0, h);
		// Samples every 4 pixels, so a width of 400 gives 101 points. When w is not a multiple of
		// 4, the last sample falls short of w and lineTo(w, h) covers the gap.
		for (int x = 0; x <= w; x += 4) {
			// y stays between h/4 and 3h/4. For example, with h 200, phase 0 and x = w/4, y is 100
			// + 50 · sin(π/2) = 150.
			float y = (float) (h / 2f + amplitude * Math.sin(2 * Math.PI * x / w - mPhase));
			mPath.lineTo(x, y);
		}
		mPath.lineTo(w, h);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
