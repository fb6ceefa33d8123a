/*
 * Runs a repeating linear animator from 0 to π once per second and invalidates the view on every
 * frame. Play and pause state is kept in the public field state. The animator starts at
 * construction, is cancelled on detach and restarted on attach, and is paused again there if state
 * is STATE_PAUSE. playMusic and pauseMusic drive the animator and update state.
 */
package com.dortatra.hyappcheap.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleViewBig extends View {
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	/**
	 * Starts at 0, which matches no constant, so playMusic does nothing until pauseMusic runs or a
	 * value is assigned.
	 */
	public  int state;
	private float mCurrentRotateDegrees;
	private float mCenterX, mCenterY;
	private Paint mPaint = new Paint();
	private float mCircleRadius = 2;
	private float mRadius = 306;
	private ValueAnimator mAnimator;

	public CircleViewBig(Context context) {
		this(context, null);
	}

	public CircleViewBig(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleViewBig(Context context, AttributeSet attrs, int defStyle) {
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
		// Values are in radians. Because of the infinite repeat, the value jumps from π back to 0
		// each second.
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
		// Cancel on detach leaves the animator not started, so a later attach restarts it. The
		// first attach after construction finds it already running.
		if (!mAnimator.isStarted()) {
			mAnimator.start();
			// Pauses again right after the restart, so a view that was paused before detaching
			// stays paused.
			if (state == STATE_PAUSE) {
				mAnimator.pause();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops frame callbacks so invalidate is not called on a detached view.
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void playMusic(){
		if(state==STATE_STOP){
			// From STATE_STOP the animation restarts at 0. From STATE_PAUSE, resume continues from
			// where it paused.
			mAnimator.start();
			state=STATE_PLAYING;
		}
		else if(state==STATE_PAUSE){
			mAnimator.resume();
			state=STATE_PLAYING;
		}
	}

	public void pauseMusic(){
		// Pauses whatever the current state is, including STATE_STOP or the initial 0.
		mAnimator.pause();
		state=STATE_PAUSE;
	}
}
