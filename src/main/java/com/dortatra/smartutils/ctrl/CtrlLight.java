/*
 * Light control. A constructor gets its device in one of four ways: a DeviceDao lookup by type, a
 * lookup by type and subType, a DeviceDb passed in, or raw ids. Only the two lookup constructors
 * keep the record in mLight, so getDevName, getBrightness and isOpened give "", 0 and false with
 * the other constructors. Each setter only fills the inherited intent.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Light commands under com.dortatra.control.light. Only setSwitcher and setBrightness carry a time
 * stamp.
 */
public class CtrlLight extends Controller {
    /**
     * Values to pass to setSwitcher.
     */
    public static final boolean LIGHT_ON = true;
    public static final boolean LIGHT_OFF = false;

    private static final String TAG = "CtrlLight";
    private DeviceDb mLight = null;

    public CtrlLight(Context context, int type, int localRegionId) {
        this.mContext = context;
        DeviceDao dao = new DeviceDao(this.mContext);
        mLight = dao.getDeviceByType(type);
        if (mLight != null) {
            this.mContext = context;
            boxId = mLight.getBoxId();
            deviceId = mLight.getDevId();
            macAddress = mLight.getMacAddr();
            regionId = mLight.getRegionId();
            this.localRegionId = localRegionId;
        }
    }

    public CtrlLight(Context context, int type, int subType, int localRegionId) {
        this.mContext = context;
        DeviceDao dao = new DeviceDao(this.mContext);
        mLight = dao.getDeviceByType(type, subType);
        if (mLight != null) {
            this.mContext = context;
            boxId = mLight.getBoxId();
            deviceId = mLight.getDevId();
            macAddress = mLight.getMacAddr();
            regionId = mLight.getRegionId();
            this.localRegionId = localRegionId;
        }
    }

    /**
     * light must be non-null; it is dereferenced without a check and, unlike the lookup
     * constructors, not kept in mLight.
     */
    public CtrlLight(Context context, DeviceDb light, int localRegionId) {
        this.mContext = context;
        boxId = light.getBoxId();
        deviceId = light.getDevId();
        macAddress = light.getMacAddr();
        regionId = light.getRegionId();
        this.localRegionId = localRegionId;
    }

    public CtrlLight(Context mContext, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
        this.mContext = mContext;
        this.boxId = boxId;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.regionId = regionId;
        this.localRegionId = localRegionId;
    }

    public CtrlLight(DeviceDb deviceDb) {
        super(deviceDb);
    }

    public void setSwitcher(boolean sw) {
        // A new formatter is built on each call, since SimpleDateFormat is not thread-safe. The
        // time uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        intent.setAction("com.dortatra.control.light");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("time", time);
        intent.putExtra("sw", sw ? 1 : 0);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        if ((physicalId != null) && (!physicalId.equals(""))) {
            intent.putExtra("PhysicalId", physicalId);
        }
        // Logs the device and direction at info level; the ids go to debug level below.
        LogUtils.i(TAG, "device:" + deviceId + (sw ? " Toggle on" : " Toggle off"));
        LogUtils.d(TAG, "===boxId:" + boxId + "==devId:" + deviceId + "==macAddress:" + macAddress);
    }

    public void setBrightness(int brightness) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        intent.setAction("com.dortatra.control.light");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("time", time);
        intent.putExtra("brightness", brightness);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        // Brightness 0 also sends sw=0, and any other value sends sw=1. So 0 gives sw 0, while 40
        // or even -5 gives sw 1.
        if (brightness == 0) {
            intent.putExtra("sw", 0);
        } else {
            intent.putExtra("sw", 1);
        }
        if ((physicalId != null) && (!physicalId.equals(""))) {
            intent.putExtra("PhysicalId", physicalId);
        }
    }

    /**
     * Sends the colour as a single int with no sw or time, so those extras from an earlier call
     * stay on the intent.
     */
    public void setColor(int color) {
        intent.setAction("com.dortatra.control.light");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("color", color);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        if ((physicalId != null) && (!physicalId.equals(""))) {
            intent.putExtra("PhysicalId", physicalId);
        }
    }

    @Override
    public String getDevName() {
        return mLight != null ? mLight.getName() : "";
    }

    public int getBrightness() {
        // Returns the brightness cached at construction, or 0 without a record; the two cases
        // cannot be told apart.
        return mLight != null ? mLight.getBrightness() : 0;
    }
    
    public boolean isOpened() {
    		// False both when the light is off and when no record was kept.
    		return mLight != null && mLight.getSw() != 0;
    }
}
