/*
 * Shared constant keys and codes for device, scene, message, clock and settings data. Keys are
 * case-sensitive strings, so each must match the sender's spelling exactly; e.g. IntentId is
 * "intentID" while most keys are plain camel case. Lsw and Sw hold the same value "sw", so either
 * constant reads the same field. RETURN_CODE_SUCCESS and RETURN_CODE_FAIL are the int values
 * paired with the ReturnCode key.
 */
package com.dortatra.smartutils;

/**
 * Holds only static final constants; nothing is created or set up at run time.
 */
public class Params {

    /** boxId */
    public static final String BoxId = "boxId";

    /** houseId */
    public static final String HouseId = "houseId";

    /** time */
    public static final String Time = "time";

    /** 结果的重要字段 */
    public static final String Result = "result";

    /** 结果的重要字段 */
    public static final String Return = "return";

    /** 返回码的重要字段 */
    public static final String ReturnCode = "returnCode";

    /** result==true */
    public static final int RETURN_CODE_SUCCESS = 1;

    /** result==false */
    public static final int RETURN_CODE_FAIL = 0;

    /** localRegionId */
    public static final String LocalRegionId = "localRegionId";

    /** regionId */
    public static final String RegionId = "regionId";

    /** day */
    public static final String Day = "day";

    /** month */
    public static final String Month = "month";

    /**
     * Year has no doc line but follows Day and Month as a date part key.
     */
    public static final String Year = "year";
    /** room */
    public static final String Room = "room";

    /* 网络 network */
    public static final String Network = "network";

    /* messageList */
    public static final String MessageList = "messageList";

    /** phoneId */
    public static final String PhoneId = "phoneId";

    /** autoEnable */
    public static final String AutoEnable = "autoEnable";

    /** devType */
    public static final String DevType = "devType";

    /** devName */
    public static final String DevName = "devName";

    /** devices */
    public static final String Devices = "devices";

    /** devCongfigure */
    public static final String DevCongfigure = "devCongfigure";

    /** projectList */
    public static final String Projectlist = "projectList";

    /** boxList */
    public static final String Boxlist = "boxList";

    /** SetTimeInfoList */
    public static final String SetTimeInfoList = "SetTimeInfoList";

    /** name */
    public static final String Name = "name";

    /** 设备id */
    public static final String DeviceId = "deviceId";

    /** 设备物理id */
    @Deprecated
    public static final String DEVICE_PHISICAL_ID = "PhysicalId";

    /** MAC地址 */
    public static final String MacAddress = "macAddr";

    /**
     * SceneID uses a capital "ID" while SceneName is camel case; each must match the scene data
     * exactly.
     */
    public static final String SceneID = "sceneID";

    public static final String SceneName = "sceneName";

    /**
     * SceneDevicelist's value is "sceneDeviceList" with a capital L, while Scenelist's value is
     * all lower case.
     */
    public static final String SceneDevicelist = "sceneDeviceList";

    /**
     * 模式
     */
    public static final String Mode = "mode";

    /**
     * 启用
     */
    public static final String Enable = "enable";

    /**
     * 温度
     */
    public static final String Temperature = "temperature";

    /**
     * 状态
     */
    public static final String Status = "status";

    /** 色彩 */
    public static final String Color = "color";

    /** 亮度 */
    public static final String Brightness = "brightness";

    /** 开关 */
    public static final String Sw = "sw";

    /** 按钮 */
    public static final String Button = "button";

    /** 触发类型 */
    public static final String Event = "event";

    /** 通道 */
    public static final String Channel = "channel";

    /** 开关 */
    public static final String Sw2 = "sw2";

    /** 新的名字 */
    public static final String NewName = "newName";

    /** 调光 */
    public static final String Dimmer = "dimmer";

    /** 小时 */
    public static final String Hour = "hour";

    /** 分钟 */
    public static final String Minute = "minute";

    /** 重复 */
    public static final String Repeat = "repeat";

    /** 转发 */
    public static final String Forward = "forward";

    /** 反向 */
    public static final String Reverse = "reverse";

    /** 类型 */
    public static final String Type = "type";

    /** 风速 */
    public static final String Wind = "wind";

    /** 擦拭 */
    public static final String Wipe = "wipe";

    /** 运行状态 */
    public static final String Runstate = "runstate";

    /** 开关 */
    public static final String Lsw = "sw";// lsw

    /** 开关 */
    public static final String Fasw = "fAsw";// farsw

    /** 动作 */
    public static final String Action = "action";

    /** 场景 */
    public static final String Scenelist = "scenelist";

    /** 定时器 */
    public static final String Timers = "timers";

    /** 文本 */
    public static final String Text = "text";

    /** 格式 */
    public static final String Format = "format";

    /** 最终的key */
    public static final String FinalKey = "finalKey";

    /** 临时的key */
    public static final String TempKey = "tempKey";

    /**
     * Content and Title match the extra names that MessageUtils reads as literals; changing these
     * values does not change those reads.
     */
    public static final String Content = "content";

    public static final String Title = "title";

    /**
     * TriggerTime, Message and Read likewise match the clock extras that saveClockMessage and
     * savePersonClock read by literal.
     */
    public static final String TriggerTime = "triggerTime";

    public static final String Message = "message";

    public static final String Read = "read";

    /**
     * 时间Id
     */
    public static final String TimeId = "timeId";
    /**
     * 返回的文本信息Id
     */
    public static final String TextId = "textId";
    /**
     * 意图ID
     */
    public static final String IntentId = "intentID";

    /**
     * Only the camel-case values are used as keys, e.g. "countDownHour"; the constant names' mixed
     * style does not reach the data.
     */
    public static final String count_Down_Hour = "countDownHour";

    public static final String quit_count_Down_Hour = "quitCountDownHour";

    /**
     * KEY_Monitor's value is snake case, "key_monitor", unlike the camel-case keys around it.
     */
    public static final String KEY_Monitor = "key_monitor";

    /**
     * PageIndex and PageSize keep capitalised values, so lookups must use "PageIndex" and
     * "PageSize" exactly.
     */
    public static final String PageIndex = "PageIndex";
    public static final String PageSize = "PageSize";

    // 天气名称
    public static final String WEATHER_NAME = "weather_name";
    // 图标
    public static final String WEATHER_CODE = "weather_code";
    // 温度
    public static final String WEATHER_TEMP = "weather_temp";

    /** 语音识别引擎类型 */
    public static final String VoiceEngineType = "voiceEngineType";
    /** 语音开始超时 */
    public static final String VoiceTimeoutStart = "timeout";

    /** 语音结束超时 */
    public static final String VoiceTimeoutEnd = "timeout_end";

    /** 录音音量 */
    public static final String VoiceRecVolume = "recVolume";
}
