/*
 * Holds one MessageInfo row. Its kind (msgType, with sysMsgType and alertType as sub-kinds), read
 * state, time and text, and the box and device it concerns all map to xUtils columns through plain
 * accessors.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A message. msgType: 1 today, 2 alert, 3 system, 4 personal; isRead 0/1; createDate in millis.
 */
@Table(name = "MessageInfo")
public class MessageInfo extends EntityBase {
    /**
     * setMsgType accepts values outside 1 to 4, and they are stored as they are.
     */
    @Column(name = "msgType")
    private int msgType;
    /**
     * sysMsgType and alertType stay 0 unless whoever builds the message sets them.
     */
    @Column(name = "sysMsgType")
    private int sysMsgType;
    @Column(name = "alertType")
    private int alertType;
    /**
     * A new MessageInfo starts at 0, i.e. unread.
     */
    @Column(name = "isRead")
    private int isRead;
    /**
     * Milliseconds as a long. An unset value is 0, the start of the epoch.
     */
    @Column(name = "createDate")
    private long createDate;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    /**
     * deviceId and boxId may stay null when a message concerns no device.
     */
    @Column(name = "deviceId")
    private String deviceId;
    @Column(name = "boxId")
    private String boxId;

    public MessageInfo() {
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getSysMsgType() {
        return sysMsgType;
    }

    public void setSysMsgType(int sysMsgType) {
        this.sysMsgType = sysMsgType;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }
}
