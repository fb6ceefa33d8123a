/*
 * Shared state for every device wrapper: power, online flag and name. The subclasses call the
 * DeviceDb constructor first and then read their own fields from the same record.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public abstract class BaseDevice {
    boolean powerOn;
    boolean online;
    String name;
    /**
     * While this is false, isOnline reports the stored flag. Setting it true would make every
     * device report online.
     */
    static final boolean AlwaysOnLine=false;

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }

    public BaseDevice() {
    }

    public boolean isPowerOn(){
        return powerOn;
    }

    public boolean isOnline(){

        return AlwaysOnLine || online;
    }

    /**
     * A null record leaves powerOn and online false and name null, and subclasses must check for
     * null again.
     */
    public BaseDevice(DeviceDb details) {
        if(details!=null){
            this.powerOn=details.isOpened();
            this.online=details.isOnline();
            this.name=details.getName();
        }
    }
}
