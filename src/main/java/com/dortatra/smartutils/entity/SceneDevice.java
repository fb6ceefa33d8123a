/*
 * Stores one device's target state inside a scene as an xUtils-mapped row and lets it travel
 * between Android components as a Parcelable. A SceneDevice is filled either from a live DeviceDb,
 * which snapshots that device's current switch, level and climate values, or from just a scene id
 * and device id, after which setters fill the rest. writeToParcel and the Parcel constructor move
 * the same fields in the same order, and CREATOR ties them together. The inherited id travels with
 * the Parcel; alias does not.
 */
package com.dortatra.smartutils.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.dao.EntityBase;
import com.dortatra.util.Constans;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SceneDevice")
public class SceneDevice extends EntityBase implements Parcelable {

    @Column(name = "name")
    private String name;

    /**
     * Not part of the Parcel, so a copy rebuilt through CREATOR holds only this initializer value,
     * whatever the sender had set.
     */
    @Column(name = "alias")
    private String alias = "";

    @Column(name = "type")
    private int type;

    /**
     * Left unset by the DeviceDb constructor, so it stays null until setSceneId or the two-id
     * constructor supplies it.
     */
    @Column(name = "sceneId")
    private String sceneId;

    @Column(name = "devId")
    private String devId;

    /**
     * Switch state: Constans.DEVICE_CLOSE (0) means off, and every other value reads as on in
     * isOpened.
     */
    @Column(name = "sw")
    private int sw;

    @Column(name = "brightness")
    private int brightness;

    @Column(name = "color")
    private int color;

    @Column(name = "runstate")
    private int runstate;

    @Column(name = "mode")
    private int mode;

    @Column(name = "temperature")
    private int temperature;

    @Column(name = "wind")
    private int wind;

    @Column(name = "boxId")
    private String boxId;

    @Column(name = "userId")
    private String userId;

    @Column(name = "runstate2")
    private int runstate2;

    @Column(name = "macAddr")
    private String macAddr;

    @Column(name = "wipe")
    private int wipe;

    /**
     * Filled only by setCustomBoxId or from a Parcel; neither of the other two constructors
     * touches it.
     */
    @Column(name = "customBoxId")
    private String customBoxId;

    public SceneDevice() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel data carries no field
     * names, so moving or adding a read without the matching write shifts every later value into
     * the wrong field.
     */
    protected SceneDevice(Parcel in) {
        super();
        id = in.readInt();
        sceneId = in.readString();
        devId = in.readString();
        sw = in.readInt();
        brightness = in.readInt();
        color = in.readInt();
        runstate = in.readInt();
        mode = in.readInt();
        temperature = in.readInt();
        wind = in.readInt();
        type = in.readInt();
        name = in.readString();
        boxId = in.readString();
        userId = in.readString();
        runstate2 = in.readInt();
        macAddr = in.readString();
        wipe = in.readInt();
        customBoxId = in.readString();
    }

    /**
     * 建立 scene device的构造函数, 通过设备信息建立情景模式的构造
     */
    public SceneDevice(DeviceDb device) {
        super();
        // sceneId, userId and customBoxId are not copied from the device and stay null here.
        devId = device.getDevId();
        sw = device.getSw();
        brightness = device.getBrightness();
        color = device.getColor();
        runstate = device.getRunstate();
        mode = device.getMode();
        temperature = device.getTemperature();
        wind = device.getWind();
        type = device.getType();
        String alias = device.getAlias();
        // The stored name prefers a non-empty alias: alias "Desk lamp" gives name "Desk lamp",
        // while a null or empty alias falls back to device.getName(). The result goes into name,
        // and this object's own alias field keeps its initializer.
        name = TextUtils.isEmpty(alias) ? device.getName() : alias;
        runstate2 = device.getRunstate2();
        macAddr = device.getMacAddr();
        wipe = device.getWipe();
        boxId = device.getBoxId();
    }

    /**
     * Only the two keys are set; every int state, sw included, stays 0, so isOpened returns false
     * until a setter changes it.
     */
    public SceneDevice(String sceneId, String devId) {
        super();
        this.sceneId = sceneId;
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Only DEVICE_CLOSE counts as off, so a raw sw of 2 still returns true.
     */
    public boolean isOpened() {
        return sw != Constans.DEVICE_CLOSE;
    }

    /**
     * Collapses to exactly DEVICE_OPEN or DEVICE_CLOSE, unlike setSw, which stores any int.
     */
    public void setOpen(boolean open) {
        sw = open ? Constans.DEVICE_OPEN : Constans.DEVICE_CLOSE;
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

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRunstate2() {
        return runstate2;
    }

    public void setRunstate2(int runstate2) {
        this.runstate2 = runstate2;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public int getWipe() {
        return wipe;
    }

    public void setWipe(int wipe) {
        this.wipe = wipe;
    }

    public String getCustomBoxId() {
        return customBoxId;
    }

    public void setCustomBoxId(String customBoxId) {
        this.customBoxId = customBoxId;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor field by field; writeString accepts null
        // and readString gives it back as null, so unset ids round-trip unchanged.
        dest.writeInt(id);
        dest.writeString(sceneId);
        dest.writeString(devId);
        dest.writeInt(sw);
        dest.writeInt(brightness);
        dest.writeInt(color);
        dest.writeInt(runstate);
        dest.writeInt(mode);
        dest.writeInt(temperature);
        dest.writeInt(wind);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(boxId);
        dest.writeString(userId);
        dest.writeInt(runstate2);
        dest.writeString(macAddr);
        dest.writeInt(wipe);
        dest.writeString(customBoxId);
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild objects;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls for typed-array reads.
     */
    public static final Creator<SceneDevice> CREATOR = new Creator<SceneDevice>() {
        @Override
        public SceneDevice createFromParcel(Parcel in) {
            return new SceneDevice(in);
        }

        @Override
        public SceneDevice[] newArray(int size) {
            return new SceneDevice[size];
        }
    };
}
