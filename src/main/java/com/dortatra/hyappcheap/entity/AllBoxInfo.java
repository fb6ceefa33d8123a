/*
 * Bundles the four lists read from a scanned box into one object so they can be handed on
 * together. The getters return the very list objects passed to the constructor, so a caller that
 * changes a returned list changes it for every other holder of this object.
 */
package com.dortatra.hyappcheap.entity;

import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.List;

/**
 * The data of a scanned box: the box, its devices, scenes and scene devices.
 */
public class AllBoxInfo {
    private List<BoxInfo> boxInfoList;
    private List<DeviceDb> deviceDbList;
    private List<Scene> sceneList;
    private List<SceneDevice> sceneDeviceList;

    /**
     * Takes the lists in the same order as the getters and stores them as given, null included.
     */
    public AllBoxInfo(List<BoxInfo> boxInfoList, List<DeviceDb> deviceDbList, List<Scene> sceneList,
                      List<SceneDevice> sceneDeviceList) {
        this.boxInfoList = boxInfoList;
        this.deviceDbList = deviceDbList;
        this.sceneList = sceneList;
        this.sceneDeviceList = sceneDeviceList;
    }

    public List<BoxInfo> getBoxInfoList() {
        return boxInfoList;
    }

    public List<DeviceDb> getDeviceDbList() {
        return deviceDbList;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public List<SceneDevice> getSceneDeviceList() {
        return sceneDeviceList;
    }
}
