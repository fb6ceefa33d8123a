/*
 * Holds one appliance's display data (title, theme colour, drawable, background) and device data
 * (ids, MAC, name, regions, weather text, power, temperature, mode, humidity) so it can be passed
 * between Android components as a Parcelable. Objects are filled with setters, or rebuilt by
 * CREATOR from a parcel through the protected constructor. writeToParcel and that constructor must
 * handle the same fields in the same order with the same types, because a Parcel is read back
 * purely by position.
 */
package com.dortatra.smartutils.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Appliance implements Parcelable {

    private String title;
    private int themeColor;
    /**
     * Not written to the parcel, so a copy made by createFromParcel has it null.
     */
    private Class<?> intentTarget;
    private int drawable;
    private int background;
    private boolean offLine=false;
    private int deviceType;
    private String devId;
    private String devMAC;
    private String devName;
    private int regionId;
    private int localRegionId;

    private String weatherDes;

    /**
     * Air-monitor temperature, kept apart from the temperature field below. It is reached only
     * through getAirradioTemperature and setAirradioTemperature.
     */
    private int TEMP;//空气检测温湿度相关
    private int humidity;
    private boolean isPowerOn;
    private int temperature;
    private int mode;

    public String getWeatherDes() {
        return weatherDes;
    }

    public void setWeatherDes(String weatherDes) {
        this.weatherDes = weatherDes;
    }

    /**
     * Same value as getOffLine; both read the offLine field.
     */
    public boolean isOffLine() {
        return offLine;
    }

    public int getAirradioTemperature(){
        return TEMP;
    }

    public void setAirradioTemperature(int temperature){
        this.TEMP=temperature;
    }

    public boolean isPowerOn() {
        return isPowerOn;
    }
    /**
     * Returns the value just stored, so a caller can set and test it in one expression.
     */
    public boolean setPowerOn(boolean powerOn) {
        this.isPowerOn = powerOn;
        return this.isPowerOn;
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

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public Appliance() {

    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public Class<?> getIntentTarget() {
        return intentTarget;
    }

    public void setIntentTarget(Class<?> intentTarget) {
        this.intentTarget = intentTarget;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevMAC() {
        return devMAC;
    }

    public void setDevMAC(String devMAC) {
        this.devMAC = devMAC;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getLocalRegionId() {
        return localRegionId;
    }

    public void setLocalRegionId(int localRegionId) {
        this.localRegionId = localRegionId;
    }

    public boolean getOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, themeColor, drawable, background,
     * offLine, deviceType, devId, devMAC, devName, regionId, localRegionId, weatherDes, isPowerOn,
     * temperature, mode, humidity, TEMP. Adding a field means inserting it at the same position in
     * both methods.
     */
    protected Appliance(Parcel in) {
        title = in.readString();
        themeColor = in.readInt();
        drawable = in.readInt();
        background = in.readInt();
        // Booleans travel as one byte, 1 for true, and any nonzero byte reads back as true.
        offLine = in.readByte() != 0;
        deviceType = in.readInt();
        devId = in.readString();
        devMAC = in.readString();
        devName = in.readString();
        regionId = in.readInt();
        localRegionId = in.readInt();
        weatherDes = in.readString();
        isPowerOn=in.readByte() != 0;
        temperature=in.readInt();
        mode=in.readInt();
        humidity=in.readInt();
        TEMP=in.readInt();
    }

    /**
     * Used by the Android framework to rebuild Appliance objects and arrays from a parcel.
     */
    public static final Creator<Appliance> CREATOR = new Creator<Appliance>() {
        @Override
        public Appliance createFromParcel(Parcel in) {
            return new Appliance(in);
        }

        @Override
        public Appliance[] newArray(int size) {
            return new Appliance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(themeColor);
        dest.writeInt(drawable);
        dest.writeInt(background);
        // Writes the byte that the Parcel constructor turns back into offLine.
        dest.writeByte((byte) (offLine ? 1 : 0));
        dest.writeInt(deviceType);
        dest.writeString(devId);
        dest.writeString(devMAC);
        dest.writeString(devName);
        dest.writeInt(regionId);
        dest.writeInt(localRegionId);
        dest.writeString(weatherDes);
        // Comes after weatherDes and before the four ints, matching the read order.
        dest.writeByte((byte) (isPowerOn ? 1 : 0));
        dest.writeInt(temperature);
        dest.writeInt(mode);
        dest.writeInt(humidity);
        dest.writeInt(TEMP);
    }
}
