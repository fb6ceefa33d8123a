/*
 * Reads every row of the eight local tables (boxes, devices, scenes, scene devices, selected
 * devices, selected box scenes, custom scenes and selected custom scenes) and passes them together
 * to DataParserUtil.deleAllDatabase as one IncludeSeleDataListInfo. Each DAO comes from its
 * getInstance when the object is built and is kept in a field; deleAllLocalData is the class's
 * only method.
 */
package com.dortatra.hyappcheap.utils;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.IncludeSeleDataListInfo;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.DataParserUtil;

import java.util.List;

class getUserCfgUtil {


    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
    SceneDao sceneDao = SceneDao.getInstance();
    SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
    SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
    SeleDevDao seleDevDao = SeleDevDao.getInstance();
    SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();
    CustomSceneDao customSceneDao = CustomSceneDao.getInstance();



    private void deleAllLocalData(){

        // All eight lists are read before deleAllDatabase is called, so it receives every table's
        // rows at once.
        List<BoxInfo> boxInfos = boxInfoDao.getBoxInfoList();
        List<DeviceDb> deviceDbs = deviceInfoDao.getDeviceInfoList();
        List<Scene> scenes = sceneDao.getSceneInfoList();
        List<SceneDevice> sceneDevices = sceneDeviceDao.getAllScnDevList();
        List<SelectedDevice> selectedDevices = seleDevDao.getDevInfoList();
        List<SeleBoxScene> SeleBoxScenes = seleSceneDao.getSceneInfoList();
        List<CustomScene> CustomScenes = customSceneDao.getSceneInfoList();
        List<SeleCustomScene> SeleCustomScenes = seleCustomSceneDao.getSceneInfoList();

        // The arguments follow the constructor's order, not the read order: devices come before
        // boxes, then scenes, scene devices, selected devices, selected box scenes, custom scenes
        // and selected custom scenes.
        IncludeSeleDataListInfo mdataListInfo = new IncludeSeleDataListInfo(deviceDbs, boxInfos, scenes,
                sceneDevices, selectedDevices,SeleBoxScenes,CustomScenes,SeleCustomScenes );
        DataParserUtil.deleAllDatabase(mdataListInfo);

    }





}
