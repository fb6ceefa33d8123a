/*
 * Holds one device timer as an xUtils ORM row of table SetTimeInfo. Each field is bound to a
 * column by its @Column name, and xUtils builds instances through the no-argument constructor,
 * then fills and reads the fields when rows are saved or queried. The class does no checking or
 * conversion: every value is stored exactly as set, and the getters and setters only pass values
 * through.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A device timer. time in millis (hour and minute count), weekday "0,1,...,6", enable 0/1.
 */
@Table(name = "SetTimeInfo")
public class SetTimeInfo extends EntityBase {
    /**
     * The column is spelled "TimerId" with a capital T, unlike the field, and xUtils queries that
     * name columns as strings must use that spelling.
     */
    @Column(name = "TimerId")
    private long timerId;
    @Column(name = "devId")
    private String devId;
    /**
     * Hour and minute as milliseconds: 07:30 is (7 * 60 + 30) * 60,000 = 27,000,000.
     */
    @Column(name = "time")
    private long time;
    /**
     * Kept as text, for example "1,3,5" for three days; the format is not checked here, so any
     * string is saved as given.
     */
    @Column(name = "weekday")
    private String weekday;
    /**
     * An int rather than a boolean, so a value other than 0 or 1 is stored unchanged.
     */
    @Column(name = "enable")
    private int enable;
    @Column(name = "devType")
    private int devType;
    @Column(name = "type")
    private int type;
    @Column(name = "sw")
    private int sw;
    @Column(name = "brightness")
    private int brightness;
    @Column(name = "color")
    private int color;
    @Column(name = "temperature")
    private int temperature;
    @Column(name = "mode")
    private int mode;
    @Column(name = "wind")
    private int wind;
    @Column(name = "runstate")
    private int runstate;
    @Column(name = "content")
    private String content;

    /**
     * Needed by xUtils, which creates an empty instance before filling it from a queried row.
     */
    public SetTimeInfo() {
    }

    public long getTimerId() {
        return timerId;
    }

    public void setTimerId(long timerId) {
        this.timerId = timerId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
