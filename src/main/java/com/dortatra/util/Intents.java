/*
 * Gathers string constants used as broadcast action names, grouped into voice, device and scene
 * management, device control, text and alert reminders, and timers. Most use the com.dortatra
 * prefix, but the wake-up and proximity actions use com.cust.android. The class has no state or
 * methods, so senders and receivers agree only by using the same constant.
 */
package com.dortatra.util;

/**
 * 发送/接收广播Action列表
 */
public class Intents {

	/**语音AI部分**/
	public static final String ACTION_VOICE_START = "com.dortatra.voice.start";	
	public static final String ACTION_VOICE_TEXT2VOICE = "com.dortatra.voice.text2voice";	
	public static final String ACTION_VOICE_STATE_VOLUME = "com.dortatra.voice.state.volume";	
	public static final String ACTION_VOICE_STOP = "com.dortatra.voice.stop";	
	public static final String ACTION_VOICE_ERROR = "com.dortatra.voice.error";	
	
	
	public static final String ACTION_WIT_DEVICE_STATUS_CHANGE = "com.dortatra.device.statusChange";	
	public static final String ACTION_WIT_REQUEST_CURRENT_LOCATION = "com.dortatra.request.current.location";	
	public static final String ACTION_WIT_GET_CURRENT_WEATHER = "com.dortatra.get.current.weather";	
	public static final String ACTION_WIT_CONTROL_AIRCLEANER = "com.dortatra.control.aircleaner";	
	public static final String ACTION_WIT_INFO_FRESHAIR = "com.dortatra.info.freshAir";	

	
	/**
	 * ACTION_VOICE and ACTION_VOICE_VOICE2TEXT hold the same string, so a receiver matching either
	 * one gets both and cannot tell which constant the sender used.
	 */
	public static final String ACTION_VOICE = "com.dortatra.voice.voice2text";	
	public static final String ACTION_VOICE_PARAMETER = "com.dortatra.voice.parameter";	
	public static final String ACTION_VOICE_VOICE2TEXT = "com.dortatra.voice.voice2text";	
	
	
	public static final String ACTION_DEVICE_ADD = "com.dortatra.device.add";
	public static final String ACTION_DEVICE_REMOVE = "com.dortatra.device.remove";
	public static final String ACTION_RETURN= "com.dortatra.return";
	public static final String ACTION_BOX_RENAME = "com.dortatra.box.rename";
	public static final String ACTION_CONNECT_SHOW_QRCODE = "com.dortatra.connect.showQRcode";
	public static final String ACTION_CONNECT_CHECK_FINAL_KEY = "com.dortatra.connect.checkFinalKey";
	public static final String ACTION_REFRESH_USER_CONFIG = "com.dortatra.refresh.user_config";
	public static final String ACTION_SCENE_RENAME = "com.dortatra.scene.rename";
	public static final String ACTION_DEVICE_RENAME = "com.dortatra.device.rename";
	/**
	 * Paired by name with ACTION_DEVICE_RET_STATUS below, but the two strings differ, so a
	 * receiver for one does not catch the other.
	 */
	public static final String ACTION_DEVICE_GET_STATUS = "com.dortatra.device.getStatus";
	public static final String ACTION_DEVICE_RET_STATUS = "com.dortatra.device.status";
	
	//语音
    public static final String ACTION_VOICE_PREFIX_WAKEUP = "com.cust.android.IFLYTEK_DOWN";
    /**
     * The wake-up pair differs only in its DOWN and UP suffix, so a receiver must register both
     * strings to see the start and the end.
     */
    public static final String ACTION_VOICE_PREFIX_WAKEUP_END = "com.cust.android.IFLYTEK_UP";

    public static final String ACTION_TEXT_PERSON_CLOCK_TRIGGER = "com.dortatra.personalClock.trigger";	
	/**
	 * Follows the same suffix pattern as the wake-up pair, with DOWN for IN and UP for OUT.
	 */
	public static final String ACTION_PROXIMITY_IR_OUT = "com.cust.android.AM312_UP";
	public static final String ACTION_PROXIMITY_IR_IN = "com.cust.android.AM312_DOWN";

	public static final String ACTION_CONTROL_LIGHT = "com.dortatra.control.light";	
	public static final String ACTION_CONTROL_AIRCONDITION = "com.dortatra.control.aircondition";	
	public static final String ACTION_CONTROL_CURTAIN = "com.dortatra.control.curtain";	
	public static final String ACTION_CONTROL_FLOORHEATING = "com.dortatra.control.floorheating";	
	public static final String ACTION_CONTROL_FRESHAIR = "com.dortatra.control.freshAir";	
	public static final String ACTION_CONTROL_SWITCH = "com.dortatra.control.switch";	
	public static final String ACTION_CONTROL_PROJECTOR = "com.dortatra.control.projector";	
	public static final String ACTION_CONTROL_JBY = "com.dortatra.control.jby";	
	public static final String ACTION_CONTROL_SCENETRIGGER = "com.dortatra.control.sceneTrigger";	
	
	/**
	 * 文字提醒
	 */
	public static final String ACTION_TEXT_TRIGGER = "com.dortatra.text.trigger";	
	/**
	 * Matching must use this string exactly as written, since its last segment differs from the
	 * trigger suffix of its neighbours.
	 */
	public static final String ACTION_TEXT_TODAY__MESSAGE_TRIGGER = "com.dortatra.todayMessage.tigger";	
	public static final String ACTION_TEXT_SYSTEM_MESSAGE_REMOVE = "com.dortatra.systemMessage.remove";	
	public static final String ACTION_TEXT_SYSTEM_MESSAGE_TRIGGER = "com.dortatra.systemMessage.trigger";	

	public static final String ACTION_EVEN_TRIGGER = "com.dortatra.even.trigger";	
	/**
	 * 闹钟触发
	 */
	public static final String ACTION_TEXT_ALERT_TRIGGER = "com.dortatra.alert.trigger";	

	/**
	 * Only air conditioning, floor heating and fresh air have timer actions here; the other device
	 * types have control actions above but no timer action.
	 */
	public static final String ACTION_TEXT_TIMER_AIRCONDITION = "com.dortatra.timer.aircondition";	
	public static final String ACTION_TEXT_TIMER_FLOORHEATING = "com.dortatra.timer.floorheating";	
	public static final String ACTION_TEXT_TIMER_FRESHAIR = "com.dortatra.timer.freshAir";	
}
