/*
 * Floor-heating control. A constructor gets its device in one of four ways: a DeviceDao lookup by
 * the type code 1060, a lookup by device id, a DeviceDb passed in, or raw ids. Each setter only
 * fills the inherited intent and never sends it. Extras put by an earlier call stay on that intent
 * unless a later call writes the same key, because putExtra only replaces matching keys.
 * getDevName, getTemp and getArTemp read the cached DeviceDb, which is not refreshed after
 * construction.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.ClockMessage;

/**
 * Floor-heating commands. Every setter writes the same id extras plus the setting it changes, all
 * under action com.dortatra.control.floorheating.
 */
public class CtrlFloorHeating extends Controller {

    public final static int CLOSE = 0;
    public final static int OPEN = 1;
    public final static int AUTO = 2;

    public final static int WIND_SPEED_AUTO = 0;
    public final static int WIND_SPEED_1 = 1;
    public final static int WIND_SPEED_2 = 2;
    public final static int WIND_SPEED_3 = 3;

    /**
     * These bounds are not enforced here: setTemperature passes any int through, so 35 would go
     * out unchanged.
     */
    public final static int MaxTemperature = 29;
    public final static int MinTemperature = 16;

    /**
     * Null when a lookup finds nothing or when the DeviceDb or raw-id constructor is used; the
     * getters then fall back to "" or 0.
     */
    public DeviceDb mFloorHearting = null;

	/**
	 * Takes the first device DeviceDao returns for type 1060; if none exists, the ids and
	 * localRegionId keep their earlier values.
	 */
	public CtrlFloorHeating(Context context, int localRegionId) {
		this.mContext = context;
		DeviceDao dao = new DeviceDao(this.mContext);
		mFloorHearting = dao.getDeviceByType(1060);
		if (mFloorHearting != null) {
            this.mContext = context;
            boxId = mFloorHearting.getBoxId();
            deviceId = mFloorHearting.getDevId();
            macAddress = mFloorHearting.getMacAddr();
            regionId = mFloorHearting.getRegionId();
            this.localRegionId = localRegionId;
		}
	}
	
	public CtrlFloorHeating(Context context, DeviceDb device, int localRegionId) {
		this.mContext = context;
		mFloorHearting = device;
		if (mFloorHearting != null) {
            this.mContext = context;
            boxId = mFloorHearting.getBoxId();
            deviceId = mFloorHearting.getDevId();
            macAddress = mFloorHearting.getMacAddr();
            regionId = mFloorHearting.getRegionId();
            this.localRegionId = localRegionId;
		}
	}
	
	/**
	 * The parameter shadows the field, so this.deviceId is set from the stored record, and only
	 * when the lookup succeeds; otherwise the field is left untouched.
	 */
	public CtrlFloorHeating(Context context, String deviceId, int localRegionId) {
		this.mContext = context;
		DeviceDao dao = new DeviceDao(this.mContext);
		mFloorHearting = dao.getDeviceByDeviceId(deviceId);
		if (mFloorHearting != null) {
            this.mContext = context;
            boxId = mFloorHearting.getBoxId();
            this.deviceId = mFloorHearting.getDevId();
            macAddress = mFloorHearting.getMacAddr();
            regionId = mFloorHearting.getRegionId();
            this.localRegionId = localRegionId;
		}
	}

    public CtrlFloorHeating(Context mContext, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
        this.mContext = mContext;
        this.boxId = boxId;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.regionId = regionId;
        this.localRegionId = localRegionId;
    }

    /**
     * mFloorHearting stays null here, because the field initializer runs after super returns, so
     * the name and temperature getters give "" and 0.
     */
    public CtrlFloorHeating(DeviceDb deviceDb) {
        super(deviceDb);
    }

	/**
	 * Copies switch, mode and temperature from one ClockMessage into a single command; wind is not
	 * sent. msg must be non-null.
	 */
	public void CtrlAll(ClockMessage msg) {
		intent.setAction("com.dortatra.control.floorheating") ;
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
		intent.putExtra("sw", msg.getSw());
		intent.putExtra("mode", msg.getMode());
		intent.putExtra("temperature", msg.getTemperature());
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setMode(int mode) {
		intent.setAction("com.dortatra.control.floorheating") ;
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
		intent.putExtra("mode", mode);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}

	public void setSwitcher(boolean sw) {
		intent.setAction("com.dortatra.control.floorheating") ;
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        // true becomes 1 and false becomes 0.
        intent.putExtra("sw", sw?1:0);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
    }

    public void setTemperature(int temperature) {
		intent.setAction("com.dortatra.control.floorheating") ;
		// Forces sw to 1, so a temperature change also asks the unit to be on.
		intent.putExtra("sw", 1);
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("temperature", temperature);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
    }
    
    public void setWindSpeed(int windSpeed) {
		intent.setAction("com.dortatra.control.floorheating") ;
		// sw is forced to 1 as in setTemperature; the wind value is sent unchecked, with
		// WIND_SPEED_AUTO..WIND_SPEED_3 being 0 to 3.
		intent.putExtra("sw", 1);
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        intent.putExtra("wind", windSpeed);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
    }
    
    @Override
    public String getDevName() {
		if (mFloorHearting != null) {
			return mFloorHearting.getName();
		} else {
			return "";
		}
	}

	/**
	 * Returns the stored value from construction time, not a live reading; 0 means either no
	 * device or a stored 0.
	 */
	public int getTemp() {
		if (mFloorHearting != null) {
			return mFloorHearting.getTemperature();
		} else {
			return 0;
		}
	}
	
	/**
	 * Reads getTEMP rather than getTemperature, so it returns a different stored value than
	 * getTemp; it also returns 0 without a device.
	 */
	public int getArTemp() {
		if (mFloorHearting != null) {
			return mFloorHearting.getTEMP();
		} else {
			return 0;
		}
	}

	/**
	 * 退出计时
	 */
	public void quitCountDownHour() {
		intent.setAction("com.dortatra.control.floorheating");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// Carries only the ids and the quitCountDownHour flag; no sw, mode or temperature is
		// added.
		intent.putExtra("quitCountDownHour", true);
        if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
}
