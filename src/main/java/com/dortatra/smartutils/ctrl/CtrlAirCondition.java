/*
 * Builds control intents for air conditioners and reads their stored temperatures. The
 * constructors take one of four routes: collect a device list from DeviceDao, look one device up
 * by id, take identifiers directly, or delegate to Controller with a DeviceDb. Command methods
 * write the identifiers plus one command value into the intent inherited from Controller, adding a
 * PhysicalId extra only when physicalId is non-empty. CtrlAll instead starts from a fresh Intent
 * carrying a whole ClockMessage state. The temperature getters scan airconDeviceList for its first
 * type-1010 entry.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;
import android.content.Intent;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.ClockMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Air-conditioner controller. Every command uses the action "com.dortatra.control.aircondition".
 */
public class CtrlAirCondition extends Controller{

    private static final String TAG = "CtrlAirCondition";
        
    public static final boolean OFF = false;
    public static final boolean ON = true;

    public static final int WIND_SPEED_1 = 1;
    public static final int WIND_SPEED_2 = 2;
    public static final int WIND_SPEED_3 = 3;
    
    public static final int WIPE_TOP = 1;
    public static final int WIPE_LEVEL = 2;
    public static final int WIPE_BOTTOM = 3;
    public static final int WIPE_AUTO = 4;  


    /**
     * Stays null when built from raw identifiers or from a DeviceDb, and then both temperature
     * getters return 0.
     */
    private List<DeviceDb> airconDeviceList = null;
    
    /**
     * The resulting list holds every type-1050 device plus each type-1010 device whose infrared
     * type is 1050; type-1010 devices with infrared types 1050 and 0 contribute only the first. No
     * identifiers are set here, so command methods write the inherited defaults.
     */
    public CtrlAirCondition(Context context) {
		mContext = context;
		DeviceDao deviceDao = new DeviceDao(mContext);	
		List<DeviceDb> tempAcList = deviceDao.getDevicesByType(1010); 
		List<DeviceDb> tempAcList1 = deviceDao.getDeviceListByType(1050);
		if(tempAcList != null){
			Iterator<DeviceDb> iter = tempAcList.iterator();
			while(iter.hasNext()){
				DeviceDb dev = iter.next();
				if(1050 ==
					dev.getInfraredType()){
					// Adds into the list returned by getDeviceListByType, which then becomes
					// airconDeviceList.
					tempAcList1.add(dev);
				}
			}
		}
		airconDeviceList = tempAcList1;
	}
    
	/**
	 * The looked-up device is added even when null, so the list always has one entry; in that case
	 * the getters skip it and return 0, and the identifiers stay unset.
	 */
	public CtrlAirCondition(Context context, String deviceId, int localRegionId) {
		mContext = context;
		DeviceDao deviceDao = new DeviceDao(mContext);	
 		DeviceDb airCondition = deviceDao.getDeviceByDeviceId(deviceId);
 		airconDeviceList = new ArrayList<DeviceDb>();	
 		airconDeviceList.add(airCondition);
		if(null != airCondition){
			boxId = airCondition.getBoxId();
			this.deviceId = airCondition.getDevId();
			macAddress = airCondition.getMacAddr();
			regionId = airCondition.getRegionId();
			this.localRegionId = localRegionId;		
		}
	}
	public CtrlAirCondition(Context context, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
		mContext = context;
		this.boxId = boxId;
		this.deviceId = deviceId;
		this.macAddress = macAddress;
		this.regionId = regionId;
		this.localRegionId = localRegionId;	
	}
    
    public CtrlAirCondition(DeviceDb dev) {
        super(dev);
    }
    
    /**
     * Returns the set temperature of the first non-null type-1010 entry, or 0 if there is none;
     * [type 1050, type 1010 with setTemp 26] gives 26. Type-1050 entries never count, even though
     * the first constructor adds them.
     */
    public int getAirConTemp() {
		int Temp = 0;
		if(airconDeviceList != null){
			Iterator<DeviceDb> iter = airconDeviceList.iterator();
			while(iter.hasNext()){
				DeviceDb dev = iter.next();
				if(dev != null && 1010 == dev.getType()){
					Temp = dev.getSetTemp();
					break;
				}
			}
		}
		return Temp;
    }
    /**
     * Same scan as getAirConTemp but returns getTEMP; both read the records fetched at
     * construction.
     */
    public int getAirConRtemp() {
		int r_Temp = 0;
		if(airconDeviceList != null){
			Iterator<DeviceDb> iter = airconDeviceList.iterator();
			while(iter.hasNext()){
				DeviceDb dev = iter.next();
				if(dev != null && 1010 == dev.getType()){
					r_Temp = dev.getTEMP();
					break;
				}
			}
		}
		return r_Temp;
    }
    public void setSwitcher(boolean sw) {
		intent.setAction("com.dortatra.control.aircondition");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		// sw is written as int 1 or 0 here, unlike the boolean used by CtrlAirCleaner.
		intent.putExtra("sw", sw ? 1:0);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// When physicalId is null or empty, any PhysicalId put by an earlier call on the same
		// intent stays in place.
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setMode(int mode) {
		intent.setAction("com.dortatra.control.aircondition");
		// Mode, temperature and wind commands also force sw to 1, so each one implies switching
		// on.
		intent.putExtra("sw", 1);
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("mode", mode);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	public void setTemperature(int temperature) {
		intent.setAction("com.dortatra.control.aircondition");
		intent.putExtra("sw", 1);
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("temperature", temperature);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setWindSpeed(int windSpeed) {
		LogUtils.d(TAG, "==setWindSpeed===windSpeed:" + windSpeed);
		intent.setAction("com.dortatra.control.aircondition");
		intent.putExtra("sw", 1);
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("wind", windSpeed);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	/**
	 * Unlike the other commands, setWipe puts no "sw", so an earlier "sw" extra on the reused
	 * intent is carried along unchanged.
	 */
	public void setWipe(int wipe) {
		intent.setAction("com.dortatra.control.aircondition");	
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("wipe", wipe);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	/**
	 * A null message returns without touching the intent. Replacing the intent discards extras
	 * left by earlier command calls, and sw, mode, temperature and wind are then written together
	 * from the ClockMessage.
	 */
	public void CtrlAll(ClockMessage cmesg){
		if(null == cmesg){
			return;
		}
		intent = new Intent("com.dortatra.control.aircondition");		
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("sw", cmesg.getSw());
		intent.putExtra("mode", cmesg.getMode());
		intent.putExtra("temperature", cmesg.getTemperature());
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("wind", cmesg.getWind());
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}


	public List<DeviceDb> getAirconDeviceList() {
		return airconDeviceList;
	}
	
	/**
	 * onoff is written as "sw" unchanged, so callers pass 1 or 0 as setSwitcher would.
	 */
	public void setCountDownHour(int countDownHour, int onoff) {
		LogUtils.d(TAG, "==countDownHour===hour:" + countDownHour);
		intent.setAction("com.dortatra.control.aircondition");
		intent.putExtra("sw", onoff);
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("countDownHour", countDownHour);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	/**
	 * Marks cancellation with "quitCountDownHour" true; a "countDownHour" extra left by an earlier
	 * setCountDownHour on the same intent is not removed.
	 */
	public void quitCountDownHour() {
		LogUtils.d(TAG, "==quitCountDownHour==");
		intent.setAction("com.dortatra.control.aircondition");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		intent.putExtra("quitCountDownHour", true);
		if(physicalId != null && !physicalId.equals("")){
			intent.putExtra("PhysicalId", physicalId);
		}
	}
}
