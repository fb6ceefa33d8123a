/*
 * Prepares the projector command. The constructor copies the device address and region values into
 * fields inherited from Controller. Open then writes them, together with the projector action,
 * into the inherited intent. The scene code calls Open before it hands the object to
 * CommonUtil.excute.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;

import com.dortatra.smartutils.LogUtils;

public class CtrlProjector extends Controller {
	
	public CtrlProjector(Context context, String boxId, String deviceId, String macAddress, int regionId, int localRegionId) {
		mContext = context;
		this.boxId = boxId;
		this.deviceId = deviceId;
		this.macAddress = macAddress;
		this.regionId = regionId;
		this.localRegionId = localRegionId;
	}
	
	/**
	 * Only fills the intent and logs. regionId and localRegionId go into the intent but are not
	 * logged.
	 */
	public void Open() {
		intent.setAction("com.dortatra.control.projector");
		intent.putExtra("boxId", boxId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("macAddr", macAddress);
		intent.putExtra("regionId", regionId);
		intent.putExtra("localRegionId", localRegionId);
		LogUtils.d("CtrlProjector", "action:com.dortatra.control.projector");
		LogUtils.d("CtrlProjector", "boxId:" + boxId);
		LogUtils.d("CtrlProjector", "deviceId:" + deviceId);
		LogUtils.d("CtrlProjector", "macAddress:" + macAddress);
	}
}
