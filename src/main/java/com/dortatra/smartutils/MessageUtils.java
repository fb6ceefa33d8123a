/*
 * Static helpers that turn Intents into stored message and clock records, delete or query
 * MessageInfo rows, send alert broadcasts, and open message screens. Each save reads extras, fills
 * a new entity, and hands it to a DAO created for that call. The MessageInfo saves stamp one
 * MSG_TYPE value and isRead 0. Deletes go through MessageInfoDao. Read-state updates and queries
 * use the DbManager from DatabaseUtils.MessageDbUtils() directly and need no Context. The
 * MessageInfo save, update and query methods catch DAO and database exceptions, so callers get
 * partial or null results instead of errors.
 */
package com.dortatra.smartutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortatra.smartutils.dao.ClockMessageDao;
import com.dortatra.dao.MessageInfoDao;
import com.dortatra.smartutils.dao.PersonClockDao;
import com.dortatra.smartutils.entity.ClockMessage;
import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.smartutils.entity.PersonalClock;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 消息工具类
 */
public class MessageUtils {
    /**
     * Log tag for the debug lines in saveText, saveTodayMessage and saveSystemMessage.
     */
    public static final String TAG = "MessageUtils";

    //--------------------------------------------------------
    // 消息类型
    //--------------------------------------------------------
    public static final int MSG_TYPE_TODAY_MESSAGE = 1; // 今日消息
    /**
     * Values 1 to 4 go in the msgType field: saveTodayMessage stores 1, saveEvent 2,
     * saveSystemMessage 3 and saveText 4.
     */
    public static final int MSG_TYPE_ALERT_MESSAGE = 2; // 警报信息
    public static final int MSG_TYPE_SYSTEM_MESSAGE = 3; // 系统信息
    public static final int MSG_TYPE_PERSONAL_MESSAGE = 4; // 个人信息

    //--------------------------------------------------------
    // 警报信息类型
    //--------------------------------------------------------
    public static final int ALERT_TYPE_GAS = 5;
    /**
     * Alert codes start at 5, after the message types, and go in the alertType field;
     * saveTodayMessage and saveSystemMessage store 0 there instead.
     */
    public static final int ALERT_TYPE_FIRE = 6;
    public static final int ALERT_TYPE_BURGLAR = 7;
    public static final int ALERT_TYPE_VIBRATE = 8;
    public static final int ALERT_TYPE_WATER = 9;
    public static final int ALERT_TYPE_CO = 10;
    public static final int ALERT_TYPE_FALL_DOWN = 11;

    //--------------------------------------------------------
    // 系统信息类型
    //--------------------------------------------------------
    public static final int EVENT_FLOORHEATING_AIRCON_CLASH = 1;
    /**
     * System event codes restart at 1, so they overlap the message type values; they only have
     * meaning in the sysMsgType field, where the other three save methods store 0.
     */
    public static final int EVENT_FLOORHEATING_DOOR_CLASH = 2;
    public static final int EVENT_FRESH_DOOR_CLASH = 3;
    public static final int EVENT_AIR_STANDARD = 4;
    public static final int EVENT_DOOR_AIRCON_CLASH = 5;

    //--------------------------------------------------------
    // 颜色提示
    //--------------------------------------------------------
    public static final int COLOR_HINT_TODAY_MSG = 0xFF00CCFF;  // 今日信息提示颜色

    /**
     * 保存静态消息
     */
    public static MessageInfo saveText(Context cxt, Intent data) {
        LogUtils.d(TAG, "==saveText==");

        MessageInfo info = new MessageInfo();

        // A missing time extra falls back to the current clock in epoch milliseconds.
        long time = data.getLongExtra("time", System.currentTimeMillis());
        String alertString = data.getStringExtra("alertType");
        // alertType arrives as a decimal string and is parsed before the try block, so a missing
        // or non-numeric extra throws NumberFormatException to the caller and nothing is saved;
        // e.g. "7" gives ALERT_TYPE_BURGLAR.
        int alertType = Integer.parseInt(alertString);
        String title = data.getStringExtra("title");
        String content = data.getStringExtra("content");
        String deviceId = data.getStringExtra("deviceId");
        try {
            info.setTitle(title);
            info.setContent(content);
            info.setMsgType(MSG_TYPE_PERSONAL_MESSAGE);
            info.setAlertType(alertType);
            info.setDeviceId(deviceId);
            info.setSysMsgType(0);
            // This later call replaces the one above, storing "" instead of null when no deviceId
            // extra was sent.
            info.setDeviceId(deviceId != null ? deviceId : "");
            info.setCreateDate(time);
            info.setIsRead(0);
            MessageInfoDao dao = new MessageInfoDao(cxt);
            dao.add(info);
            LogUtils.d(TAG, "==saveText==success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "==saveText==error:" + e.getMessage());
        }
        // The entity is returned even when dao.add threw, so the return value does not show
        // whether the row was stored.
        return info;
    }


    /**
     * 保存事件
     */
    public static MessageInfo saveEvent(Context cxt, Intent data) {
        MessageInfo info = new MessageInfo();

        long time = data.getLongExtra("time", System.currentTimeMillis());
        String deviceId = data.getStringExtra("deviceId");
        // Unlike saveText, alertType is read as an int extra here; a missing extra, or one sent as
        // a string, yields 0.
        int alertType = data.getIntExtra("alertType", 0);
        String title = data.getStringExtra("title");
        String content = data.getStringExtra("content");
        try {
            info.setTitle(title);
            info.setContent(content);
            info.setMsgType(MSG_TYPE_ALERT_MESSAGE);
            info.setAlertType(alertType);
            info.setSysMsgType(0);
            // deviceId is stored as sent, so it may be null here, unlike in saveText.
            info.setDeviceId(deviceId);
            info.setCreateDate(time);
            info.setIsRead(0);
            MessageInfoDao dao = new MessageInfoDao(cxt);
            dao.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are only printed to the stack trace, with no LogUtils line as in the other
        // saves.
        return info;
    }

    /**
     * 添加今日信息
     *
     * @param cxt
     * @param data
     */
    public static MessageInfo saveTodayMessage(Context cxt, Intent data) {
        MessageInfo info = new MessageInfo();

        long time = data.getLongExtra("time", System.currentTimeMillis());
        String title = data.getStringExtra("title");
        String content = data.getStringExtra("content");
        String deviceId = data.getStringExtra("deviceId");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            info.setTitle(title);
            info.setContent(content);
            info.setMsgType(MSG_TYPE_TODAY_MESSAGE);
            info.setAlertType(0);
            info.setSysMsgType(0);
            info.setDeviceId(deviceId);
            // createDate takes the time extra, or the current clock when it is absent, in epoch
            // milliseconds.
            info.setCreateDate(time);
            info.setIsRead(0);
            MessageInfoDao dao = new MessageInfoDao(cxt);
            dao.add(info);
            LogUtils.d(TAG, "==saveText==success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "==saveText==error:" + e.getMessage());
        }
        return info;
    }

    /**
     * 添加系统消息
     *
     * @param cxt
     * @param data
     */
    public static MessageInfo saveSystemMessage(Context cxt, Intent data) {
        MessageInfo info = new MessageInfo();
        // Any time extra is ignored; system messages are always stamped with the current clock.
        long time = System.currentTimeMillis();
        String title = data.getStringExtra("title");
        String content = data.getStringExtra("content");
        String deviceId = data.getStringExtra("deviceId");
        int sysMsgType = data.getIntExtra("sysMsgType", 0);
        try {
            info.setTitle(title);
            info.setContent(content);
            info.setMsgType(MSG_TYPE_SYSTEM_MESSAGE); // 系统消息
            info.setAlertType(0);
            info.setSysMsgType(sysMsgType);
            info.setDeviceId(deviceId);
            info.setCreateDate(time);
            info.setIsRead(0);
            MessageInfoDao dao = new MessageInfoDao(cxt);
            // The delete must come before add; in the reverse order the row just added would share
            // the type and be matched by the delete as well.
            dao.deleteMessageBySysMsgType(sysMsgType); // 添加系统消息时删除已有的同类信息
            dao.add(info);
            LogUtils.d(TAG, "==saveText==success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "==saveText==error:" + e.getMessage());
        }
        return info;
    }

    /**
     * 根据指定类型删除系统消息
     *
     * @param cxt
     * @param type
     */
    public static void deleteMessageBySysMsgType(Context cxt, int type) {
        MessageInfoDao dao = new MessageInfoDao(cxt);
        dao.deleteMessageBySysMsgType(type);
    }

    /**
     * 根据指定类型删除系统消息
     *
     * @param cxt
     * @param type
     */
    public static void deleteMessageBySysMsgType(Context cxt, int[] type) {
        MessageInfoDao dao = new MessageInfoDao(cxt);
        // One shared DAO runs one delete per entry; an empty array deletes nothing, and a null
        // array throws NullPointerException.
        for (int i = 0; i < type.length; i++) {
            dao.deleteMessageBySysMsgType(type[i]);
        }
    }

    /**
     * 根据指定类型删除消息
     *
     * @param cxt
     * @param type
     */
    public static void deleteMessageByMsgType(Context cxt, int[] type) {
        MessageInfoDao dao = new MessageInfoDao(cxt);
        // Same loop, matching msgType instead, e.g. {1, 3} targets today messages and system
        // messages.
        for (int i = 0; i < type.length; i++) {
            dao.deleteMessageByMsgType(type[i]);
        }
    }

    /**
     * 根据指定类型删除信息
     *
     * @param cxt
     * @param msgType
     */
    public static void deleteMessageByMsgType(Context cxt, int msgType) {
        MessageInfoDao dao = new MessageInfoDao(cxt);
        // Single-type form, e.g. passing MSG_TYPE_ALERT_MESSAGE (2) targets alert rows.
        dao.deleteMessageByMsgType(msgType);
    }

    /**
     * 根据信息ID删除信息
     *
     * @param cxt
     * @param id
     */
    public static void deleteMessageById(Context cxt, int id) {
        MessageInfoDao dao = new MessageInfoDao(cxt);
        dao.deleteMessageById(id);
    }

    /**
     * 根据信息类型设置已读状态
     *
     * @param msgType
     * @param isRead
     */
    public static void setMessageIsReadByMsgType(int msgType, int isRead) {
        DbManager db = DatabaseUtils.MessageDbUtils();
        try {
            // Both values are ints formatted with %d; e.g. msgType 2 and isRead 1 give "Update
            // MessageInfo Set isRead=1 Where MsgType=2". A failure is printed and the update does
            // not happen.
            String sql = String.format("Update MessageInfo Set isRead=%d Where MsgType=%d", isRead, msgType);
            db.execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据信息类型获取信息
     *
     * @param msgType
     */
    public static List<MessageInfo> getMessageByMsgType(int msgType) {
        DbManager db = DatabaseUtils.MessageDbUtils();

        // list stays null when the query throws, so callers must handle null.
        List<MessageInfo> list = null;
        try {
            list = db.selector(MessageInfo.class)
                    .where("msgType", "=", msgType)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据信息类型及已读状态获取信息
     *
     * @param msgType
     * @param isRead
     */
    public static List<MessageInfo> getMessageByMsgType(int msgType, int isRead) {
        DbManager db = DatabaseUtils.MessageDbUtils();

        List<MessageInfo> list = null;
        try {
            // Adds an isRead filter, e.g. (1, 0) selects today messages whose isRead is 0.
            list = db.selector(MessageInfo.class)
                    .where("msgType", "=", msgType)
                    .and("isRead", "=", isRead)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 发布警报
     */
    public static void publishMessage(Context context, int alertType, String content) {
        Intent intent = new Intent("com.dortatra.alert.trigger");

        // TextUtils.isEmpty treats null and "" alike, so in both cases receivers find no content
        // extra, while alertType is always sent.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        intent.putExtra("alertType", alertType);
        // sendBroadcast returns at once, and nothing here waits for a receiver.
        context.sendBroadcast(intent);

    }

    public static void popMsgActivity(Context context,String type){
        Bundle  bundle = new Bundle();
        // Comparing from the literal side keeps a null type from throwing; any type other than
        // "EVENT" or "TEXT" starts nothing.
        if ("EVENT".equals(type)){
            bundle.putString("MsgType","EVENT");
            CommonUtil.startActivity(context,"com.dortatra.smartbox","activity.TextSysEventActivity",bundle);
        }else if ("TEXT".equals(type)){
            bundle.putString("MsgType","TEXT");
            CommonUtil.startActivity(context,"com.dortatra.smartbox","activity.TextTodayInfoActivity",bundle);
        }

    }

    /**
     * 保存闹钟信息
     *
     * @param cxt
     * @param data
     */
    public static void saveClockMessage(Context cxt, Intent data, int deviceType) {
        // Unlike the MessageInfo saves, nothing here is caught, so a DAO failure reaches the
        // caller.
        ClockMessage info = new ClockMessage();
        String boxId = data.getStringExtra("boxId");
        String deviceId = data.getStringExtra("deviceId");
        String macAddr = data.getStringExtra("macAddr");
        // time and triggerTime are stored as the strings sent, with no parsing or format check;
        // absent string extras become null.
        String time = data.getStringExtra("time");
        int sw = data.getIntExtra("sw", 0);
        int mode = data.getIntExtra("mode", 0);
        int temperature = data.getIntExtra("temperature", 0);
        int wind = data.getIntExtra("wind", 0);
        String triggerTime = data.getStringExtra("triggerTime");
        // Absent int extras such as sw, mode, temperature, wind and repeat all default to 0.
        int repeat = data.getIntExtra("repeat", 0);
        String repeatDate = data.getStringExtra("repeatDate");

        info.setBoxId(boxId);
        info.setDeviceId(deviceId);
        info.setMacAddr(macAddr);
        info.setTime(time);
        info.setSw(sw);
        info.setMode(mode);
        info.setTemperature(temperature);
        info.setWind(wind);
        info.setTriggerTime(triggerTime);
        info.setRepeat(repeat);
        info.setRepeatDate(repeatDate);
        // deviceType is the only field taken from the caller rather than from the Intent.
        info.setDeviceType(deviceType);
        ClockMessageDao dao = new ClockMessageDao(cxt);
        dao.add(info);
    }

    /**
     * 保存个人闹钟信息
     *
     * @param cxt
     * @param data
     */
    public static void savePersonClock(Context cxt, Intent data) {
        // Follows saveClockMessage for personal clocks: extras are copied as sent, read and repeat
        // default to 0, and DAO errors are not caught.
        PersonalClock info = new PersonalClock();
        String boxId = data.getStringExtra("boxId");
        String message = data.getStringExtra("message");
        String nickname = data.getStringExtra("nickname");
        String triggerTime = data.getStringExtra("triggerTime");
        int read = data.getIntExtra("read", 0);
        int repeat = data.getIntExtra("repeat", 0);
        String repeatDate = data.getStringExtra("repeatDate");

        info.setBoxId(boxId);
        info.setRead(read);
        info.setNickname(nickname);
        info.setMessage(message);
        info.setTriggerTime(triggerTime);
        info.setRepeat(repeat);
        info.setRepeatDate(repeatDate);

        PersonClockDao dao = new PersonClockDao(cxt);
        dao.add(info);
    }

}
