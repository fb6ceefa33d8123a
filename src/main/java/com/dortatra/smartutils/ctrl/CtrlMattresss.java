/*
 * Mattress control, built only from a DeviceDb through Controller, which supplies the ids. Each
 * setter writes the action, the ids and one setting into the shared intent without sending it. A
 * later setter on the same object leaves the earlier setting's extra in place, because each call
 * writes a different key.
 */
package com.dortatra.smartutils.ctrl;

import com.dortatra.smartutils.dao.DeviceDb;

/**
 * Mattress commands under com.dortatra.control.mattress. Each setter sends the ids plus exactly one
 * setting, passed through without range checks.
 */
public class CtrlMattresss extends Controller {

    private static final String TAG = "CtrlMattresss";

    /**
     * All id fields come from Controller's constructor; this class keeps no record of its own.
     */
    public CtrlMattresss(DeviceDb deviceDb) {
        super(deviceDb);
    }
	
	public void setSwitcher(boolean sw) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("macAddr", macAddress);
        // true becomes 1 and false becomes 0 under key sw.
        intent.putExtra("sw", sw?1:0);
        intent.putExtra("regionId", regionId);
        intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setAdjust(int i) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// The value goes out as is under key adjust.
		intent.putExtra("adjust", i);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setMassageEnabled(boolean b) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		// Massage on or off goes under key start, not sw, so it is independent of setSwitcher;
		// true becomes 1.
		intent.putExtra("start", b?1:0);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setMassageMode(int i) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// The massage mode uses key mode, the same key setMassageLevel does not touch.
		intent.putExtra("mode", i);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setMassageLevel(int i) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// The level goes under key level, unchecked.
		intent.putExtra("level", i);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setTemperature(int i) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// Uses key temp, which differs from the temperature key the floor-heating controller uses.
		intent.putExtra("temp", i);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
	
	public void setRunTime(int i) {
		intent.setAction("com.dortatra.control.mattress");
        intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		// The run time goes out as is under key runtime.
		intent.putExtra("runtime", i);
		if ((physicalId != null) && (!physicalId.equals(""))) {
			intent.putExtra("PhysicalId", physicalId);
		}
	}
}
