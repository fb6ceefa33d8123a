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
 * A rotating ring of 96 dots, as CircleViewFloorHeat draws, with the ring fitted to the view's
 * size. playMusic resumes the rotation and pauseMusic holds it.
 */
public class CircleView extends View {
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	public  int state;
	private float mCurrentRotateDegrees;
	private float mCenterX, mCenterY;
	private Paint mPaint = new Paint();
	private float mCircleRadius = 2;
	private float mRadius;
	private ValueAnimator mAnimator;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w * 1.0f / 2;
		mCenterY = h * 1.0f / 2;
		// The ring touches the nearer pair of edges, less one dot.
		mRadius = Math.min(mCenterX, mCenterY) - mCircleRadius;
	}

	private void init() {
		mPaint.setStyle(Paint.Style.FILL);
		// Half a turn per second; a pi shift is 48 dot spacings, so each repeat joins up.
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
		for (int i = 0; i < 96; i++) {
			// 2*pi/96 between dots.
			double waveAngle = 0.06544984694978735 * i;
			float degree = (float) (waveAngle + mCurrentRotateDegrees);
			float x = (float) (mCenterX + mRadius * Math.cos(degree));
			float y = (float) (mCenterY + mRadius * Math.sin(degree));
			canvas.drawCircle(x, y, mCircleRadius, mPaint);
		}
	}

	public void playMusic(){
		// As in the other circle views, this plays only from STOP or PAUSE.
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
