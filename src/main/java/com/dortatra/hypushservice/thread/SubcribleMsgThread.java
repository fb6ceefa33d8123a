/*
 * Runs one push subscription on its own thread. run() subscribes to the devStatus topic of the box
 * passed to the constructor. Each arriving message except "close" is relayed to the constructor's
 * listener, together with its topic.
 */
package com.dortatra.hypushservice.thread;

import android.util.Log;

import com.dortatra.hypushservice.hypush.OnMessageListenner;
import com.dortatra.hypushservice.hypush.PushManager;

/**
 * 订阅指定盒子的设备状态消息，并把非关闭消息转发给监听器
 */
public class SubcribleMsgThread extends Thread {

	private static final String TAG = "SubcribleMsgThread";
	private OnMessageListenner onMessageListenner;
	private String strBoxId = "";

	public SubcribleMsgThread(OnMessageListenner onMessageListenner,
			String strBoxId) {
		super();
		this.onMessageListenner = onMessageListenner;
		this.strBoxId = strBoxId;
	}

	@Override
	public void run() {
		super.run();
		// The topic is built from strBoxId, e.g. id abc gives hc2/abc/devStatus; a null id gives
		// hc2/null/devStatus.
		PushManager.subscribeMsg(new String[] { "hc2/" + strBoxId
				+ "/devStatus" }, new OnMessageListenner() {

			@Override
			public void onMessageArrived(String message, String topic) {
				// Runs at error level for every arrival, including "close" messages.
				Log.e(TAG, "订阅盒子的设备消息状态===strBoxId:" + strBoxId);
				// A "close" message is dropped. All other messages go to the constructor's
				// listener, which must not be null.
				if (message.equals("close")) {

				} else {
					onMessageListenner.onMessageArrived(message, topic);
				}
			}
		});
	}
}
