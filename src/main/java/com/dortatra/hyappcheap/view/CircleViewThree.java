/*
 * Draws a ring of 100 dots, 1 px in radius and 275 px from the view's center, rotated by an
 * animator that sweeps 0 to π radians each second and repeats forever. Each animator frame stores
 * the angle and invalidates, and onDraw repositions every dot. Detaching cancels the animator, and
 * re-attaching restarts it.
 */
package com.dortatra.hyappcheap.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dortatra.hyappcheap.R;

/**
 * This view has no play or pause control. Its animation starts in init and runs while the view
 * is attached to a window.
 */
public class CircleViewThree extends View {
	private float mCurrentRotateDegrees;
	private float mCenterX, mCenterY;
	private Paint mPaint = new Paint();
	private float mCircleRadius = 1;
	private float mRadius = 275;
	private ValueAnimator mAnimator;

	public CircleViewThree(Context context) {
		this(context, null);
	}

	public CircleViewThree(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleViewThree(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputed on every resize, so the ring stays centered. Before the first layout both
		// values are 0.
		mCenterX = w * 1.0f / 2;
		mCenterY = h * 1.0f / 2;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A cancel on detach clears the started flag, so only a re-attach restarts it here.
		if (!mAnimator.isStarted()) {
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}
	private void init() {
		mPaint.setStyle(Paint.Style.FILL);
		mAnimator = ValueAnimator.ofFloat(0f, (float) Math.PI);
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				mCurrentRotateDegrees = (Float) animator.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(getResources().getColor(R.color.weak_white));
		for (int i = 0; i < 100; i++) {
			// 100 steps of 0.06283 rad make one full turn. π equals 50 steps, so the wrap from π
			// back to 0 leaves the pattern unchanged.
			double waveAngle = 0.06283185307179587 * i;
			float degree = (float) (waveAngle + mCurrentRotateDegrees);
			float x = (float) (mCenterX + mRadius * Math.cos(degree));
			float y = (float) (mCenterY + mRadius * Math.sin(degree));
			canvas.drawCircle(x, y, mCircleRadius, mPaint);
		}
	}

}
