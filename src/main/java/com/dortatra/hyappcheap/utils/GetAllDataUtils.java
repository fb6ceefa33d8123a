/*
 * Turns Gson JsonArray payloads into lists of box, device, scene and scene-device entities, then
 * replaces one box's stored devices and scenes with those lists. saveLocalData first deletes the
 * box's existing rows. It then removes any selected device or scene whose id no longer appears in
 * the new lists, and only after that hands everything to DataParserUtil.saveDatabase. Other
 * helpers count the devices a box shows and check whether a box is stored.
 */
package com.dortatra.hyappcheap.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.AllDataListInfo;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.DataParserUtil;

import java.util.ArrayList;
import java.util.List;

public class GetAllDataUtils {
    public static List<BoxInfo> getBoxInfoList(JsonArray boxArray){
        List<BoxInfo> boxInfoList=new ArrayList<>();
        Gson gson=new Gson();
        // A null array throws on size(), and an empty array yields an empty list; the other three
        // parsers behave the same way.
        for (int i=0;i<boxArray.size();i++){
            BoxInfo boxInfo=gson.fromJson(boxArray.get(i),BoxInfo.class);
            boxInfoList.add(boxInfo);
        }
        return boxInfoList;
    }

    public static List<DeviceDb> getDeviceDbList(JsonArray deviceArray){
        List<DeviceDb> deviceList=new ArrayList<>();
        Gson gson=new Gson();
        for (int i=0;i<deviceArray.size();i++){
            DeviceDb DeviceDb=gson.fromJson(deviceArray.get(i),DeviceDb.class);
            deviceList.add(DeviceDb);
        }
        return deviceList;
    }

    public static List<Scene> getSceneList(JsonArray sceneArray){
        Gson gson=new Gson();
        List<Scene> sceneList=new ArrayList<>();
        for (int i=0;i<sceneArray.size();i++){
            // Names containing 回家 get icon 5, and other names containing 离家 get icon 6, matching
            // those rows of Constants.sceneIcons. A name holding both substrings gets 5, and all
            // other scenes keep the icon parsed from JSON.
            Scene scn=gson.fromJson(sceneArray.get(i),Scene.class);
            String name=scn.getSceneName();
            if(!TextUtils.isEmpty(name)){
                if(name.contains("回家")){
                    scn.setIcon(5);
                }else if(name.contains("离家")){
                    scn.setIcon(6);
                }
            }
            sceneList.add(scn);
        }
        return sceneList;
    }

    public static List<SceneDevice> getSceneDeviceList(JsonArray sdArray){
        Gson gson=new Gson();
        List<SceneDevice> sdList=new ArrayList<>();
        for (int i=0;i<sdArray.size();i++){
            SceneDevice sd=gson.fromJson(sdArray.get(i),SceneDevice.class);
            sdList.add(sd);
        }
        return sdList;
    }

    /**
     * 保存到本地
     * @param boxId
     * @param deviceInfoList
     * @param scnList
     * @param scnDevList
     */
    public static void saveLocalData(String boxId,List<DeviceDb> deviceInfoList, List<Scene> scnList, List<SceneDevice> scnDevList){
        DeviceInfoDao deviceInfoDao=DeviceInfoDao.getInstance();
        SceneDao scnDao=SceneDao.getInstance();
        SceneDeviceDao sdDao=SceneDeviceDao.getInstance();
        // Old rows for the box are removed before the save so that ids absent from the new lists
        // do not linger. This means the lists must describe the whole box.
        deviceInfoDao.deleteByBoxId(boxId);
        scnDao.deleteByBoxId(boxId);
        sdDao.deleteByBoxId(boxId);
        // Pruning checks stored selections against the incoming lists, so both lists must be
        // non-null whenever the box has selected entries.
        clearSeleDevice(deviceInfoList,boxId);
        clearSeleScene(scnList,boxId);
        AllDataListInfo getAllData= new AllDataListInfo(deviceInfoList,scnList,scnDevList);
        // Devices, scenes and scene-device links are bundled together and written in one call.
        DataParserUtil.saveDatabase(getAllData);

    }

    /**
     * 清除被删除的情景
     * @param scnList
     * @param boxId
     */
    public static void clearSeleScene(List<Scene> scnList,String boxId){
        SeleSceneDao seleSceneDao=SeleSceneDao.getInstance();
        List<SeleBoxScene> seleScnList=seleSceneDao.getSeleScnListByBoxId(boxId);
        // Each stored selection is kept only if some scene in scnList has an equal id. The scan is
        // a nested loop, so its cost grows with the product of both list sizes.
        if(seleScnList!=null&&seleScnList.size()!=0){
            for(SeleBoxScene selebs:seleScnList){
                boolean isHas=false;
                for (Scene scn:scnList){
                    if(selebs.getSceneId().equals(scn.getSceneId())){
                        isHas=true;
                        break;
                    }
                }
                if(!isHas){
                    seleSceneDao.deleteByBoxIdAndScnId(boxId,selebs.getSceneId()); //移除情景
                }
            }
        }
    }

    /**
     * 清除被删除的设备
     * @param deviceInfoList
     * @param boxId
     */
    public static void clearSeleDevice(List<DeviceDb> deviceInfoList,String boxId){
        SeleDevDao seleDevDao=SeleDevDao.getInstance();
        List<SelectedDevice> devInfoList=seleDevDao.getDevInfoList(boxId);
        if(devInfoList!=null&&devInfoList.size()!=0){
            for (SelectedDevice selectedDevice:devInfoList){
                boolean isHas=false;
                for(DeviceDb deviceDb:deviceInfoList){
                    // Ids are compared by calling equals on the selected entry's id, matching how
                    // scenes are compared above.
                    if(selectedDevice.getDevId().equals(deviceDb.getDevId())){
                        isHas=true;
                        break;
                    }
                }
                if(!isHas){
                    seleDevDao.deleteByBoxIdAndDevId(boxId,selectedDevice.getDevId());  //移除设备
                }
            }
        }
    }

    public static int getBoxDeviceCount(List<DeviceDb> deviceDbList){
        if(deviceDbList==null) return 0;
        int ret=0;
        for (int i=0;i<deviceDbList.size();i++){
            DeviceDb device=deviceDbList.get(i);
            //不统计面板、门磁、红外空调等类型，只统计visible为1的设备
            int type=device.getType();
            // For example, take three devices: type 1030 with visible 1, type 1020 with visible 1,
            // and type 1040 with visible 0. They count as 1, because the second is an excluded
            // type and the third is not visible.
            if(type==1020||type==1090||type==1011||type==8020||type==1121||device.getVisible()!=1){
                continue;
            }
            ret++;
        }
        return ret;
    }

    public static boolean boxExists(String boxId){
        BoxInfoDao boxInfoDao=BoxInfoDao.getInstance();
        // The box exists only when the DAO returns a non-null record for this id.
        boolean isExists=boxInfoDao.getBoxInfoByBoxId(boxId)!=null;
        return isExists;
    }

}
