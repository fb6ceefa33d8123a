package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rotating ring of dots of CircleViewFloorHeat, with bigger dots and the ring fitted to the
 * view's size. playMusic resumes the rotation and pauseMusic holds it.
 */
public class CircleView extends CircleViewFloorHeat {

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCircleRadius = 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The ring touches the nearer pair of edges, less one dot.
		mRadius = Math.min(mCenterX, mCenterY) - mCircleRadius;
	}
}
