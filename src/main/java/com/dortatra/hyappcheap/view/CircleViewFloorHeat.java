/*
 * Draws a ring of 96 small dots around the view's center and rotates it with a repeating linear
 * animator that sweeps 0 to π once per second. It has the same play, pause and attach handling as
 * the other circle views, with state in the public field state. The center is recomputed on each
 * size change. Each animator frame stores the angle and invalidates, and onDraw then places every
 * dot from that angle.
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

public class CircleViewFloorHeat extends View {
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	/**
	 * Defaults to 0, which is none of the constants, so playMusic has no effect until state is set
	 * or pauseMusic runs.
	 */
	public  int state;
	private float mCurrentRotateDegrees;
	/**
	 * Protected, so subclasses can read the ring geometry. mRadius is the ring radius and
	 * mCircleRadius the dot radius, both in pixels.
	 */
	protected float mCenterX, mCenterY;
	private Paint mPaint = new Paint();
	protected float mCircleRadius = 1;
	protected float mRadius = 285;
	private ValueAnimator mAnimator;

	public CircleViewFloorHeat(Context context) {
		this(context, null);
	}

	public CircleViewFloorHeat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleViewFloorHeat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w * 1.0f / 2;
		mCenterY = h * 1.0f / 2;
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
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach cancels the animator, so a re-attach restarts it here and pauses it again if
		// state is STATE_PAUSE.
		if (!mAnimator.isStarted()) {
			mAnimator.start();
			if (state == STATE_PAUSE) {
				mAnimator.pause();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The color is resolved on every frame before the dots are drawn.
		mPaint.setColor(getResources().getColor(R.color.weak_white));
		for (int i = 0; i < 96; i++) {
			// 96 steps of 0.06545 rad add up to about 6.283, one full turn, so the dots are evenly
			// spaced. π is 48 steps, so the jump from π back to 0 lands on the same dot positions
			// and looks seamless.
			double waveAngle = 0.06544984694978735 * i;
			float degree = (float) (waveAngle + mCurrentRotateDegrees);
			// Polar to screen coordinates. At i=0 and angle 0, the dot sits at (centerX+285,
			// centerY).
			float x = (float) (mCenterX + mRadius * Math.cos(degree));
			float y = (float) (mCenterY + mRadius * Math.sin(degree));
			canvas.drawCircle(x, y, mCircleRadius, mPaint);
		}
	}
	
	/**
	 * Restarts from 0 when stopped, and resumes from the paused angle when paused. Any other state
	 * leaves the animator alone.
	 */
	public void playMusic(){
		if(state==STATE_STOP){
			mAnimator.start();
			state=STATE_PLAYING;
		}
		else if(state==STATE_PAUSE){
			mAnimator.resume();
			state=STATE_PLAYING;
		}
	}

	public void pauseMusic(){
		mAnimator.pause();
		state=STATE_PAUSE;
	}
}
