/*
 * Collects the app's shared constants in one holder: broadcast action strings, intent and JSON key
 * names, numeric codes for devices, modes and UI messages, and names of remote services. Almost
 * every member is a static final literal or literal expression, which Java treats as a
 * compile-time constant and copies into each class that reads it, so changing one needs those
 * readers recompiled. BOXID and DEVICE_BAR_CODE are the exception: they are computed by calling
 * CommonUtils.getUUID when this class is first initialized and then stay fixed for that loaded
 * class. The class itself has no methods.
 */
package com.dortatra.util;

public class Constans {

	/**
	 * Compile-time true, so any branch guarded by this flag is always taken, and flipping it only
	 * takes effect in classes recompiled against the new value.
	 */
	public static final boolean IsDebug = true;
	public static final String APP_SETTINGS = "App_Settings";
	
	//WIT-BOX是否支持语音。true支持，false不支持。
	public static final boolean SUPPORT_CTRL = true;
	
	/**
	 * Base URL ending in a slash, so relative paths can be appended directly.
	 */
	public static final String BOX_IP = "http://192.168.2.14:8080/";
	
	//hcp接口属性
	public static final String KEY_DEVICE_LIST = "DeviceList";
	public static final String KEY_CURRENT_HOUSE_ID = "CurrentHouseId";
	public static final String KEY_REFRESH_DATA = "RefreshData";

    public static final String KEY_SCAN_BOX_ID = "scan_box_id";

	
	/**
	 * zigbee 组网
	 */
	public static final int ZIGBEE_NETWORK = 1;
	
	/**
	 * 蓝牙组网
	 */
	public static final int BLE_NETWORK = 2;
	
	/**
	 * 以太网组网
	 */
	public static final int ETHERNET_NETWORK = 3;
	
	/**
	 * WIFI组网
	 */
	public static final int WIFI_NETWORK = 4;

	/**
	 * Switch codes: SceneDevice.isOpened treats only DEVICE_CLOSE as off, so any value besides 0
	 * reads as on there.
	 */
	public static final int DEVICE_CLOSE = 0;
	public static final int DEVICE_OPEN = 1;

	/**
	 *设备类型 
	 */
	public static final int DEVICE_TYPE_AIRCON = 1;
	/**
	 * The three device type codes run 1 to 3; 0 is not assigned here.
	 */
	public static final int DEVICE_TYPE_FLOORHEATING = 2;
	public static final int DEVICE_TYPE_FRESHAIR = 3;
	
	/**
	 *事件类型
	 */
	public static final int EVENT_TYPE_AIR_RADIO = 1;
	public static final int EVENT_TYPE_TOPBOX_SENSOR = 2;
    
    /**
     * 空调功能类型
     */
    public static final int AIRCON_TYPE_COLD = 1; //制冷
    /**
     * Air-conditioner modes run 1 to 5 with no 0, whereas the wind speeds below start at 0 for
     * automatic, so 0 is a valid wind speed but not a mode.
     */
    public static final int AIRCON_TYPE_HOT = 2; //制热
    public static final int AIRCON_TYPE_WIND = 3; //通风
    public static final int AIRCON_TYPE_DRGING = 4; //除湿
    public static final int AIRCON_TYPE_AUTO = 5; //自动
    
    /**
	 * 空调风速档位
	 */
	public static final int WIND_SPEED_AUTO = 0; //自动
	/**
	 * Higher numbers mean a faster fan: low 1, middle 2, high 3.
	 */
	public static final int WIND_SPEED_LOW = 1; //低速
	public static final int WIND_SPEED_MIDDLE = 2; //中速
	public static final int WIND_SPEED_HGITH = 3; //高速
	
	/**
	 * 温度保护区间值
	 */
	public static final int MAX_TEMPERATURE_VALUE = 30;
	/**
	 * Lower and upper bounds of the protected temperature range, MIN 16 and MAX 30; nothing here
	 * enforces them, so callers must compare against both.
	 */
	public static final int MIN_TEMPERATURE_VALUE = 16;
	
	/**
	 * 地暖模式
	 */
	public static final int FLOOR_HEATING_MODE_COMFORTABLE = 1; //舒适(温度高)
	public static final int FLOOR_HEATING_MODE_SAVE = 2; //节能(温度低)
	
	
	/**
	 * Same two heating choices as the floor-heating modes above but numbered the other way round:
	 * here saving is 1 and comfort 2, there comfort is 1 and saving 2, so a value must be read
	 * with the matching constant set.
	 */
	public static final int WARM_TYPE_SAVE_POWER = 1; //节能
	public static final int WARM_TYPE_COMFORTABLE = 2; // 舒适
	
	
	//获取当前WIT-BOX能识别的设备信息
	public static final String ACTION_DEVICE_GET_STATUS = "com.dortatra.device.getStatus";
	/**
	 * The device status actions are written as full literals under the app's device namespace
	 * rather than built from a shared prefix constant, so renaming that namespace means editing
	 * each one.
	 */
	public static final String ACTION_DEVICE_RET_STATUS = "com.dortatra.device.status";


    public static final String ACTION_WIT_DEVICE_STATUS_CHANGE = "com.dortatra.device.statusChange";
	
	//添加设备
	public static final String ACTION_DEVICE_ADD = "com.dortatra.device.add";
	//删除设备
	public static final String ACTION_DEVICE_REMOVE = "com.dortatra.device.remove";
	//修改设备信息
	public static final String ACTION_DEVICE_RENAME = "com.dortatra.device.rename";
	
	//修改盒子名称
	public static final String ACTION_BOX_RENAME = "com.dortatra.box.rename";

    //修改场景名称
    public static final String ACTION_SCENE_RENAME = "com.dortatra.scene.rename";

	//WIT-BOX行为return
	public static final String ACTION_RETURN = "com.dortatra.return";
	
	//获取USB状态
	public static final String ACTION_USB_STATUS = "android.hardware.usb.action.USB_STATE";
	
	//连接hcp成功的广播
	public static final String ACTION_WIT_BOX_HCP_CONNECTED = "com.dortatra.box.hcpconnected";
	public static final String ACTION_WIT_BOX_HCP_DISCONNECTED = "com.dortatra.box.hcpdisconnected";

    //hcp配置文件更新
    public static final String ACTION_HCP_UPDATED = "com.dortatra.box.hcpupdated";
    
    //完成WIFI的自动扫描
    public static final String ACTION_WIT_WIFI_AP_SCAN_FINISHED = "com.dortatra.wifi.ap.scan.finished";
    
    //获取当前天气
    public static final String ACTION_WIT_GET_CURRENT_WEATHER = "com.dortatra.get.current.weather";

    //更新页面
    public static final String ACTION_PICTURE_REFRESH = "action_picture_refresh";
    
    public static final String ACTION_WIT_REQUEST_CURRENT_LOCATION = "com.dortatra.request.current.location";
    //-------------------------------------------------------------------------------------------
	//控制接口
	public static final String ACTION_CONTROL_PREFIX = "com.dortatra.control.";
	/**
	 * Each control action is the prefix plus a suffix, e.g. "com.dortatra.control." + "light" gives
	 * "com.dortatra.control.light". Changing the prefix changes all of these at once.
	 */
	public static final String ACTION_CONTROL_LIGHT    = ACTION_CONTROL_PREFIX + "light";
	/**
	 * Each of these concatenates two compile-time constants, so the joined string is itself
	 * constant and is inlined into readers like a literal.
	 */
	public static final String ACTION_CONTROL_AIRCONDITION = ACTION_CONTROL_PREFIX + "aircondition";
	public static final String ACTION_CONTROL_FLOORHEATING = ACTION_CONTROL_PREFIX + "floorheating";
	public static final String ACTION_CONTROL_CURTAIN = ACTION_CONTROL_PREFIX + "curtain";
	public static final String ACTION_CONTROL_SWITCH = ACTION_CONTROL_PREFIX + "switch";
	public static final String ACTION_CONTROL_FRESHAIR = ACTION_CONTROL_PREFIX + "freshAir";
	public static final String ACTION_CONTROL_PROJECTOR = ACTION_CONTROL_PREFIX + "projector";
	/**
	 * Not built from ACTION_CONTROL_PREFIX: this and the scene-mode actions below are full
	 * literals, so changing the prefix leaves them as they are.
	 */
	public static final String ACTION_CONTROL_SCENETRIGGER = "com.dortatra.scene.trigger";
    public static final String ACTION_WIT_SCENE_GO_HOME = "com.dortatra.scene.mode.go_home";
    //离家模式
    public static final String ACTION_WIT_SCENE_MODE_LEAVE = "com.dortatra.scene.mode.leave";
    //转发离家指令
    public static final String ACTION_WIT_SCENE_MODE_LEAVE_FORWARD = "com.dortatra.scene.mode.leave.forward";
	public static final String ACTION_CONTROL_JBY = ACTION_CONTROL_PREFIX + "jby";
	
	/**
	 * Written as a full literal even though its text starts with the same characters as
	 * ACTION_CONTROL_PREFIX, so changing the prefix does not change this action.
	 */
	public static final String ACTION_WIT_CONTROL_AIRCLEANER = "com.dortatra.control.aircleaner";
	
	/**
	 * Differs from ACTION_CONTROL_FRESHAIR in its middle segment, so the two are separate actions
	 * despite the shared suffix.
	 */
	public static final String ACTION_WIT_INFO_FRESHAIR = "com.dortatra.info.freshAir";
	
	//wifi AP扫描
	public static final String ACTION_WIT_WIFI_AP_SCAN = "com.dortatra.wifi.ap.scan";
	
	//二维码扫描的Action和Key
    public static final String ACTION_CONNECT_SHOW_QRCODE = "com.dortatra.connect.showQRcode";	
    public static final String ACTION_CONNECT_CHECK_FINAL_KEY = "com.dortatra.connect.checkFinalKey";
    
    //WIT-BOX获取场景列表信息
    public static final String ACTION_WIT_SCENE_GET_SCENELIST = "com.dortatra.scene.getSceneList";
	
	//-------------------------------------------------------------------------------------------
	 // 语音功能
    public static final String ACTION_VOICE = "com.dortatra.voice.voice2text";
    public static final String VOICE_CMD_KEY = "text";
    // 识别错误
    public static final String ACTION_VOICE_ERROR              = "com.dortatra.voice.error";
    // 数据分析错误
    public static final String ACTION_VOICE_PARAMETER          = "com.dortatra.voice.parameter";
    
    public static final String ACTION_VOICE_RESET              = "com.dortatra.voice.reset";
    
    public static final String ACTION_VOICE_STATE_VOLUME       =   "com.dortatra.voice.state.volume";
    public static final String ACTION_VOICE_START              = "com.dortatra.voice.start";
    public static final String ACTION_VOICE_STOP               = "com.dortatra.voice.stop";
    
    public static final String ACTION_VOICE_TEXT2VOICE         = "com.dortatra.voice.text2voice";
    
    /**
     * Holds the same text as ACTION_VOICE, and Android matches actions by exact text, so a filter
     * for either constant receives broadcasts sent with either.
     */
    public static final String ACTION_VOICE_VOICE2TEXT         = "com.dortatra.voice.voice2text";
    
	//语音唤醒
    public static final String ACTION_VOICE_PREFIX_WAKEUP = "com.cust.android.IFLYTEK_DOWN";
    /**
     * Ends the wake-up pair above. Both strings lie outside the com.dortatra namespace, so they must
     * match their sender exactly.
     */
    public static final String ACTION_VOICE_PREFIX_WAKEUP_END = "com.cust.android.IFLYTEK_UP";
	
	//-------------------------------------------------------------------------------------------
    //登录需要
    public static final String SUB_DOMAIN                          = "subDomain";
    /**
     * Values use camelCase whatever the casing of the constant names, so match the value text, not
     * the Java name; for example, SERVICE_Register holds register.
     */
    public static final String SERVICE_checkExist                  = "checkExist";
    public static final String SERVICE_sendVerify_Code             = "sendVerifyCode";
    public static final String SERVICE_check_VerifyCode            = "checkVerifyCode";
    public static final String SERVICE_Register                    = "register";
    public static final String SERVICE_Login                       = "login";
    public static final String SERVICE_logOut                      = "logout";
    public static final String SERVICE_reset_Password              = "resetPassword";
    public static final String SERVICE_isLogin                     = "isLogin";
    public static final String SERVICE_changeNickName              = "changeNickName";
    public static final String SERVICE_changePhone                 = "changePhone";
    public static final String SERVICE_changePassword              = "changePassword";
    public static final String SERVICE_changeHouseName             = "changeHouseName";
    public static final String SERVICE_GetUserConfig			   = "getUserConfig";	
    public static final String SERVICE_GetAllInfo                  = "getAllDataInfo";
    /**
     * Its value reads getAllDataInfoByBoxIds, so this name and SERVICE_GetAllInfo refer to
     * different services.
     */
    public static final String SERVICE_GetAllBoxsInfo              = "getAllDataInfoByBoxIds"; //所有信息
    public static final String SERVICE_uploadPicture               = "uploadPicture";
    public static final String SERVICE_uploadBackgroundImage       = "uploadBackgroundImage";    //上传背景图
    public static final String SERVICE_deleteAccount               = "deleteAccount";
    public static final String SERVICE_DELETE_ACCOUNT              = "";
    // -------------------------------------------------------------------------------------------
    //抽象的构架继承那个平台
    //可以构建使用多个平台，进行切换-两个com
    public static final String DEFAULT_REMOTE_INTENT_CLASS         ="AbleCloudIntent";
    public static final String DEFAULT_LOGIN_CLASS                 ="AbleCloudLogin";
    /**
     * Three literals joined with +, which the compiler folds into one constant package name.
     */
    public static final String DEFAULT_UTIL_PACKAGE 			   ="com.dortatra.hyappcheap"+".ablecloud."+"util";
	/**
	 * Set once during class initialization from CommonUtils.getUUID, not at compile time, so
	 * readers get the value at run time and it cannot be used where Java requires a constant, such
	 * as a switch case label.
	 */
	public static  final  String BOXID = CommonUtils.getUUID();
    /**
     * Joins a fixed label, a # separator and BOXID; since BOXID is a run-time value, this string
     * is also computed when Constans initializes.
     */
    public static final String DEVICE_BAR_CODE                     ="WIT100"+"#"+BOXID;
    // -------------------------------------------------------------------------------------------

	//增加的几个参数---start------------------------------------------------------
    public static  final  String PARAM_NAME_ROOM_TYPE = "roomType";//房间的类型
    //注册 修改密码等相关变量
	public static  final   int REQUESTCODE_CHANGE_PWD  =100; 
	/**
	 * Consecutive codes 100 to 103, one per changeable account setting.
	 */
	public static  final   int REQUESTCODE_CHANGE_NICK_NAME  =101; 
	public static  final   int REQUESTCODE_CHANGE_PHONE_NUM  =102;
	public static  final   int REQUESTCODE_CHANGE_AC_INFO  =103;
	public static  final   int REQUESTCODE_EDIT_BOX  =100;
   //增加的几个参数---end------------------------------------------------------

	//:::::::::::::::::::::::消息推送类型:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    public static  final  String MESSAGE_TYPE_ALARM  ="ALARM";//报警
    public static  final  String MESSAGE_TYPE_FAULT  ="FAULT";//异常/错误
    public static  final  String MESSAGE_TYPE_EVENT  ="EVENT";//事件触发
    /**
     * Message type values are uppercase tags that do not always echo the constant name:
     * SYSTEM_INFO holds SYSTEM and DAILY_INFO holds TEXT.
     */
    public static  final  String MESSAGE_TYPE_SYSTEM_INFO  ="SYSTEM";//系统信息
    public static  final  String MESSAGE_TYPE_DAILY_INFO  ="TEXT";//日常信息
	// PushService
	//	AbleCloud.intentForPushMessage()的User Agent的字段名
	public static final String FIELD_DEVICE_TYPE = "deviceType";
	/**
	 * deviceId here and devId below are distinct keys, as are deviceType and type, so each reads a
	 * separate entry.
	 */
	public static final String FIELD_DEVICEID = "deviceId";
	public static final String FIELD_BOX_ID = "boxId";
	public static final String FIELD_DEV_ID = "devId";
	public static final String FIELD_DEV_MAC="devMAC";//设备mac地址
	public static final String FIELD_DEV_NAME="devName";//设备名称
	public static final String FIELD_INTENT_ID = "intentId";
	public static final String FIELD_TYPE="type";
	public static final String FIELD_EVENT="event";
    public static  final  String FIELD_NICKNAME="nickname";
    public static  final  String FIELD_TIME="time";
    public static final String FIELD_TRIGGERTIME="triggerTime";
    public static final String FIELD_REPEATDATE  = "repeatDate";


    /**
     * The key text is return, while the constant is named FIELD_RESULT.
     */
    public static  final  String FIELD_RESULT="return";
	public static  final  String FIELD_SW="sw";
	public static  final  String FIELD_MACADDR="macAddr";
	public static  final  String FIELD_TEMPERATURE="temperature";
	public static  final  String FIELD_MODE="mode";
	public static  final  String FIELD_ID="id";
	public static  final  String FIELD_MESSAGE="message";
	public static  final  String FIELD_READ="read";
    public static  final  String JSON_FIELD_COMMAND= "command";
	 public static  final  String FIELD_WIND= "wind";
	 public static  final  String FIELD_REPEAT= "repeat";
	 public static  final  String FIELD_EVENTID= "eventId";
	 /**
	  * Key text sceneID differs in case from SceneDevice's sceneId column, and string keys are
	  * case-sensitive, so the two are not interchangeable.
	  */
	 public static  final  String SceneID= "sceneID";
	 
    public static  final  String KEY_HOUSE_NAME="key_defined_house_name";
    /**
     * Time of day as 24-hour HH:mm text, with no date or time zone attached.
     */
    public static final String CLEAR_TODAY_MESSAGE_TIME="22:30";

    /**
     * Distinct codes 5 and 6 tell a new custom-scene request apart from an edit request.
     */
    public static int REQUEST_NEW_CUSTOM_SCN = 5;
    public static int REQUEST_EDIT_CUSTOM_SCN = 6;
    // 场景分类
    public static final int SCENE_CUSTOM = 0;
    public static final int SCENE_BELONG_BOX = 1;

    /**
     * Reference levels for PM2.5, VOC and CO2 readings; their units are not stated here.
     */
    public static final int BASE_PM25_VALUE = 100;
    public static final int BASE_VOC_VALUE = 20;
    public static final int BASE_CO2_VALUE = 1000;

    // ActionSheet相关
    public static final int MSG_NO_CONNECT = 0;
    /**
     * Message codes are offsets from MSG_NO_CONNECT, giving 0 through 5; for instance,
     * MSG_OPERATOR_FAIL is 0 + 3 = 3. Changing MSG_NO_CONNECT shifts them all together and keeps
     * them distinct.
     */
    public static final int MSG_OPERATOR_START = MSG_NO_CONNECT + 1;    // 操作开始
    public static final int MSG_OPERATOR_SUCCESS = MSG_NO_CONNECT + 2;  // 操作成功
    public static final int MSG_OPERATOR_FAIL = MSG_NO_CONNECT + 3;     // 操作失败
    public static final int MSG_DOWNLOAD_FILE_FAIL = MSG_NO_CONNECT + 4; // 文件下载失败
    public static final int MSG_DOWNLOAD_FILE_SUCCESS = MSG_NO_CONNECT + 5; // 文件下载成功

    // hcp
    public static final String DEVICE_PHISICAL_ID = "PhysicalId";

    // 定时器
    public static final String ACTION_TEXT_SYSTEM_MESSAGE_TRIGGER = "com.dortatra.systemMessage.trigger";
    public static final String ACTION_TEXT_SYSTEM_MESSAGE_REMOVE = "com.dortatra.systemMessage.remove";
    public static final String ACTION_TEXT_SYSTEM_MESSAGE_REFRESH = "com.dortatra.systemMessage.refresh";
    public static final String ACTION_TEXT_TIMER_AIRCONDITION = "com.dortatra.timer.aircondition";
    public static final String ACTION_TEXT_TIMER_FLOORHEATING = "com.dortatra.timer.floorHeating";
    public static final String ACTION_TEXT_TIMER_FRESHAIR = "com.dortatra.timer.freshAir";

    // 短信
    public static final String ACTION_TEXT_TRIGGER = "com.dortatra.text.trigger";
    public static final String ACTION_TEXT_ALERT_TRIGGER = "com.dortatra.alert.trigger";
    public static final String ACTION_TEXT_TODAY__MESSAGE_TRIGGER = "com.dortatra.todayMessage.tigger";
    public static final String ACTION_TEXT_PERSON_CLOCK_TRIGGER = "com.dortatra.personalClock.trigger";

    // 触发器
    public static final String ACTION_EVEN_TRIGGER = "com.dortatra.even.trigger";

    // 接近传感器
    public static final String ACTION_PROXIMITY_IR_IN = "com.cust.android.AM312_DOWN";
    /**
     * Paired with ACTION_PROXIMITY_IR_IN. Both strings lie outside the com.dortatra namespace, so they
     * must match their sender exactly.
     */
    public static final String ACTION_PROXIMITY_IR_OUT = "com.cust.android.AM312_UP";

    // 场景模式的控制
    public static final String ACTION_WIT_SWITCH_TRIGGER = "com.dortatra.switch.trigger";
}
