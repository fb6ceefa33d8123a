/*
 * Moves server JSON and in-memory lists into local database tables: boxes, scenes, scene devices,
 * devices, custom scenes and their devices, background images, and the user's selected devices and
 * scenes. It also reads the selections back in display order. The JSON getters each decode one
 * array from a config object with Gson, and updateCfgInfo then writes those lists to their tables.
 * updateAllBoxInfo parses a separate JSON string and overwrites the box, scene-device, scene and
 * device tables. Every table write deletes all rows first, so a stored table mirrors only the
 * latest input.
 */
package com.dortatra.hyappcheap.activityUitls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.entity.CustomScnsAndDevs;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.entity.CfgBoxInfo;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.ArrayList;
import java.util.List;

public class HomePageUtils {
    private final static String TAG = "HomePageUtils";

    /**
     * Each device's stored selection row is looked up and stamped with the device's list index as
     * its app order, so the saved order follows deviceDbs. For example, the third device gets
     * order 2.
     */
    public static List<SelectedDevice> getCommonDeviceList(Context context, List<DeviceDb> deviceDbs) {
        SeleDevDao seleDevDao = SeleDevDao.getInstance();
        List<SelectedDevice> selectedDevices = new ArrayList<>();
        for (int i = 0; i < deviceDbs.size(); i++) {
            DeviceDb deviceDb = deviceDbs.get(i);
            SelectedDevice seleDev = seleDevDao.getSeleDevByDevIdAndBoxId(deviceDb.getDevId(), deviceDb.getBoxId());
            seleDev.setAppOrderId(i);
            selectedDevices.add(seleDev);
        }
        // The rows are collected before deleteAll because the lookup reads this same table. The
        // table is then replaced with them; an empty input leaves the table empty.
        seleDevDao.deleteAll();
        if (selectedDevices.size() != 0) {
            seleDevDao.addAll(selectedDevices);
        }
        return selectedDevices;
    }

    /**
     * Scenes whose box id contains "custom" are re-saved in the custom selection table, and all
     * others in the box selection table. Each is deleted and re-added with its list index as its
     * app order, so the order matches sceneList.
     */
    public static List<SeleCustomScene> getCommonScene(Context context, List<Scene> sceneList) {
        SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
        SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();

        for (int i = 0; i < sceneList.size(); i++) {
            Scene scene = sceneList.get(i);
            String sceneId = scene.getSceneId();
            String boxId = scene.getBoxId();
            if (boxId.contains("custom")) {
                SeleCustomScene seleCustomScene = seleCustomSceneDao.getScnByScnIdAndBoxId(sceneId, boxId);
                seleCustomScene.setAppOrderId(i);
                seleCustomSceneDao.deleteByBoxIdAndScnId(boxId, sceneId);
                seleCustomSceneDao.add(seleCustomScene);
            } else {
                SeleBoxScene seleScene = seleSceneDao.getSeleScnByScnIdAndBoxId(sceneId, boxId);
                seleScene.setAppOrderId(i);
                seleSceneDao.deleteByBoxIdAndScnId(boxId, sceneId);
                seleSceneDao.add(seleScene);
            }
        }
        // The result is every stored custom selection followed by every stored box selection
        // copied into SeleCustomScene form. Each copy is tagged with the userId from preferences,
        // so callers get a single list type.
        List<SeleBoxScene> seleBoxScenes = seleSceneDao.getSceneInfoList();
        int userId = PreferencesUtils.getInt(context, "userId");
        List<SeleCustomScene> sceneList1 = seleCustomSceneDao.getSceneInfoList();
        // A null or empty result is replaced by a new ArrayList so the box scenes can still be
        // appended.
        if (sceneList1 == null || sceneList1.size() == 0) {
            sceneList1 = new ArrayList<>();
        }
        if(seleBoxScenes!=null && seleBoxScenes.size()!=0){
            for (SeleBoxScene seleBoxScene : seleBoxScenes) {
                SeleCustomScene seleCustomScene = new SeleCustomScene();
                seleCustomScene.setUserId(userId);
                seleCustomScene.setSceneId(seleBoxScene.getSceneId());
                seleCustomScene.setBoxId(seleBoxScene.getBoxId());
                seleCustomScene.setIcon(seleBoxScene.getIcon());
                seleCustomScene.setOrder(seleBoxScene.getOrder());
                seleCustomScene.setAppOrderId(seleBoxScene.getAppOrderId());
                seleCustomScene.setSceneName(seleBoxScene.getSceneName());
                seleCustomScene.setVisible(seleBoxScene.getVisible());
                sceneList1.add(seleCustomScene);
            }
        }

        return sceneList1;
    }

    /**
     * Decodes each element of the boxInfos array into a CfgBoxInfo. A JSON null value or an empty
     * array yields an empty list.
     */
    public static List<CfgBoxInfo> getCfgBoxInfo(JsonObject json){
        Gson gson = new Gson();
        JsonElement element = json.get("boxInfos");
        List<CfgBoxInfo> strBoxIDBgImage = new ArrayList<>();
        if (!element.isJsonNull()) {
            JsonArray jsonArray = json.getAsJsonArray("boxInfos");
            if (jsonArray!=null && jsonArray.size()!=0){
                for (int i = 0; i < jsonArray.size(); i++) {
                    strBoxIDBgImage.add(gson.fromJson(jsonArray.get(i), CfgBoxInfo.class));
                }
            }
        }
        return strBoxIDBgImage;
    }

    /**
     * Pairs each box id with its background image, keeping the input order.
     */
    public static List<BoxIdBgImg> getBoxIdImageList(List<CfgBoxInfo> strBoxIDBgImage) {
        List<BoxIdBgImg> boxIDAndImages = new ArrayList<>();
        for (CfgBoxInfo bg : strBoxIDBgImage) {
            boxIDAndImages.add(new BoxIdBgImg(bg.getBoxId(), bg.getBackgroundImage()));
        }
        return boxIDAndImages;
    }

    /**
     * Each customScenes element holds a scene together with its devices. Only the scene fields are
     * copied here; getCustomSceneDevice reads the same array for the devices.
     */
    public static List<CustomScene> getCustomScene(JsonObject json) {
        Gson gson = new Gson();
        List<CustomScene> customScenes = new ArrayList<>();
        JsonElement customScene = json.get("customScenes");
        if (!customScene.isJsonNull()) {
            JsonArray customScenesArr = json.getAsJsonArray("customScenes");
            for (int i = 0; i < customScenesArr.size(); i++) {
                CustomScnsAndDevs customScnsAndDevs = gson.fromJson(customScenesArr.get(i), CustomScnsAndDevs.class);
                CustomScene scene = new CustomScene();
                scene.setBoxId(customScnsAndDevs.getBoxId());
                scene.setSceneId(customScnsAndDevs.getSceneId());
                scene.setSceneName(customScnsAndDevs.getSceneName());
                scene.setVisible(customScnsAndDevs.getVisible());
                scene.setIcon(customScnsAndDevs.getIcon());
                scene.setUserId(customScnsAndDevs.getUserId());
                scene.setAppOrderId(customScnsAndDevs.getAppOrderId());
                customScenes.add(scene);
            }
        }
        return customScenes;
    }

    /**
     * Flattens the device lists of all custom scenes into one list, in array order.
     */
    public static List<CustomSceneDevice> getCustomSceneDevice(JsonObject json) {
        List<CustomSceneDevice> customSceneDevices = new ArrayList<>();
        Gson gson = new Gson();
        JsonElement customScene = json.get("customScenes");
        if (!customScene.isJsonNull()) {
            JsonArray customScenesArr = json.getAsJsonArray("customScenes");
            for (int i = 0; i < customScenesArr.size(); i++) {
                CustomScnsAndDevs customScnsAndDevs = gson.fromJson(customScenesArr.get(i), CustomScnsAndDevs.class);
                List<CustomSceneDevice> cusScnDevices = customScnsAndDevs.getCustomSceneDevices();
                customSceneDevices.addAll(cusScnDevices);
            }
        }
        return customSceneDevices;
    }

    /**
     * Keeps only scenes whose box id is non-empty and does not contain "custom".
     * getSeleCustomScene takes the complementary entries, so an entry with an empty box id lands
     * in neither list.
     */
    public static List<SeleBoxScene> getSeleBoxScene(JsonObject json) {
        Gson gson = new Gson();
        List<SeleBoxScene> seleBoxScenes = new ArrayList<>();
        JsonElement scenes = json.get("scenes");//新加入的场景
        if (!scenes.isJsonNull()) {
            JsonArray scenesArr = json.getAsJsonArray("scenes");//新加入的场景
            for (int j = 0; j < scenesArr.size(); j++) {
                SeleCustomScene sce = gson.fromJson(scenesArr.get(j), SeleCustomScene.class);
                if(!TextUtils.isEmpty(sce.getBoxId())) {
                    if (!sce.getBoxId().contains("custom")) {
                        seleBoxScenes.add(new SeleBoxScene(sce.getSceneId(), sce.getBoxId(), sce.getSceneName(), sce.getIcon(), sce.getAppOrderId()));
                    }
                }
            }
        }
        return seleBoxScenes;
    }

    /**
     * Keeps scenes whose box id contains "custom" as parsed, without copying them into another
     * type.
     */
    public static List<SeleCustomScene> getSeleCustomScene(JsonObject json) {
        Gson gson = new Gson();
        List<SeleCustomScene> seleCustomScenes = new ArrayList<>();
        JsonElement scenes = json.get("scenes");//新加入的场景
        if (!scenes.isJsonNull()) {
            JsonArray scenesArr = json.getAsJsonArray("scenes");//新加入的场景
            for (int j = 0; j < scenesArr.size(); j++) {
                SeleCustomScene sce = gson.fromJson(scenesArr.get(j), SeleCustomScene.class);
                if(!TextUtils.isEmpty(sce.getBoxId())) {
                    if (sce.getBoxId().contains("custom")) {
                        seleCustomScenes.add(sce);
                    }
                }
            }
        }
        return seleCustomScenes;
    }

    /**
     * Decodes every devices entry into a SelectedDevice, with no filtering.
     */
    public static List<SelectedDevice> getSeleDevice(JsonObject json) {
        Gson gson = new Gson();
        List<SelectedDevice> selectedDevices = new ArrayList<>();
        JsonElement scenes = json.get("devices");
        if (!scenes.isJsonNull()) {
            JsonArray devsArr = json.getAsJsonArray("devices");
            for (int j = 0; j < devsArr.size(); j++) {
                selectedDevices.add(gson.fromJson(devsArr.get(j), SelectedDevice.class));
            }
        }
        return selectedDevices;
    }

    /**
     * Joins box ids with commas and no trailing separator. For example, ids A, B and C give
     * "A,B,C", and an empty list gives an empty string.
     */
    public static String getBoxIds(List<CfgBoxInfo> strBoxIDBgImage) {
        StringBuilder boxIds = new StringBuilder();
        for (int i = 0; i < strBoxIDBgImage.size(); i++) {
            if (i == 0) {
                boxIds.append(strBoxIDBgImage.get(i).getBoxId());
            } else {
                boxIds.append("," + strBoxIDBgImage.get(i).getBoxId());
            }
        }
        return boxIds.toString();
    }

    /**更新配置信息中需要的的数据*/
    public static void updateCfgInfo(List<BoxIdBgImg> boxIDAndImages, List<CustomScene> customScenes,
                                     List<CustomSceneDevice> customSceneDevices, List<SelectedDevice> selectedDevices,
                                     List<SeleCustomScene> sceneInfo, List<SeleBoxScene> sceneList1) {
        // Each list replaces its table only when it is non-empty. A null or empty list leaves the
        // stored rows in place rather than clearing them.
        if (customScenes != null && customScenes.size() > 0) {
            CustomSceneDao customSceneDao = CustomSceneDao.getInstance();
            customSceneDao.deleteAll();
            for (CustomScene customScene : customScenes) {
                customSceneDao.add(customScene);
            }
        }

        if (customSceneDevices != null && customSceneDevices.size() > 0) {
            CustomSceneDeviceDao customSceneDeviceDao = CustomSceneDeviceDao.getInstance();
            customSceneDeviceDao.deleteAll();
            for (CustomSceneDevice customSceneDevice : customSceneDevices) {
                customSceneDeviceDao.add(customSceneDevice);
            }
        }

        if (boxIDAndImages != null && boxIDAndImages.size() > 0) {
            BoxidBgImgDao boxidBgImgDao = BoxidBgImgDao.getInstance();
            boxidBgImgDao.deleteAll();
            for (BoxIdBgImg boxIdBgImg : boxIDAndImages) {
                boxidBgImgDao.add(boxIdBgImg);
            }
        }

        if (selectedDevices != null && selectedDevices.size() > 0) {
            SeleDevDao seleDevDao = SeleDevDao.getInstance();
            seleDevDao.deleteAll();
            for (SelectedDevice selectedDevice : selectedDevices) {
                seleDevDao.add(selectedDevice);
            }
        }

        if (sceneInfo != null && sceneInfo.size() > 0) {
            SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();
            seleCustomSceneDao.deleteAll();
            for (SeleCustomScene seleCustomScene : sceneInfo) {
                // The name is read from the custom-scene table rewritten above, so this block must
                // stay after the customScenes block. A scene id with no custom scene gets an empty
                // name.
                seleCustomScene.setSceneName(getCustomSceneName(seleCustomScene.getSceneId()));
                seleCustomSceneDao.add(seleCustomScene);
            }
        }
        if (sceneList1 != null && sceneList1.size() > 0) {
            SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
            seleSceneDao.deleteAll();
            for (SeleBoxScene seleBoxScene : sceneList1) {
                seleSceneDao.add(seleBoxScene);
            }
        }
    }

    /**根据场景ID获取自定义场景名称*/
    private static String getCustomSceneName(String sceneId){
        // Returns an empty string when no custom scene has this id.
        String sceneName="";
        CustomScene sceneInfo = CustomSceneDao.getInstance().getSceneInfoBySceneId(sceneId);
        if (sceneInfo!=null){
            sceneName = sceneInfo.getSceneName();
        }
        return sceneName;
    }
    /**更新网关、场景及设备信息*/
    public static void updateAllBoxInfo(final String json, List<CfgBoxInfo> strBoxIDBgImage) {
        // Each parsed box takes its name, auth code and background image from the CfgBoxInfo with
        // the same box id. Boxes with no match keep their parsed values, and if several entries
        // match, the last one wins.
        final Gson gson = new Gson();
        JsonObject jsonTree = new JsonParser().parse(json).getAsJsonObject();
        JsonElement sceneDeviceList = jsonTree.get("sceneDeviceList");
        JsonElement sceneList = jsonTree.get("sceneList");
        JsonElement deviceInfoList = jsonTree.get("deviceInfoList");

        // Each of the four arrays replaces its whole table only when present. A JSON null keeps
        // the old rows for that table.
        if (!jsonTree.get("boxInfoList").isJsonNull()) {
            JsonArray boxInfoList = jsonTree.getAsJsonArray("boxInfoList");
            BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
            boxInfoDao.deleteAll();
            for (int i = 0; i < boxInfoList.size(); i++) {
                BoxInfo boxInfo = gson.fromJson(boxInfoList.get(i), BoxInfo.class);
                for (CfgBoxInfo bs : strBoxIDBgImage) {
                    if (bs.getBoxId().equals(boxInfo.getBoxId())) {
                        boxInfo.setName(bs.getBoxName());
                        Log.e(TAG, "key==:" + boxInfo.getBoxId() + ":authCode updated");
                        boxInfo.setAuthCode(bs.getAuthCode());
                        boxInfo.setBgIcon(bs.getBackgroundImage());
                    }
                }
                boxInfoDao.add(boxInfo);
            }
        }

        if (!sceneDeviceList.isJsonNull()) {
            JsonArray sceneDevArr = jsonTree.getAsJsonArray("sceneDeviceList");
            SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
            sceneDeviceDao.deleteAll();
            for (int j = 0; j < sceneDevArr.size(); j++) {
                SceneDevice scen = gson.fromJson(sceneDevArr.get(j), SceneDevice.class);
                sceneDeviceDao.add(scen);
            }
        }

        if (!sceneList.isJsonNull()) {
            JsonArray sceneArr = jsonTree.getAsJsonArray("sceneList");
            SceneDao sceneDao = SceneDao.getInstance();
            sceneDao.deleteAll();
            for (int j = 0; j < sceneArr.size(); j++) {
                Scene scene = gson.fromJson(sceneArr.get(j), Scene.class);
                // Overrides the parsed icon: scene names containing 回家 get icon 5, and names
                // containing 离家 get icon 6. If a name contains both, the first check wins. Scenes
                // with an empty name keep their parsed icon.
                if(!TextUtils.isEmpty(scene.getSceneName())){
                    if(scene.getSceneName().contains("回家")){
                        scene.setIcon(5);
                    }else if(scene.getSceneName().contains("离家")){
                        scene.setIcon(6);
                    }
                }
                sceneDao.add(scene);
            }
        }

        if (!deviceInfoList.isJsonNull()) {
            JsonArray deviceArr = jsonTree.getAsJsonArray("deviceInfoList");
            DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
            deviceInfoDao.deleteAll();
            for (int j = 0; j < deviceArr.size(); j++) {
                DeviceDb dev = gson.fromJson(deviceArr.get(j), DeviceDb.class);
                deviceInfoDao.add(dev);
            }
        }
    }

    /**
     * Empties the box, device, scene, scene-device, selection and background-image tables. The
     * custom-scene and custom-scene-device tables are not cleared here.
     */
    public static void clearLocalData() {
        BoxInfoDao.getInstance().deleteAll();
        DeviceInfoDao.getInstance().deleteAll();
        SceneDeviceDao.getInstance().deleteAll();
        SceneDao.getInstance().deleteAll();
        SeleCustomSceneDao.getInstance().deleteAll();
        SeleSceneDao.getInstance().deleteAll();
        SeleDevDao.getInstance().deleteAll();
        BoxidBgImgDao.getInstance().deleteAll();
    }

}
