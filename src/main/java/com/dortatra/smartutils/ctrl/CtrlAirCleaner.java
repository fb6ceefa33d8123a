/*
 * Holds the addressing details of one air-cleaner device and writes them, with a single command
 * value, into the intent inherited from Controller. The first constructor looks the device up by
 * type code 1010 through DeviceDao, while the second takes the identifiers directly and keeps no
 * DeviceDb. Each command method sets the same action along with the boxId, deviceId, macAddr,
 * regionId and localRegionId extras, then adds its own command extra; none of them sends the
 * intent.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;

public class CtrlAirCleaner extends Controller{
    /**
     * When no device of type 1010 exists, every identifier and localRegionId keep their inherited
     * defaults and getDevice returns null.
     */
    public CtrlAirCleaner(Context context, int localRegionId) {
		mContext = context;
		DeviceDao deviceDao = new DeviceDao(mContext);	
		airCleaner = deviceDao.getDeviceByType(1010);	
		if(null != airCleaner){
			boxId = airCleaner.getBoxId();
			deviceId = airCleaner.getDevId();
			macAddress = airCleaner.getMacAddr();
			regionId = airCleaner.getRegionId();
			this.localRegionId = localRegionId;
		}
	}
    
	/**
	 * airCleaner stays null here, so getDevice returns null for controllers built this way.
	 */
	public CtrlAirCleaner(Context context, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
		mContext = context;
		this.boxId = boxId;
		this.deviceId = deviceId;
		this.macAddress = macAddress;
		this.regionId = regionId;
		this.localRegionId = localRegionId;	
	}
    
    private DeviceDb airCleaner = null;

	public static final boolean OFF = false;
    public static final boolean ON = true;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int WIND_SPEED_1 = 1;
    public static final int WIND_SPEED_2 = 2;
    public static final int WIND_SPEED_3 = 3;
    public static final int WIPE_TOP = 1;
    public static final int WIPE_LEVEL = 2;
    public static final int WIPE_BOTTOM = 3;
    public static final int WIPE_AUTO = 4;  
    
    
    public DeviceDb getDevice() {	
		return airCleaner;	
	}
    /** 
     * 功能: ON(true)打开,OFF(false)关闭空气净化器 
     * @param sw true/false
     */  
	public void Switch(boolean sw)
	{
		intent.setAction("com.dortatra.control.aircleaner");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		// Extras accumulate on the reused intent, so a later SetMode or SetWindSpeed call leaves
		// this "sw" extra in place.
		intent.putExtra("sw", sw);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
	}
		/** 
     * 功能: 设置模式
     * @param mode true/false
     */  
	public void SetMode(boolean mode)
	{
		intent.setAction("com.dortatra.control.aircleaner");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		// The "mode" and "wind" extras written here are booleans, so a receiver must read them as
		// booleans.
		intent.putExtra("mode", mode);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
	}
	
	/** 
     * 功能: 设置风速
     * @param wind true/false
     */  
	public void SetWindSpeed(boolean wind)
	{
		intent.setAction("com.dortatra.control.aircleaner");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("wind", wind);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
	}
}
