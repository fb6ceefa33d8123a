package com.dortatra.smartutils.ctrl;

import android.content.Context;
import android.content.Intent;

import com.dortatra.smartutils.dao.DeviceDb;

/**
 * Base of the Ctrl* classes: the device's ids and the intent the setters fill one extra after
 * another. CommonUtil.excute broadcasts that intent.
 */
public abstract class Controller {

    protected Context mContext;
    protected String boxId;
    protected String deviceId;
    protected String macAddress;
    protected int regionId;
    protected int localRegionId;
    protected String physicalId;
    protected Intent intent = new Intent();

    public Controller() {
    }

    /**
     * Takes the ids from the device. localRegionId is -1, which CommonUtil.sendBroadcast reads as
     * "not given".
     */
    public Controller(DeviceDb device) {
        if (device != null) {
            boxId = device.getBoxId();
            deviceId = device.getDevId();
            macAddress = device.getMacAddr();
            regionId = device.getRegionId();
            physicalId = device.getPhysicalId();
        }
        localRegionId = -1;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getDevName() {
        return "";
    }
}
