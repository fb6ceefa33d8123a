/*
 * Holds one ClockMessage row: the device it targets (boxId, deviceId, macAddr), the settings to
 * apply (sw, mode, temperature, wind) and when to fire (time, triggerTime, repeat, repeatDate).
 * The fields map directly to xUtils columns through plain accessors. Rows are written through
 * ClockMessageDao.add.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A device clock (alarm) message.
 */
@Table(name = "ClockMessage")
public class ClockMessage extends EntityBase {
    /**
     * All three device ids are stored as given. Nothing here checks that they name the same
     * device.
     */
    @Column(name = "boxId")
    private String boxId;
    @Column(name = "deviceId")
    private String deviceId;
    @Column(name = "macAddr")
    private String macAddr;
    /**
     * time and triggerTime are both free Strings. This class fixes no format for either and keeps
     * no link between them.
     */
    @Column(name = "time")
    private String time;
    /**
     * sw, mode, temperature and wind are ints whose setters take any value. Each is 0 on a new
     * object.
     */
    @Column(name = "sw")
    private int sw;
    @Column(name = "mode")
    private int mode;
    @Column(name = "temperature")
    private int temperature;
    @Column(name = "wind")
    private int wind;
    @Column(name = "triggerTime")
    private String triggerTime;
    /**
     * repeat and repeatDate are separate columns. Nothing here keeps them consistent with each
     * other.
     */
    @Column(name = "repeat")
    private int repeat;
    @Column(name = "repeatDate")
    private String repeatDate;
    /**
     * An int set by the caller. Nothing in this class derives it from the device ids.
     */
    @Column(name = "deviceType")
    private int deviceType;

    public ClockMessage() {
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
