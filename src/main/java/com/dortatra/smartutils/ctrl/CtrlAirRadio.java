/*
 * Reads sensor values of the device of type 1130 that DeviceDao returns. Each getter returns the
 * matching reading from the record fetched in the constructor, or 0 when no such device exists.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;

public class CtrlAirRadio extends Controller{
    
    /**
     * The identifiers and localRegionId are set only when a device is found.
     */
    public CtrlAirRadio(Context context,int localRegionId) {
		mContext = context;	
		DeviceDao deviceDao = new DeviceDao(mContext);	
 		airRadio = deviceDao.getDeviceByType(1130);	
		if(null != airRadio){
			boxId = airRadio.getBoxId();
			deviceId = airRadio.getDevId();	
			macAddress = airRadio.getMacAddr();
			regionId = airRadio.getRegionId();
			this.localRegionId = localRegionId;
		}
	}

    private DeviceDb airRadio = null;
    
	public DeviceDb getDevice() {	
		return airRadio;	
	}

	public int getRoomTemp() {
		return airRadio != null?airRadio.getTEMP():0;
	}
	
	public int getHum() {
		return airRadio != null?airRadio.getHumidity():0;
	}
	
	public int getCo2() {
		return airRadio != null?airRadio.getCO2():0;
	}
	
	public int getPM25() {
		return airRadio != null?airRadio.getPM25():0;
	}
	
	public int getVOC() {
		return airRadio != null?airRadio.getVOC():0;
	}

}
