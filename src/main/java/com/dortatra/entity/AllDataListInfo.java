/*
 * Bundles three lists (device records, scenes and scene-device links) into one holder so they can
 * be passed or returned together as a unit.
 */
package com.dortatra.entity;

import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.List;

public class AllDataListInfo {
	List<DeviceDb> deviceDb;
	
	List<Scene>scene;
	
	List<SceneDevice>sceneDevice;

	public AllDataListInfo(List<DeviceDb> deviceDb, List<Scene> scene,
			List<SceneDevice> sceneDevice) {
		super();
		// The lists are stored by reference as given, with no copy and no null check. Later
		// changes to the caller's lists show through this holder.
		this.deviceDb = deviceDb;
		this.scene = scene;
		this.sceneDevice = sceneDevice;
	}

	public List<DeviceDb> getDeviceDb() {
		return deviceDb;
	}

	public void setDeviceDb(List<DeviceDb> deviceDb) {
		this.deviceDb = deviceDb;
	}

	public List<Scene> getScene() {
		return scene;
	}

	public void setScene(List<Scene> scene) {
		this.scene = scene;
	}

	public List<SceneDevice> getSceneDevice() {
		return sceneDevice;
	}

	public void setSceneDevice(List<SceneDevice> sceneDevice) {
		this.sceneDevice = sceneDevice;
	}
}
