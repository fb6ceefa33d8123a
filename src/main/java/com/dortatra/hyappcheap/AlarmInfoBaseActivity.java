/*
 * Base activity that drives a repeating callback for subclasses. startSniff starts a background
 * thread that, while sBaseThreadRun is true, posts MSG_BASE_SNIFF to mBaseHandler and then sleeps
 * for the interval. The handler calls onSniff for each message, so subclasses override onSniff for
 * periodic work. stopSniff clears the flag, and onDestroy also drops queued messages.
 */
package com.dortatra.hyappcheap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.dortatra.smartutils.HyLogger;

public class AlarmInfoBaseActivity extends Activity {
	public static final int MSG_BASE_SNIFF = 1001;
	public Context mContext = null;
	protected boolean sBaseThreadRun = false;
	private int mSniffInterval = 1000; // 1 sec

	private static final String TAG = "AlarmInfoBaseActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HyLogger.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it binds to that
	 * thread's looper and onSniff runs there, not on the sniff thread.
	 */
	protected Handler mBaseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_BASE_SNIFF: {
				onSniff();
				break;
			}
			default:
				break;
			}
		}
	};
	protected void onDestroy() {
		stopSniff();
		// Removing pending messages keeps ticks already queued by the thread from reaching onSniff
		// after destruction.
		mBaseHandler.removeMessages(MSG_BASE_SNIFF);
		super.onDestroy();
	}

	protected void onSniff() {

	}

	protected void startSniff(int interval) {
		// An out-of-range interval is only logged, and the value is still used.
		if (interval < 2 || interval > 10000) {
			HyLogger.e("AlarmInfoBaseActivity", "Sniff is only for short timer");
		}
		HyLogger.e("AlarmInfoBaseActivity", "start");
		mSniffInterval = interval;
		sBaseThreadRun = true;
		new Thread(new Runnable() {
			public void run() {
				while (sBaseThreadRun) {
					try {
						mBaseHandler.sendEmptyMessage(MSG_BASE_SNIFF);
						Thread.sleep(mSniffInterval);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	protected void stopSniff() {
		sBaseThreadRun = false;
		int delay = 0;
		try {
			// Give a short-interval sniff thread time to notice the stop flag
			if (mSniffInterval > 0 && mSniffInterval < 500) {
				delay = mSniffInterval + 10;
				Thread.sleep(delay);
			}
		} catch (InterruptedException ignore) {
		}
	}
}
