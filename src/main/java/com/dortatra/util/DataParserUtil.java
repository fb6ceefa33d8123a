/*
 * Turns replies from a service into rows in the app's DAO-backed tables and into EventBus
 * notifications. Most String handlers read a JSON object whose field holds an Android intent URI.
 * Intent.parseUri rebuilds that intent, and its string extras hold Gson-encoded lists. The Intent
 * overloads take the same extras directly, with the success flag as a boolean extra. Loading is
 * chained by broadcasts: box handlers request the scene list, the scene handler requests device
 * status pages, and the device handler keeps paging until a reply has no page index. The timer and
 * scene-device write handlers post one EventInfo after their try block, so listeners get exactly
 * one result per call, success or not.
 */
package com.dortatra.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.entity.AllDataListInfo;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.IncludeSeleDataListInfo;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.dao.MessageInfoDao;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.smartutils.entity.Project;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.smartutils.entity.SetTimeInfo;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static and gets its DAOs through getInstance, except
 * saveMessage, which builds a MessageInfoDao from the context.
 */
public class DataParserUtil {

    /**
     * Log tag for most handlers; several methods log under the fixed tag SysService instead.
     */
    private static final String TAG = DataParserUtil.class.getSimpleName();

    /**
     * Stores the scene and scene-device lists carried in a reply, then asks for the first page of
     * device status. The reply must be a JSON object with a sceneInfo field holding an intent URI,
     * whose scenelist and sceneDeviceList extras are JSON arrays. A null list, as from a missing
     * extra, is logged and skipped while the other is still stored. Any parse or storage error is
     * only logged, so no event is posted and no status request goes out.
     */
    public static void getSceneList(Context context, String s) {
        HyLogger.e(TAG, "=========================onSuccess=========================");
        HyLogger.e(TAG, "result：" + s);
        try {
            // new String(s) throws NullPointerException on a null reply, which the generic catch
            // logs the same way as a JSON error.
            JSONObject jsonObject = new JSONObject(new String(s));
            // A malformed intent URI makes parseUri throw URISyntaxException, which only the
            // generic catch handles.
            Intent intent = Intent.parseUri(jsonObject.getString("sceneInfo"), 0);
            String strSceneList = intent.getStringExtra("scenelist");
            String strSceneDeviceList = intent.getStringExtra("sceneDeviceList");
            Gson gson = new Gson();
            // The anonymous TypeToken subclasses keep the generic element type, so Gson builds
            // Scene and SceneDevice objects rather than untyped maps.
            Type sceneType = new TypeToken<List<Scene>>() {
            }.getType();
            Type sceneDeviceType = new TypeToken<List<SceneDevice>>() {
            }.getType();
            List<Scene> sceneList = gson.fromJson(strSceneList, sceneType);
            List<SceneDevice> sceneDeviceList = gson.fromJson(strSceneDeviceList, sceneDeviceType);
            SceneDao sceneDao = SceneDao.getInstance();
            SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
            if (sceneList != null) {
                sceneDao.addAll(sceneList);
                HyLogger.e(TAG, "======getSceneList===sceneList.size：" + sceneList.size());
            } else {
                HyLogger.e(TAG, "======getSceneList===sceneList is null");
            }
            if (sceneDeviceList != null) {
                sceneDeviceDao.addAll(sceneDeviceList);
                HyLogger.e(TAG, "======getSceneList===sceneDeviceList.size：" + sceneDeviceList.size());
            } else {
                HyLogger.e(TAG, "======getSceneList===sceneDeviceList is null");
            }
            //获取设备信息
            Intent statusIntent = new Intent("com.dortatra.device.getStatus");
            // Paging starts at index 1 with five per page. getDeviceList echoes the page index and
            // size from each reply into the next request, so the responder decides how paging
            // advances.
            statusIntent.putExtra("PageSize",5);
            statusIntent.putExtra("PageIndex",1);
            // PhysicalId, boxId and phoneId are copied from the scene reply, so a missing extra is
            // passed on as null; getDeviceList later forwards only PhysicalId.
            statusIntent.putExtra("PhysicalId", intent.getStringExtra("PhysicalId"));
            statusIntent.putExtra("boxId", intent.getStringExtra("boxId"));
            statusIntent.putExtra("phoneId", intent.getStringExtra("phoneId"));
            context.sendBroadcast(statusIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            HyLogger.e(TAG, "======getSceneList===error：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.e(TAG, "======getSceneList===error：" + e.getMessage());
        }
    }

    /**
     * Applies a scene-device change to the local table only after the reply confirms it. The reply
     * JSON must have a boolean result field; a missing field throws JSONException and counts as
     * failure. The new values come from sceneDeviceIntent, the caller's request, not from the
     * reply.
     */
    public static void updateSceneDevice(Context context, String s, Intent sceneDeviceIntent) {
        HyLogger.e(TAG, "============setTimeInfo=============onSuccess=========================");
        HyLogger.e(TAG, "result：" + s);
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo("com.dortatra.update.scene_device");
        try {
            JSONObject jsonObject = new JSONObject(new String(s));
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                SceneDevice sceneDevice = new SceneDevice();
                sceneDevice.setDevId(sceneDeviceIntent.getStringExtra("deviceId"));
                sceneDevice.setSceneId(sceneDeviceIntent.getStringExtra("sceneID"));
                // Each numeric extra defaults to -1 when absent, so the SceneDevice handed to
                // update holds -1 for any setting the request did not carry.
                sceneDevice.setBrightness(sceneDeviceIntent.getIntExtra("brightness", -1));
                sceneDevice.setColor(sceneDeviceIntent.getIntExtra("color", -1));
                sceneDevice.setMode(sceneDeviceIntent.getIntExtra("mode", -1));
                sceneDevice.setRunstate(sceneDeviceIntent.getIntExtra("runstate", -1));
                sceneDevice.setSw(sceneDeviceIntent.getIntExtra("sw", -1));
                sceneDevice.setTemperature(sceneDeviceIntent.getIntExtra("temperature", -1));
                sceneDevice.setWind(sceneDeviceIntent.getIntExtra("wind", -1));
                // A false return from update, like a false result in the reply, leads to a failure
                // event.
                boolean success = SceneDeviceDao.getInstance().update(sceneDevice);
                if (success) {
                    eventInfo.setSuccessed(true);
                    HyLogger.d(TAG, "======ACTION_WIT_UPDATE_SCENE_DEVICE===success===");
                } else {
                    eventInfo.setSuccessed(false);
                    HyLogger.d(TAG, "======ACTION_WIT_UPDATE_SCENE_DEVICE===false===");
                }
            } else {
                eventInfo.setSuccessed(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        } catch (Exception e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        }
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * Stores one page of devices from a reply whose deviceinfo field holds an intent URI with a
     * devices extra. It then either requests another page or announces that loading is done.
     * Unlike getSceneList, one catch covers all errors, and a failure ends the chain with only a
     * log line.
     */
    public static void getDeviceList(Context context, String s) {
        HyLogger.e(TAG, "==getDeviceList==result：" + s);
        try {
            JSONObject jsonObject = new JSONObject(new String(s));
            Intent intent = Intent.parseUri(jsonObject.getString("deviceinfo"), 0);
            String strDeviceList = intent.getStringExtra("devices");
            Gson gson = new Gson();
            Type deviceDbType = new TypeToken<List<DeviceDb>>() {
            }.getType();
            List<DeviceDb> deviceDbList = gson.fromJson(strDeviceList, deviceDbType);
            DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
            if (deviceDbList != null) {
                deviceInfoDao.addAll(deviceDbList);
                HyLogger.e(TAG, "======getDeviceList===deviceDbList.size：" + deviceDbList.size());
            } else {
                HyLogger.e(TAG, "======getDeviceList===deviceDbList is null");
            }
            // PageIndex defaults to -1, which marks the last reply; PageSize defaults to 4 when
            // only the index is present. For example, a reply with PageIndex 2 and PageSize 5
            // sends a request for page 2 with size 5, unchanged. A reply with no PageIndex posts
            // update_device_scene_info instead.
            int PageIndex = intent.getIntExtra("PageIndex", -1);
            int PageSize = intent.getIntExtra("PageSize", 4);
            String PhysicalId = intent.getStringExtra("PhysicalId");
            if (PageIndex != -1) {
                // This follow-up request carries no boxId or phoneId, unlike the first one sent
                // from getSceneList.
                Intent statusIntent = new Intent("com.dortatra.device.getStatus");
                statusIntent.putExtra("PageIndex", PageIndex);
                statusIntent.putExtra("PageSize", PageSize);
                statusIntent.putExtra("PhysicalId", PhysicalId);
                context.sendBroadcast(statusIntent);
            } else {
                // Logs 0 instead of throwing when the page parsed to null.
                HyLogger.e(TAG, "deviceDbList.size:：" + (deviceDbList == null ? 0 : deviceDbList.size()));
                EventBus.getDefault().post(new EventInfo("update_device_scene_info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.e(TAG, "======getSceneList===error：" + e.getMessage());
        }
    }

    /**
     * Saves a timer locally once the reply's boolean result field confirms it was set. The values
     * come from timeIntent, the caller's request, and a timeId missing from it defaults to 0. An
     * existing row with that timeId is loaded and overwritten field by field; otherwise a new
     * SetTimeInfo is filled. Either one is then passed to add.
     */
    public static void setTimeInfo(Context context, String s,Intent timeIntent) {
        HyLogger.e(TAG, "============setTimeInfo=============onSuccess=========================");
        HyLogger.e(TAG, "result：" + s);
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo("com.dortatra.timer.set");
        try {
            JSONObject jsonObject = new JSONObject(new String(s));
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
                //设备广播存储本地数据库
                long timeId = timeIntent.getLongExtra("timeId", 0L);
                SetTimeInfo setTimeInfo = setTimeInfoDao.getSetTimeInfoByTimeId(timeId);
                if (setTimeInfo == null) {
                    setTimeInfo = new SetTimeInfo();
                }
                setTimeInfo.setTimerId(timeId);
                setTimeInfo.setTime(timeIntent.getLongExtra("time", 0L));
                setTimeInfo.setContent(timeIntent.getStringExtra("message"));
                setTimeInfo.setWeekday(timeIntent.getStringExtra("repeat"));
                // enable defaults to 1 and devType to 0, while most device settings default to -1
                // for absent extras.
                setTimeInfo.setEnable(timeIntent.getIntExtra("enable", 1));
                setTimeInfo.setDevId(timeIntent.getStringExtra("deviceId"));
                setTimeInfo.setDevType(timeIntent.getIntExtra("devType", 0));
                setTimeInfo.setSw(timeIntent.getIntExtra("sw", -1));
                setTimeInfo.setBrightness(timeIntent.getIntExtra("brightness", -1));
                setTimeInfo.setColor(timeIntent.getIntExtra("color", -android.R.attr.dial));
                setTimeInfo.setTemperature(timeIntent.getIntExtra("temperature", -1));
                setTimeInfo.setMode(timeIntent.getIntExtra("mode", -1));
                setTimeInfo.setWind(timeIntent.getIntExtra("wind", -1));
                setTimeInfo.setRunstate(timeIntent.getIntExtra("runstate", -1));
                // Success is set only after add returns; any exception from the lookup or add
                // lands in a catch and yields a failure event.
                setTimeInfoDao.add(setTimeInfo);
                eventInfo.setSuccessed(true);
            } else {
                eventInfo.setSuccessed(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        } catch (Exception e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        }
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * Does the same as the String overload but reads the success flag and every value from one
     * intent. A missing result extra defaults to false, so such an intent is reported as a failure
     * without touching the table.
     */
    public static void setTimeInfo(Context context, Intent intent) {
        HyLogger.e("SysService", "============setTimeInfo=============onSuccess=========================");
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo("com.dortatra.timer.set");
        try {
            boolean result = intent.getBooleanExtra("result",false);
            if(result) {
                SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
                long timeId = intent.getLongExtra("timeId", 0L);
                SetTimeInfo setTimeInfo = setTimeInfoDao.getSetTimeInfoByTimeId(timeId);
                if (setTimeInfo == null) {
                    setTimeInfo = new SetTimeInfo();
                }
                setTimeInfo.setTimerId(timeId);
                setTimeInfo.setTime(intent.getLongExtra("time", 0L));
                setTimeInfo.setContent(intent.getStringExtra("message"));
                setTimeInfo.setWeekday(intent.getStringExtra("repeat"));
                setTimeInfo.setEnable(intent.getIntExtra("enable", 1));
                setTimeInfo.setDevId(intent.getStringExtra("deviceId"));
                setTimeInfo.setDevType(intent.getIntExtra("devType", 0));
                setTimeInfo.setSw(intent.getIntExtra("sw", -1));
                setTimeInfo.setBrightness(intent.getIntExtra("brightness", -1));
                setTimeInfo.setColor(intent.getIntExtra("color", -android.R.attr.dial));
                setTimeInfo.setTemperature(intent.getIntExtra("temperature", -1));
                setTimeInfo.setMode(intent.getIntExtra("mode", -1));
                setTimeInfo.setWind(intent.getIntExtra("wind", -1));
                setTimeInfo.setRunstate(intent.getIntExtra("runstate", -1));
                setTimeInfoDao.add(setTimeInfo);
                eventInfo.setSuccessed(true);
            } else {
                eventInfo.setSuccessed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        }
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * Replaces the stored timers of one device with the list from a reply whose setTimeInfoList
     * field holds an intent URI with deviceId and SetTimeInfoList extras.
     */
    public static void getTimeInfoList(Context context, String s) {
        HyLogger.e("SysService", "=========================onSuccess=========================");
        HyLogger.e("SysService", "result：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            Intent intent = Intent.parseUri(jsonObject.getString("setTimeInfoList"), 0);
            String deviceId = intent.getStringExtra("deviceId");
            String strSetTimeInfoList = intent.getStringExtra("SetTimeInfoList");
            Gson gson = new Gson();
            Type setTimeInfoType = new TypeToken<List<SetTimeInfo>>() {
            }.getType();
            SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
            List<SetTimeInfo> setTimeInfoList = gson.fromJson(strSetTimeInfoList, setTimeInfoType);
            // The old rows are deleted first, and the new list is added only if that delete
            // returns true, so a failed delete leaves the old timers in place instead of mixing
            // both sets.
            boolean success = setTimeInfoDao.DeleteByDevId(deviceId);
            if (success) {
                setTimeInfoDao.addAll(setTimeInfoList);
            }
            // The com.dortatra.timer.getTimer event is posted with success true whether or not the
            // new list was stored. On any exception no event is posted at all.
            EventInfo eventInfo = new EventInfo("com.dortatra.timer.getTimer");
            eventInfo.setSuccessed(true);
            EventBus.getDefault().post(eventInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the boxes from a reply whose boxInfo field holds an intent URI with a boxList extra.
     * It then broadcasts com.dortatra.get_scene.list with the reply's PhysicalId to start loading
     * scenes.
     */
    public static void getBoxInfoList(Context context, String s) {
        HyLogger.e("SysService", "=========================onSuccess=========================");
        HyLogger.e("SysService", "result：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            Intent intent = Intent.parseUri(jsonObject.getString("boxInfo"), 0);
            String strBoxList = intent.getStringExtra("boxList");
            Gson gson = new Gson();
            Type boxListType = new TypeToken<List<BoxInfo>>() {
            }.getType();
            List<BoxInfo> boxInfoList = gson.fromJson(strBoxList, boxListType);
            BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
            boxInfoDao.addAll(boxInfoList);
            Intent sceneIntent = new Intent("com.dortatra.get_scene.list");
            sceneIntent.putExtra("PhysicalId", intent.getStringExtra("PhysicalId"));
            context.sendBroadcast(sceneIntent);
            HyLogger.e("SysService", "======onSuccess===boxInfoList.size：" + boxInfoList.size());
        } catch (JSONException e) {
            e.printStackTrace();
            HyLogger.e("SysService", "======getBoxInfoList===error：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the String overload for an intent that already carries the boxList extra, and it
     * also forwards boxId and phoneId with the scene-list request.
     */
    public static void getBoxInfoList(Context context, Intent intent) {
        try {
            String strBoxList = intent.getStringExtra("boxList");
            Gson gson = new Gson();
            Type boxListType = new TypeToken<List<BoxInfo>>() {
            }.getType();
            List<BoxInfo> boxInfoList = gson.fromJson(strBoxList, boxListType);
            BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
            boxInfoDao.addAll(boxInfoList);
            Intent sceneIntent = new Intent("com.dortatra.get_scene.list");
            sceneIntent.putExtra("PhysicalId", intent.getStringExtra("PhysicalId"));
            sceneIntent.putExtra("boxId",intent.getStringExtra("boxId"));
            sceneIntent.putExtra("phoneId",intent.getStringExtra("phoneId"));
            context.sendBroadcast(sceneIntent);
            HyLogger.e("SysService", "======onSuccess===boxInfoList.size：" + boxInfoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets callers report a failed request under any event name. Listeners waiting on, for
     * example, com.dortatra.timer.set then see the same failure event as when the reply said
     * result false.
     */
    public static void getDataOnFailure(String eventName) {
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo(eventName);
        eventInfo.setSuccessed(false);
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * Deletes the timer named by the request intent's timeId only after the reply's boolean result
     * field is true. A true reply still yields a failure event when deleteByTimerId returns false,
     * and a missing timeId is looked up as 0.
     */
    public static void removeTimeInfo(Context context, String s, Intent intent) {
        HyLogger.e("SysService", "============setTimeInfo=============onSuccess=========================");
        HyLogger.e("SysService", "result：" + s);
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo("com.dortatra.timer.remove");
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
                long timeId = intent.getLongExtra("timeId", 0L);
                boolean deleted = setTimeInfoDao.deleteByTimerId(timeId);
                if (deleted) {
                    eventInfo.setSuccessed(true);
                } else {
                    eventInfo.setSuccessed(false);
                }
            } else {
                eventInfo.setSuccessed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        }
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * In this Intent form the success flag comes from the result extra, defaulting to false, so no
     * deletion is tried unless the extra is present and true.
     */
    public static void removeTimeInfo(Context context, Intent intent) {
        HyLogger.e("SysService", "============setTimeInfo=============onSuccess=========================");
        //发布事件数据信息
        EventInfo eventInfo = new EventInfo("com.dortatra.timer.remove");
        try {
            boolean result = intent.getBooleanExtra("result",false);
            if (result) {
                SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
                long timeId = intent.getLongExtra("timeId", 0L);
                boolean deleted = setTimeInfoDao.deleteByTimerId(timeId);
                if (deleted) {
                    eventInfo.setSuccessed(true);
                } else {
                    eventInfo.setSuccessed(false);
                }
            } else {
                eventInfo.setSuccessed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventInfo.setSuccessed(false);
        }
        EventBus.getDefault().post(eventInfo);
    }

    /**
     * 更新单个设备状态信息
     *
     * @param strDevice
     */
    public static void updateDeviceStatus(String strDevice) {
        // Parses one DeviceDb from JSON outside any try block, so malformed input throws
        // JsonSyntaxException to the caller. A null or empty string gives a null device, and then
        // nothing happens.
        Gson gson = new Gson();
        DeviceDb deviceDb = gson.fromJson(strDevice, DeviceDb.class);
        if (deviceDb != null) {
            DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
            boolean update = deviceInfoDao.update(deviceDb);
            // The update_device_status event, with a one-element list, is posted only when the DAO
            // reports the row was updated; a false return is silent.
            if (update) {
                List<DeviceDb> deviceDbList = new ArrayList<>();
                deviceDbList.add(deviceDb);
                EventInfo eventInfo = new EventInfo("update_device_status", deviceDbList);
                EventBus.getDefault().post(eventInfo);
            }
        }
    }

    /**
     * 更新单个设备状态信息
     *
     * @param devListIntent
     */
    public static void updateDeviceStatus(Intent devListIntent) {
        // Reads one device object from the devices extra and wraps it in a list, so it goes
        // through updateAll and the same update_device_status event as the String overload.
        try {
            String strDeviceList = devListIntent.getStringExtra("devices");
            HyLogger.e("SysService", "================updateDeviceStatus========strDeviceList：=" + strDeviceList);
            Gson gson = new Gson();
            // The token is for a single DeviceDb, not a list, so the extra must hold one JSON
            // object; a JSON array there throws, and the error is only printed.
            Type deviceDbType = new TypeToken<DeviceDb>() {
            }.getType();
            List<DeviceDb> deviceDbList = new ArrayList<>();
            deviceDbList.add((DeviceDb) gson.fromJson(strDeviceList, deviceDbType));
            DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
            boolean updateall = deviceInfoDao.updateAll(deviceDbList);
            if (updateall) {
                EventInfo eventInfo = new EventInfo("update_device_status", deviceDbList);
                EventBus.getDefault().post(eventInfo);
                HyLogger.e("SysService", "================updateDeviceStatus=========onSuccess=========================");
            } else {
                HyLogger.e("SysService", "================updateDeviceStatus=========onFailure=========================");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the scene, scene-device and device lists of the bundle; saving goes through the
     * list overload, which skips null or empty parts.
     */
    public static void saveDatabase(AllDataListInfo allDataListInfo) {
        saveDatabase(allDataListInfo.getScene(),
                allDataListInfo.getSceneDevice(),
                allDataListInfo.getDeviceDb());
    }

    /**
     * Passes all eight lists of the bundle to the list overload, which deletes rows for each
     * non-empty one.
     */
    public static void deleAllDatabase(IncludeSeleDataListInfo includeSeleDataListInfo) {
        deleAllDatabase(includeSeleDataListInfo.getScene(),
                includeSeleDataListInfo.getSceneDevice(),
                includeSeleDataListInfo.getDeviceDb(),
                includeSeleDataListInfo.getBoxInfo(),
                includeSeleDataListInfo.getSelectedDevice(),
                includeSeleDataListInfo.getSeleBoxScene(),
                includeSeleDataListInfo.getCustomScenes(),
                includeSeleDataListInfo.getSeleCustomScenes());
    }

    /**
     * Parses the scene, scene-device and device lists from their extras and stores them through
     * the list overload. All parsing finishes before the first write, so a parse error is printed
     * and nothing is saved.
     */
    public static void saveDatabase(Intent intent){
        try {
            String strSceneList = intent.getStringExtra("scenelist");
            String strSceneDeviceList = intent.getStringExtra("sceneDeviceList");
            String strDeviceList = intent.getStringExtra("devices");
            String strBoxList = intent.getStringExtra("boxList");
            Gson gson = new Gson();
            Type sceneType = new TypeToken<List<Scene>>() {
            }.getType();
            Type sceneDeviceType = new TypeToken<List<SceneDevice>>() {
            }.getType();
            Type deviceDbType = new TypeToken<List<DeviceDb>>() {
            }.getType();
            Type setTimeInfoType = new TypeToken<List<SetTimeInfo>>() {
            }.getType();
            Type boxListType = new TypeToken<List<BoxInfo>>() {
            }.getType();
            Type projectListType = new TypeToken<List<Project>>() {
            }.getType();

            List<Scene> sceneList = gson.fromJson(strSceneList, sceneType);
            List<SceneDevice> sceneDeviceList = gson.fromJson(strSceneDeviceList, sceneDeviceType);
            List<DeviceDb> deviceDbList = gson.fromJson(strDeviceList, deviceDbType);
            List<BoxInfo> boxInfoList = gson.fromJson(strBoxList, boxListType);
            saveDatabase(sceneList,sceneDeviceList,deviceDbList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list is added only when non-null and non-empty, so an absent part leaves its table
     * untouched instead of passing null or an empty batch to addAll.
     */
    public static void saveDatabase(List<Scene> sceneList, List<SceneDevice> sceneDeviceList, List<DeviceDb> deviceDbList) {
        SceneDao sceneDao = SceneDao.getInstance();
        SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
        DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        if (sceneList != null && !sceneList.isEmpty()) {
            sceneDao.addAll(sceneList);
        }
        if (sceneDeviceList != null && !sceneDeviceList.isEmpty()) {
            sceneDeviceDao.addAll(sceneDeviceList);
        }
        if (deviceDbList != null && !deviceDbList.isEmpty()) {
            deviceInfoDao.addAll(deviceDbList);
        }
    }

    /**
     * Deletes the given rows from the scene, scene-device, device and box tables, skipping any
     * list that is null or empty.
     */
    public static void deleDatabase(List<Scene> sceneList, List<SceneDevice> sceneDeviceList,
                                    List<DeviceDb> deviceDbList, List<BoxInfo> boxInfoList) {
        SceneDao sceneDao = SceneDao.getInstance();
        SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
        DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        if (sceneList != null && !sceneList.isEmpty()) {
            sceneDao.deleteAll(sceneList);
        }
        if (sceneDeviceList != null && !sceneDeviceList.isEmpty()) {
            sceneDeviceDao.deleteAll(sceneDeviceList);
        }
        if (deviceDbList != null && !deviceDbList.isEmpty()) {
            deviceInfoDao.deleteAll(deviceDbList);
        }
        if (boxInfoList != null && !boxInfoList.isEmpty()) {
            boxInfoDao.deleteAll(boxInfoList);
        }
    }

    /**
     * Extends deleDatabase to the selected-device, selected-scene, custom-scene and
     * selected-custom-scene DAOs. Each list is checked separately for null or empty.
     */
    public static void deleAllDatabase(List<Scene> sceneList, List<SceneDevice> sceneDeviceList,
                                       List<DeviceDb> deviceDbList, List<BoxInfo> boxInfoList,
                                       List<SelectedDevice> selectedDevices, List<SeleBoxScene> seleBoxScenes,
                                       List<CustomScene> customPreference, List<SeleCustomScene> seleCustomScenes){
        SceneDao sceneDao = SceneDao.getInstance();
        SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
        DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        //存储已选设备
        SeleDevDao seleDevDao = SeleDevDao.getInstance();
        //存储已选情景
        SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
        //自定义情景预设
        CustomSceneDao customSceneDao = CustomSceneDao.getInstance();
        //存储已选自定义情景预设
        SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();
        if (sceneList != null && !sceneList.isEmpty()) {
            sceneDao.deleteAll(sceneList);
        }
        if (sceneDeviceList != null && !sceneDeviceList.isEmpty()) {
            sceneDeviceDao.deleteAll(sceneDeviceList);
        }
        if (deviceDbList != null && !deviceDbList.isEmpty()) {
            deviceInfoDao.deleteAll(deviceDbList);
        }
        if (boxInfoList != null && !boxInfoList.isEmpty()) {
            boxInfoDao.deleteAll(boxInfoList);
        }
        if(selectedDevices != null && !selectedDevices.isEmpty()){
            seleDevDao.deleteAll(selectedDevices);
        }
        if(seleBoxScenes != null && !seleBoxScenes.isEmpty()){
            seleSceneDao.deleteAll(seleBoxScenes);
        }
        if(customPreference != null && !customPreference.isEmpty()){
            customSceneDao.deleteAll();
        }
        if(seleCustomScenes != null && !seleCustomScenes.isEmpty()){
            seleCustomSceneDao.deleteAll(seleCustomScenes);
        }
    }

    /**
     * 保存消息
     * @param intent
     */
    public static List<MessageInfo> saveMessage(Context context, Intent intent) {
        // Stores pushed messages from the messageList extra and returns them. It returns null when
        // the extra is missing, when it holds an empty array, or when parsing or storage fails.
        // The com.dortatra.push.message event is posted only after addAll returns for a non-empty
        // list, and the Ip extra is only logged.
        HyLogger.d(TAG, "==saveMessage==start");
        try {
            List<MessageInfo> messageInfoList = null;
            String strMessageList = intent.getStringExtra("messageList");
            String ip = intent.getStringExtra("Ip");
            HyLogger.d(TAG, "===saveMessage===ip:" + ip);

            Gson gson = new Gson();
            Type messageInfoType = new TypeToken<List<MessageInfo>>() {
            }.getType();

            messageInfoList = gson.fromJson(strMessageList, messageInfoType);

            if (null != messageInfoList && messageInfoList.size() > 0) {
                //messageInfo 入库
                MessageInfoDao messageInfoDao = new MessageInfoDao(context);
                messageInfoDao.addAll(messageInfoList);
                HyLogger.d(TAG, "==saveMessage==messageInfoDao.addAll(messageInfoList)==success");
                //发布事件数据信息
                EventInfo eventInfo = new EventInfo("com.dortatra.push.message");
                eventInfo.setSuccessed(true);
                EventBus.getDefault().post(eventInfo);
                return messageInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==saveMessage====fail");
        }
        return null;
    }
}
