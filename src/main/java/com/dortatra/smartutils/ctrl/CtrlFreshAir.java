/*
 * Fresh-air control. A constructor gets its device in one of four ways: a DeviceDao lookup by the
 * type code 1070, a lookup by device id, a DeviceDb passed in, or raw ids. The setters write ids
 * plus one setting into the inherited intent and do not send it. getDevice, getNetwork and getFaSw
 * read the DeviceDb that only the two lookup constructors keep.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.ClockMessage;

/**
 * Fresh-air commands under action com.dortatra.control.freshAir. Most setters also send sw2=0, and only
 * setHumidifier sends another value.
 */
public class CtrlFreshAir extends Controller {

    public static final int MODE_AUTO = 1;
    public static final int MODE_MANUAL = 2;
    public static final int MODE_FRESHAIR = 3;
    public static final int MODE_CIRCLE = 4;

    public static final int WIND_STOP = 0;
    public static final int WIND_LOW = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_HIGHT = 3;

    public static final int HUMIDIFIER_AUTO = 1;
    public static final int HUMIDIFIER_CLOSE = 2;

    private DeviceDb mFreshAir = null;
    private static final String TAG = "CtrlFreshAir";

	/**
	 * The int argument is stored as regionId, not localRegionId. The device's own region is not
	 * read, and localRegionId keeps its earlier value.
	 */
	public CtrlFreshAir(Context context, int regionId) {
		this.mContext = context;
		DeviceDao dao = new DeviceDao(this.mContext);
		mFreshAir = dao.getDeviceByType(1070);
		if (mFreshAir != null) {
            this.mContext = context;
            boxId = mFreshAir.getBoxId();
            deviceId = mFreshAir.getDevId();
            macAddress = mFreshAir.getMacAddr();
            this.regionId = regionId;
		}
	}
	
	/**
	 * The argument shadows the field; this.deviceId takes the stored record's id only when the
	 * lookup finds one.
	 */
	public CtrlFreshAir(Context context, String deviceId, int localRegionId) {
		this.mContext = context;
		DeviceDao dao = new DeviceDao(this.mContext);
		mFreshAir = dao.getDeviceByDeviceId(deviceId);
		if (mFreshAir != null) {
            this.mContext = context;
            boxId = mFreshAir.getBoxId();
            this.deviceId = mFreshAir.getDevId();
            macAddress = mFreshAir.getMacAddr();
            regionId = mFreshAir.getRegionId();
            this.localRegionId = localRegionId;
		}
	}
	
	/**
	 * Null unless a lookup constructor found a device.
	 */
	public DeviceDb getDevice() {
		return mFreshAir;
	}

    public CtrlFreshAir(Context mContext, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
        this.mContext = mContext;
        this.boxId = boxId;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.regionId = regionId;
        this.localRegionId = localRegionId;
    }

    public CtrlFreshAir(DeviceDb deviceDb) {
        super(deviceDb);
    }

    public void SetSw(int sw) {
		intent.setAction("com.dortatra.control.freshAir");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("sw", sw);
        // A switch command always carries sw2 of 0 alongside sw.
        intent.putExtra("sw2", 0);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        if ((physicalId != null) && (!physicalId.equals(""))) {
            intent.putExtra("PhysicalId", physicalId);
        }
	}

    /**
     * Puts no sw, so an sw written earlier on the same intent stays. Typical values are
     * HUMIDIFIER_AUTO (1) and HUMIDIFIER_CLOSE (2).
     */
    public void setHumidifier(int sw2) {
        intent.setAction("com.dortatra.control.freshAir");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);

        intent.putExtra("sw2", sw2);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        if ((physicalId != null) && (!physicalId.equals(""))) {
            intent.putExtra("PhysicalId", physicalId);
        }
	}
	
	public void setSwitcher(boolean sw) {
		intent.setAction("com.dortatra.control.freshAir");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
		intent.putExtra("sw", sw?1:0);
        // Switching on also requests WIND_MIDDLE (2), and switching off requests WIND_STOP (0); so
        // setSwitcher(true) sends sw=1, wind=2, sw2=0.
        intent.putExtra("wind", sw?WIND_MIDDLE:WIND_STOP);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        intent.putExtra("sw2", 0);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}

	public void setMode(int mode) {
		intent.setAction("com.dortatra.control.freshAir");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
		// Mode codes MODE_AUTO..MODE_CIRCLE are 1 to 4 and are sent unchecked.
		intent.putExtra("mode", mode);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        intent.putExtra("sw2", 0);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	
	public void setWindSpeed(int windSpeed) {
		LogUtils.d(TAG, "==setWindSpeed===windSpeed:" +windSpeed);
		intent.setAction("com.dortatra.control.freshAir");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        // Wind codes WIND_STOP..WIND_HIGHT are 0 to 3.
        intent.putExtra("wind", windSpeed);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
        intent.putExtra("sw2", 0);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	
	/**
	 * Sends only switch and mode from the ClockMessage, with no sw2 or wind, so extras left by
	 * earlier setters on the intent are not overwritten.
	 */
	public void CtrlAll(ClockMessage msg) {
		intent.setAction("com.dortatra.control.freshAir") ;
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
		intent.putExtra("sw", msg.getSw());
		intent.putExtra("mode", msg.getMode());
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public int getNetwork() {
		// Needs mFreshAir, which only the two DeviceDao constructors set; with the other
		// constructors this dereferences null.
		return mFreshAir.getNetType();
	}
	
	public boolean getFaSw() {
		// Any nonzero stored switch counts as on, so 2 gives true as well as 1. Like getNetwork,
		// it needs mFreshAir set.
		return mFreshAir.getSw() != 0x00 ? true : false;
	}
 
}
