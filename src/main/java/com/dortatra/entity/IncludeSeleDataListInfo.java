/*
 * Holder that groups eight lists loaded together: boxes, device records, scenes, scene-device
 * links, and the user's selected devices, selected box scenes, custom scenes and selected custom
 * scenes. It has no logic beyond the constructor, getters and setters. Each list is stored by
 * reference exactly as passed and may be null.
 */
package com.dortatra.entity;

import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.List;

public class IncludeSeleDataListInfo {
	List<BoxInfo>boxInfo;
	
	List<DeviceDb> deviceDb;
	
	List<Scene>scene;
	
	List<SceneDevice>sceneDevice;
	
	List<SelectedDevice>selectedDevice;
	
	List<SeleBoxScene>seleBoxScene;
	
	List<CustomScene>customScenes;
	
	List<SeleCustomScene>seleCustomScenes;
	

	/**
	 * The parameters begin with deviceDb and then boxInfo, unlike the field order. Every parameter
	 * has a distinct List element type, so passing two of them in the wrong positions fails to
	 * compile.
	 */
	public IncludeSeleDataListInfo(List<DeviceDb> deviceDb, List<BoxInfo> boxInfo, List<Scene> scene,
                                   List<SceneDevice> sceneDevice, List<SelectedDevice> selectedDevice, List<SeleBoxScene> seleBoxScene,
                                   List<CustomScene> customScenes, List<SeleCustomScene> seleCustomScenes) {
		// No copies are made. The holder shares list state with whoever built the lists, and edits
		// through either side are seen by both.
		this.deviceDb = deviceDb;
		this.boxInfo = boxInfo;
		this.scene = scene;
		this.sceneDevice = sceneDevice;
		this.selectedDevice = selectedDevice;
		this.seleBoxScene = seleBoxScene;
		this.customScenes = customScenes;
		this.seleCustomScenes = seleCustomScenes;
	}

	public List<BoxInfo> getBoxInfo() {
		return boxInfo;
	}

	public void setBoxInfo(List<BoxInfo> boxInfo) {
		this.boxInfo = boxInfo;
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

	public List<SelectedDevice> getSelectedDevice() {
		return selectedDevice;
	}

	public void setSelectedDevice(List<SelectedDevice> selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	public List<SeleBoxScene> getSeleBoxScene() {
		return seleBoxScene;
	}

	public void setSeleBoxScene(List<SeleBoxScene> seleBoxScene) {
		this.seleBoxScene = seleBoxScene;
	}

	public List<CustomScene> getCustomScenes() {
		return customScenes;
	}

	public void setCustomScenes(List<CustomScene> customScenes) {
		this.customScenes = customScenes;
	}

	public List<SeleCustomScene> getSeleCustomScenes() {
		return seleCustomScenes;
	}

	public void setSeleCustomScenes(List<SeleCustomScene> seleCustomScenes) {
		this.seleCustomScenes = seleCustomScenes;
	}
}
