/*
 * Holds one device cell's data: switch value, device and room names, a status text, box and device
 * ids, a type, an icon and a selection flag. After construction only the selection flag and the
 * icon can change; everything else is read through getters.
 */
package com.dortatra.hyappcheap.utils;

public class DevGridInfo {
    private int sw;  //开关
    private String devName;  //设备名称
    private String roomName;  //房间名称
    private String tvStatus;
    private String boxid;
    private String devid;
    private int type; //设备类型
    private int icon;
    private boolean isSeleted;

    /**
     * The parameter order differs from the field order, because the selection flag comes before
     * the icon.
     */
    public DevGridInfo(int sw, String devName, String roomName, String tvStatus, String boxid, String devid, int type, boolean isSeleted, int icon) {
        this.sw = sw;
        this.devName = devName;
        this.roomName = roomName;
        this.tvStatus = tvStatus;
        this.boxid = boxid;
        this.devid = devid;
        this.isSeleted = isSeleted;
        this.type = type;
        this.icon = icon;
    }

    /**
     * Leaves icon at 0 and isSeleted at false, which are the Java field defaults. setIcon and
     * setSeleted can fill them in later.
     */
    public DevGridInfo(int sw, String devName, String roomName, String tvStatus, String boxid, String devid, int type) {
        this.sw = sw;
        this.devName = devName;
        this.roomName = roomName;
        this.tvStatus = tvStatus;
        this.boxid = boxid;
        this.devid = devid;
        this.type = type;
    }

    public int getDevSw() {
        return sw;
    }

    public String getDevName() {
        return devName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String gettvStatus() {
        return tvStatus;
    }

    public String getBoxid() {
        return boxid;
    }

    public String getDevid() {
        return devid;
    }

    public boolean getisSelected() {
        return isSeleted;
    }

    public int getType() {
        return type;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
