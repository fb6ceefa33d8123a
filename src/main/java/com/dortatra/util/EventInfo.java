/*
 * Carries one event as a plain mutable object: a type string, an optional payload of any kind, and
 * a success flag. The public constants supply the type strings: error codes for failed requests
 * and action names for status and message updates. Nothing checks that a type is one of these
 * constants, so any string is accepted.
 */
package com.dortatra.util;

public class EventInfo {

	/**
	 * Error codes, each named after the request whose sending failed; a receiver compares
	 * getEventType against them.
	 */
	public static final String ERROR_SEND_INIT_DATA = "send_http_init_data_error";
	public static final String ERROR_SEND_UPDATE_SCENE_DEVICE_LIST = "send_http_update_scene_device_list_error";
	public static final String ERROR_SEND_TIMER_UPLOAD = "send_http_timer_upload_error";
	public static final String ERROR_SEND_TIMER_REMOVE = "send_http_timer_remove_error";
	/**
	 * Marks a request whose returned data was null; refer to it by this exact name, since its
	 * lower-case start breaks the pattern of the constants around it.
	 */
	public static final String get_NULL_DATA = "get_http_back_data_null";

	public static final String ACTION_UPDATE_DEVICE_STATUS = "update_device_status";
	public static final String ACTION_UPDATE_All_STATUS = "update_all_status";
	public static final String ACTION_FORCE_OFF_LINE_STATUS = "force_offline_status";
	public static final String ACTION_BOX_ONLINE_STATUS = "box_online_status";

	public static final String ACTION_DEV_COUNTDOWN_SUCCESS_STATUS = "device_countdown_success_status";
	public static final String ACTION_DEV_COUNTDOWN_FAIL_STATUS = "device_countdown_fail_status";

	public static final String ACTION_CTRL_SCENE_SUCCESS_STATUS = "device_ctrl_scene_success_status";
	public static final String ACTION_CTRL_SCENE_FAIL_STATUS = "device_ctrl_scene_fail_status";

	public static final String ACTION_QUERY_SETTIME_SUCCESS_STATUS = "query_settime_success_status";

	public static final String ACTION_REFRESH_DEV_SUCCESS_STATUS = "refresh_device_status_success";
	public static final String ACTION_REFRESH_DEV_FAIL_STATUS = "refresh_device_status_fail";

	public static final String ACTION_UPDATE_DEVICE_SCENE_INFO = "update_device_scene_info";
	public static final String ACTION_UPDATE_DEVICE_LOAD_STATUS = "update_device_load_status";

	/**
	 * Written in dotted package form, unlike its neighbours, so a receiver must match the full
	 * string shown.
	 */
	public static final String ACTION_WIT_UPDATE_SCENE_DEVICE_LIST_RETURN = "com.dortatra.update.scene_device_list_return";

	public static final String ACTION_UPDATE_HEAD_ICON = "update_head_icon";
	public static final String ACTION_NO_OPERATION_PERMISSION = "no_operation_permission";
	public static final String ACTION_CLEAR_ALERT_MESSAGE = "clear_alert_message";
	public static final String ACTION_CLEAR_TODAY_MESSAGE = "clear_today_message";
	public static final String ACTION_UPDATE_ALERT_MESSAGE_UNREAD_COUNT = "update_alert_message_unread_count";
	public static final String ACTION_UPDATE_TODAY_MESSAGE_UNREAD_COUNT = "update_today_message_unread_count";
	public static final String ACTION_GET_USER_CONFIG_FAILURE = "get_user_config_failure";
	public static final String ACTION_INIT_DATABASE_SUCCESS = "action_init_database_success";

	private String eventType;
	/**
	 * Stays null when the one-argument constructor is used; receivers must cast it to whatever
	 * type the sender stored.
	 */
	private Object eventObj;
	/**
	 * Starts false, and only the three-argument constructor or setSuccessed changes it.
	 */
	private boolean successed = false;

	public EventInfo(String eventType) {
		super();
		this.eventType = eventType;
	}	
	
	public EventInfo(String eventType, Object eventObj) {
		super();
		this.eventType = eventType;
		this.eventObj = eventObj;
	}

	/**
	 * This is the only constructor that sets the flag, and its payload is typed String; a
	 * non-string payload with a flag needs new EventInfo(type, obj) followed by
	 * setSuccessed(true).
	 */
	public EventInfo(String eventType, String eventObj, boolean successed) {
		super();
		this.eventType = eventType;
		this.eventObj = eventObj;
		this.successed = successed;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * Returns the stored reference as-is, so callers sharing the instance see each other's
	 * changes.
	 */
	public Object getEventObj() {
		return eventObj;
	}

	public void setEventObj(Object eventObj) {
		this.eventObj = eventObj;
	}

	public boolean isSuccessed() {
		return successed;
	}

	public void setSuccessed(boolean successed) {
		this.successed = successed;
	}
	
}
