/*
 * Curtain control. A constructor either copies the box, device, MAC and region ids from a DeviceDb
 * or takes them as arguments. set then writes the curtain action, those ids, the channel and the
 * run state into the inherited intent. It does not send the intent. getDevName reads the name from
 * the DeviceDb kept at construction.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDb;

import java.util.List;

public class CtrlCurtain extends Controller {

    public final static String TAG = "CtrlCurtain";
	
	public final static int MainCurtain = 0;
	public final static int MinorCurtain = 1;

	/**
	 * Byte run-state codes; they widen to int when passed as set's run argument.
	 */
	public final static byte STOP = 0;
	public final static byte OPEN = 1;
	public final static byte CLOSE = 2;
	
	private DeviceDb mCurtain = null;
	private List<DeviceDb> deviceList= null;

	/**
	 * With a null device only the context is stored, so the id fields and localRegionId keep their
	 * earlier values.
	 */
	public CtrlCurtain(Context mContext, DeviceDb device, int localRegionId) {
        this.mContext = mContext;
        mCurtain = device;
		if (mCurtain != null) {
			boxId = mCurtain.getBoxId();
            deviceId = mCurtain.getDevId();
            macAddress = mCurtain.getMacAddr();
            regionId = mCurtain.getRegionId();
            this.localRegionId = localRegionId;
		}
	}

    public CtrlCurtain(Context mContext, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
        this.mContext = mContext;
        this.boxId = boxId;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.regionId = regionId;
        this.localRegionId = localRegionId;
    }

    public CtrlCurtain(DeviceDb deviceDb) {
        super(deviceDb);
        mCurtain = deviceDb;
    }

	public void set(int run, int channel) {
		LogUtils.d(TAG, "devId:" + deviceId + " run:" + run);
        // With no MAC address nothing is written, not even the action, so the intent keeps
        // whatever it held before; the log line above still runs.
        if ((macAddress != null) && (!macAddress.equals(""))) {
            intent.setAction("com.dortatra.control.curtain") ;
            intent.putExtra("boxId", boxId);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("macAddr", macAddress);
            intent.putExtra("channel", channel);
            intent.putExtra("runstate", run);
            intent.putExtra("regionId", regionId);
            intent.putExtra("localRegionId", localRegionId);
            if((physicalId != null) && (!physicalId.equals(""))){
                intent.putExtra("PhysicalId", physicalId);
            }
        }
	}

	@Override
	public String getDevName() {
		if (mCurtain != null) {
			return mCurtain.getName();
		} else {
			return "";
		}
	}
	
	public List<DeviceDb> getDeviceList() {
		return deviceList;
	}
}
