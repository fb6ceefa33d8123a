/*
 * Wraps the server's HTTP endpoints for an Android app. Each public method builds a request,
 * usually a UTF-8 JSON body made with Gson, posts it asynchronously through xUtils, and turns the
 * reply's integer code field into a call on the caller's callback. Login stores the token, userId,
 * nickname, picture and house name in preferences; getUserConfig, changePhone, several upload
 * methods and both image uploads read the token back, and logOut removes those keys, so those
 * calls depend on an earlier successful login. Most endpoints treat code 1 as success, while the
 * image uploads, uploadPicture1 and the custom-scene calls expect 1001. The two bulk uploads
 * report through an HttpEventInfo posted on the default EventBus, and replies that fail to parse
 * are, outside login, only printed or logged.
 */
package com.dortatra.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dortatra.interfaces.HyCallBack;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.interfaces.OnLoginResult;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.dao.SceneDao;
import com.dortatra.smartutils.dao.SceneDeviceDao;
import com.dortatra.smartutils.entity.HttpEventInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/*
 * 接口封装类
 * 主要是封装机器各种能力端口
 */
public class PortsUtils {
    private static final String TAG = "PortsUtils";
    /**
     * Context used to read stored preferences and to show Toasts from some error handlers; login
     * and changePhone also take a Context argument of their own.
     */
    private Context mContext;

    public PortsUtils(Context context) {
        mContext = context;
    }

    private static final int DEFAULT_VERSION_CODE = 2;

    /**
     * Posts boxId and token to getAllDataInfo. On code 1 it hands the reply's data field, as a raw
     * JSON string, to onResult.onSuccess; any other code gives onFailure with a fixed message, and
     * the server's msg is only logged. Nothing is sent when onResult is null.
     */
    public void getAllDataInfo(String boxId, String token, final OnGetBoxInfoResult onResult) {
        if (onResult == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("boxId", boxId);
        param.put("token", token);
        RequestParams params = new RequestParams("http://api.example/AppService/getAllDataInfo");
        // Gson turns the map into an object such as {"boxId":"B1","token":"T"}; a null boxId is
        // left out entirely because plain Gson omits nulls, unlike the serializeNulls builders
        // used by the upload methods.
        String str = new Gson().toJson(param);
        HyLogger.e("HouseNullFragment", "==array:" + boxId);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            // x.http().post returns at once and the reply arrives later through onSuccess, onError
            // or onCancelled, so this method returns before onResult is called.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getInt throws JSONException when code is missing or not numeric, which
                        // lands in the catch below rather than in onFailure.
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d(TAG, "==getAllDataInfo==" + "扫码添加终端==onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d(TAG, "==getAllDataInfo==onFailure:");
                            LogUtil.e("请求失败code=扫码添加终端===" + code + msg);
                            onResult.onFailure("请求失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                // Cancelled requests are ignored, so the caller is not notified of them either.
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current user's configuration using the token, userId and version held in
     * preferences instead of parameters. On code 1 onResult gets the data field as a string; other
     * codes give onFailure carrying the server's msg after a fixed prefix.
     */
    public void getUserConfig(final OnGetBoxInfoResult onResult) {
        if (onResult == null) {
            return;
        }
        // login writes token and userId; version is read here but no method in this class writes
        // it.
        String token = PreferencesUtils.getString(mContext, "token");
        int user_id = PreferencesUtils.getInt(mContext, "userId");
        String version = PreferencesUtils.getString(mContext, "version");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", user_id);
        param.put("version", version);
        param.put("token", token);
        RequestParams params = new RequestParams("http://api.example/AppService/getUserConfig");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "=====getUserConfig===" + "result:" + result);
                    Log.e(TAG, "=====getUserConfig===" + "result:" + result);
                    int code = 0;
                    try {
                        // An empty or null body skips parsing and, like a JSONException, leaves
                        // onResult without any call.
                        if (!TextUtils.isEmpty(result) && result != null) {
                            JSONObject obj = new JSONObject(result);
                            code = obj.getInt("code");
                            if (code == 1) {
                                String data = obj.getString("data");
                                HyLogger.d(TAG, "==getAllDataInfo==" + "onSuccess:" + "dev==" + data + "result==" + result);
                                onResult.onSuccess(data);
                            } else {
                                String msg = obj.getString("msg");
                                HyLogger.d(TAG, "==getUserConfig==onFailure:");
                                LogUtil.e("请求失败code===" + code);
                                onResult.onFailure("请求失败:" + msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==getUserConfig==onError:" + ex.getMessage());
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*
     * 接口/AppService/getAllDataInfo的param
     */
    public static RequestParams getAllDataRequestParams(String houseId) {
        // Builds, but does not send, a request whose body is a JSON array holding one object:
        // houseId "H1" gives [{"houseId":"H1"}]. getAllDataInfo above posts a bare object with
        // boxId and token to the same endpoint string instead.
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("houseId", houseId);
        list.add(param);
        RequestParams params = new RequestParams("http://api.example/AppService/getAllDataInfo");
        String str = new Gson().toJson(list);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        entity.setContentType("application/json");
        params.setRequestBody(entity);
        // The returned RequestParams already carries the body and content type; posting it is left
        // to the caller.
        return params;
    }

    //上传设备配置信息
    public void AccessUpCfgDev(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        // Uploads device configuration: the caller's map is sent with the stored token added, and
        // a null or empty map returns at once without any callback. On code 1 the data field goes
        // to onResult.onSuccess; other codes give a fixed failure message without the server's
        // msg.
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/uploadCfgDevice");
        // serializeNulls keeps keys whose values are null, so {"name":null} reaches the server as
        // an explicit null instead of being dropped as plain Gson would do.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String token = PreferencesUtils.getString(mContext, "token");
        // The token is written into the caller's own map, so after this call that map holds a
        // token entry; reusing the map for another request sends it again.
        param.put("token", token);
        String str = gson.toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            // 35000 ms, that is 35 seconds, for connecting; the upload-style calls set this while
            // the account calls keep the library default.
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d("uploadCfgDevice", "==uploadCfgDevice==" + "onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("uploadCfgDevice", "==uploadCfgDevice==onFailure:");
                            LogUtil.e("请求失败code===" + code);
                            onResult.onFailure("请求失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("uploadCfgDevice", "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("uploadCfgDevice", "=uploadCfgDevice==" + "error:" + e.getMessage());
        }

    }

    //上传场景配置信息
    public void AccessUpCfgScn(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        // Uploads scene configuration the same way as AccessUpCfgDev, with the token added to the
        // caller's map and nulls kept, but a non-1 code passes the server's msg into onFailure
        // after a fixed prefix.
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/uploadCfgScene");
        Gson gson = new GsonBuilder().serializeNulls().create();
        String token = PreferencesUtils.getString(mContext, "token");
        param.put("token", token);
        String str = gson.toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The raw reply is logged before parsing, so even replies that later fail to
                    // parse appear in the log.
                    LogUtil.e("==uploadCfgScene==" + "result:" + result);
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d("uploadCfgDevice", "==uploadCfgScene==" + "onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("uploadCfgDevice", "==uploadCfgScene==onFailure:" + msg);
                            LogUtil.e("请求失败code===" + code + "msg==:" + msg);
                            onResult.onFailure("请求失败:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("uploadCfgDevice", "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("uploadCfgDevice", "=uploadCfgScene==" + "error:" + e.getMessage());
        }

    }

    //上传场景和设备配置信息
    public void AccessUpCfgScnAndDev(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        // Uploads scenes and devices together to uploadCfgSceneAndDevice; it behaves like
        // AccessUpCfgScn, including appending the token to the caller's map and forwarding the
        // server's msg on failure.
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/uploadCfgSceneAndDevice");
        Gson gson = new GsonBuilder().serializeNulls().create();
        String token = PreferencesUtils.getString(mContext, "token");
        param.put("token", token);
        String str = gson.toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("==uploadCfgScene==" + "result:" + result);
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d("uploadCfgSceneAndDevice", "==uploadCfgScene==" + "onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("uploadCfgSceneAndDevice", "==uploadCfgScene==onFailure:" + msg);
                            LogUtil.e("请求失败code===" + code + "msg==:" + msg);
                            onResult.onFailure("请求失败:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("uploadCfgSceneAndDevice", "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("uploadCfgSceneAndDevice", "=uploadCfgScene==" + "error:" + e.getMessage());
        }

    }

    //上传删除设备和场景配置信息
    public void AccessUpDeleCfg(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        // Sends the delete-configuration request with the map exactly as given: unlike the three
        // uploads above, no token is added here, so any token must already be in the map.
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/deleteCfgBoxInfo");
        String str = new GsonBuilder().serializeNulls().create().toJson(param);
        try {
            StringBody entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d("AccessUpDeleCfg", "==uploadCfgDevice==" + "onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("AccessUpDeleCfg", "==uploadCfgDevice==onFailure:");
                            LogUtil.e("请求失败code===" + code);
                            onResult.onFailure("请求失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("AccessUpDeleCfg", "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("AccessUpDeleCfg", "=uploadCfgDevice==" + "error:" + e.getMessage());
        }

    }

    //上传终端配置信息
    public void AccessUpBoxCfg(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        // Uploads terminal configuration; like AccessUpDeleCfg it serializes the map with nulls
        // kept and adds no token. A non-1 code logs the code and msg but reports only a fixed
        // failure message.
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/uploadCfgBoxInfo");
        String str = new GsonBuilder().serializeNulls().create().toJson(param);
        try {
            StringBody entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            HyLogger.d("uploadCfgBoxInfo", "==uploadCfgBoxInfo==" + "onSuccess:" + "dev==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("uploadCfgBoxInfo", "==uploadCfgBoxInfo==onFailure:");
                            LogUtil.e("请求失败code===" + code + msg);
                            onResult.onFailure("请求失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("uploadCfgBoxInfo", "==uploadCfgBoxInfo==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("uploadCfgBoxInfo", "=uploadCfgDevice==" + "error:" + e.getMessage());
        }

    }

    //上传终端所有数据
    public void AccessUpAllData(boolean autoLogin, String boxId) {
        // Gathers devices, scenes and scene-device links from the local DAOs plus a one-element
        // box description and posts them in one JSON object to uploadAllDataInfo. The outcome is
        // not returned through a callback but published on EventBus, so listeners must subscribe
        // for HttpEventInfo and match its event type.
        DeviceDao devDao = new DeviceDao(mContext);
        SceneDeviceDao sceneDeviceDao = new SceneDeviceDao();
        SceneDao sceneDao = new SceneDao();
        List<DeviceDb> deviceDbList = devDao.getDeviceListByRegionId(0);//获取所有设备
        List<TempBoxInfo> BoxInfoList = new ArrayList<>();
        // The box description comes from the device itself: Build.SERIAL as boxId, Build.MODEL, a
        // fixed type string and the MAC from CommonUtil.getEthMAC; its id is left at 0.
        TempBoxInfo boxInfo = new TempBoxInfo();
        boxInfo.setBoxId(Build.SERIAL);
        boxInfo.setModel(Build.MODEL);
        boxInfo.setType("智能终端");
        boxInfo.setMac(CommonUtil.getEthMAC());
        // A null or empty device list counts as 0; otherwise the count is the list size, so 12
        // devices give deviceCount 12.
        if (deviceDbList == null || deviceDbList.size() == 0)
            boxInfo.setDeviceCount(0);
        else
            boxInfo.setDeviceCount(deviceDbList.size());
        BoxInfoList.add(boxInfo);
        // The loop below sets icon and order to 0 on the very Scene objects getSceneList returned,
        // so the upload carries 0 for both and those objects keep the zeros afterwards.
        List<Scene> sceneList = SceneDao.getSceneList();
        //屏蔽掉Scene 的icon和order字段
        if (sceneList != null && !sceneList.isEmpty()) {
            for (Scene scene : sceneList) {
                scene.setIcon(0);
                scene.setOrder(0);
            }
        }
        List<SceneDevice> sceneDeviceList = SceneDeviceDao.getAllSceneDeviceList();
        // The four keys name the lists the server receives; a null list is still sent, as JSON
        // null, because of the serializeNulls builder below.
        Map<String, Object> param = new HashMap<>();
        param.put("deviceInfoList", deviceDbList);
        param.put("boxInfoList", BoxInfoList);
        param.put("sceneList", sceneList);
        param.put("sceneDeviceList", sceneDeviceList);
        String str = new GsonBuilder().serializeNulls().create().toJson(param);
        Log.e("uploadAllDataInfo", str);
        StringBody entity = null;
        String setUpAddress = "http://api.example/AppService/uploadAllDataInfo";
        RequestParams params = new RequestParams(setUpAddress);
        Log.e("uploadAllDataInfo", setUpAddress);
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);

            // No code field is checked in this handler, so any reply the library delivers as a
            // success is reported as successful, even one carrying an error code inside.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("uploadAllDataInfo", "===uploadAllDataInfo===" + "onSuccess:");
                    // The success event carries the raw reply string as eventObj, successed true
                    // and eventType AccessUpAllData.
                    final HttpEventInfo info = new HttpEventInfo();
                    info.setEventObj(result);
                    info.setSuccessed(true);
                    info.setEventType("AccessUpAllData");
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.d("uploadAllDataInfo", "===uploadAllDataInfo===onError:" + ex.getMessage());
                    // The failure event carries the exception message as eventObj with successed
                    // false under the same event type, so one subscriber can handle both outcomes.
                    final HttpEventInfo info = new HttpEventInfo();
                    info.setSuccessed(false);
                    info.setEventObj(ex.getMessage());
                    info.setEventType("AccessUpAllData");
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("uploadAllDataInfo", "=AccessUpAllData==" + "error:" + e.getMessage());
        }
    }

    //上传设备缓存数据
    public void AccessUpDevDb(List<DeviceDb> ListDevDb) {
        // Uploads the given device rows as a bare JSON array; a null or empty list returns without
        // posting or publishing any event. The outcome is published on EventBus under eventType
        // AccessUpDevDb, in the same shape as AccessUpAllData.
        if (ListDevDb == null || ListDevDb.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example/AppService/uploadDeviceInfo");
        String str = null;
        try {
            // Plain Gson is used, so null fields of each DeviceDb are omitted from the array
            // elements rather than sent as null.
            Gson gson = new Gson();
            str = gson.toJson(ListDevDb);
            StringBody entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==" + "onSuccess:");
                    Log.e("uploadDeviceDb", "========uploadDeviceDb==" + "onSuccess====");
                    final HttpEventInfo info = new HttpEventInfo();
                    info.setEventObj(result);
                    info.setSuccessed(true);
                    info.setEventType("AccessUpDevDb");
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==" + "onError===:" + ex.getLocalizedMessage());
                    Log.e("uploadDeviceDb", "==uploadDeviceDb==" + "onError===:" + ex.getLocalizedMessage());
                    // No eventObj is set on this failure event, so subscribers cannot read the
                    // error text from it, unlike the AccessUpAllData failure event.
                    final HttpEventInfo info = new HttpEventInfo();
                    info.setSuccessed(false);
                    info.setEventType("AccessUpDevDb");
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户注册
     *
     * @param phone
     * @param password
     * @param callback
     */
    public void register(String phone, String password, final VoidCallback callback) {
        // Registers a phone and password. VoidCallback.success() fires on code 1; any other code,
        // or a transport error, becomes error() with an ACException of kind NO_LOGIN whose message
        // is the server's msg or the exception text.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", password);

        RequestParams params = new RequestParams("http://api.example/AppService/register");
        String str = new Gson().toJson(param);
        HyLogger.e("HouseNullFragment", "==array:" + phone);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        // msg is read before code is tested, so a reply with code 1 but no msg key
                        // throws here and the callback is never reached.
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==register==" + "onSuccess:");

                            callback.success();
                        } else {
                            HyLogger.d(TAG, "==login==onSuccess:");
                            callback.error(new ACException(ACException.NO_LOGIN, msg));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.error(new ACException(ACException.NO_LOGIN, ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看手机号是否被注册过
     *
     * @param phone
     * @param callback
     */
    public void checkExist(String phone, final Callback.CommonCallback<Boolean> callback) {
        // Asks whether a phone number is registered and reports it as a Boolean through the
        // caller's CommonCallback: code 0 means not registered (false), code 1 means registered
        // (true).
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        RequestParams params = new RequestParams("http://api.example/AppService/checkExist");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        // Codes other than 0 and 1 fall through both branches and leave the
                        // callback without any result; code 2, for example, produces no call at
                        // all.
                        if (code == 0) {
                            HyLogger.d(TAG, "==" + "user_not_exist");

                            callback.onSuccess(false);
                        } else if (code == 1) {
                            HyLogger.d(TAG, "==" + "user_exist");

                            callback.onSuccess(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Transport errors are handed on unchanged; checkExist is the one method in
                    // this class that forwards to the caller's onError.
                    callback.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查用户状态
     *
     * @param userID
     * @param token
     * @param callback
     */
    public void isLogin(int userID, String token, final Callback.CommonCallback<Boolean> callback) {
        // Checks whether userId and token still form a live session: code 1 reports true through
        // onSuccess, every other code reports false.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userID);
        param.put("token", token);
        RequestParams params = new RequestParams("http://api.example/AppService/isLogin");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==login_already");

                            callback.onSuccess(true);
                        } else {
                            HyLogger.d(TAG, "==login_already");
                            callback.onSuccess(false);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure shows a Toast and reports false, so callers get the same
                    // value as for an ended session and cannot tell the two apart from the Boolean
                    // alone.
                    Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                    callback.onSuccess(false);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param callback
     */
    public void sendVerifyCode(String phone, final HyCallBack callback) {
        // Requests a verification code for a phone. On code 1 HyCallBack.onSuccess receives the
        // server's msg, on other codes onError receives it, and on a transport error onError gets
        // a fixed message instead of the exception text.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);

        RequestParams params = new RequestParams("http://api.example/AppService/sendVerifyCode");
        String str = new Gson().toJson(param);
        HyLogger.e("HouseNullFragment", "==array:" + str);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "Success:");
                            callback.onSuccess(msg);
                        } else {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "fail:");
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.onError("获取验证码失败!");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验验证码
     *
     * @param phone
     * @param code
     * @param callback
     */
    public void checkVerifyCode(String phone, String code, final HyCallBack callback) {
        // Verifies a phone's code with the server; results are reported like sendVerifyCode except
        // that a transport error passes the exception message to onError.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        // The code parameter travels under the key verifyCode, e.g.
        // {"phone":"P","verifyCode":"123456"}.
        param.put("verifyCode", code);
        RequestParams params = new RequestParams("http://api.example/AppService/checkVerifyCode");
        String str = new Gson().toJson(param);
        HyLogger.e("HouseNullFragment", "==array:" + str);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "Success:");
                            callback.onSuccess(msg);
                        } else {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "fail:");
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.onError(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重设密码
     *
     * @param phone
     * @param password
     * @param callback
     */
    public void resetPassword(String phone, String password, final VoidCallback callback) {
        // Sets a new password for a phone number, with no userId or token in the body. Code 1
        // calls success(); other codes and transport errors call error() with a NO_LOGIN
        // ACException wrapping msg or the exception text.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        // The password parameter is sent under the key newPassword, the same key changePassword
        // uses.
        param.put("newPassword", password);

        RequestParams params = new RequestParams("http://api.example/AppService/resetPassword");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "Success:");

                            callback.success();
                        } else {
                            HyLogger.d(TAG, "==sendVerifyCode==" + "fail:");
                            callback.error(new ACException(ACException.NO_LOGIN, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.error(new ACException(ACException.NO_LOGIN, ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body for changePassword: Gson reads these fields directly, so their names are the
     * JSON keys userId, oldPassword, newPassword and token, and renaming a field changes the
     * request.
     */
    class element {
        int userId;
        String oldPassword;
        String newPassword;
        String token;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getOldPassword() {
            return oldPassword;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * 修改密码
     *
     * @param userID
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void changePassword(int userID, String oldPassword, String newPassword, String token, final HyCallBack callback) {
        // Changes the password of a signed-in user; userId, both passwords and token go in one
        // JSON object built from element. HyCallBack gets msg through onSuccess on code 1 and
        // through onError on other codes, or the exception message on a transport error.
        if (callback == null) {
            return;
        }
        element mElement = new element();
        mElement.setUserId(userID);
        mElement.setOldPassword(oldPassword);
        mElement.setNewPassword(newPassword);
        mElement.setToken(token);
        // For userID 7 this gives an object with userId 7, oldPassword, newPassword and token; a
        // null password is omitted because plain Gson drops null fields.
        String str = new Gson().toJson(mElement);
        RequestParams params = new RequestParams("http://api.example/AppService/changePassword");
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HyLogger.d(TAG, "==changePassword==" + "http请求成功:");
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==changePassword==" + "Success:");
                            callback.onSuccess(msg);
                        } else {
                            HyLogger.d(TAG, "==changePassword==" + "fail:");
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.onError(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body for changeNickName; the field names become JSON keys, so nickName is the key
     * the request sends.
     */
    class NickName {
        int userId;
        String nickName;
        String token;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * 修改昵称
     *
     * @param userID
     * @param newNickName
     * @param callback
     */
    public void changeNickName(int userID, String newNickName, String token, final VoidCallback callback) {
        // Sends userId, new nickname and token built from NickName; code 1 calls success(), other
        // codes and transport errors call error() with a NO_LOGIN ACException. The nick_name
        // preference that login writes is not updated here.
        if (callback == null) {
            return;
        }
        NickName mNickName = new NickName();
        mNickName.setUserId(userID);
        mNickName.setNickName(newNickName);
        mNickName.setToken(token);
        String str = new Gson().toJson(mNickName);
        RequestParams params = new RequestParams("http://api.example/AppService/changeNickName");
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HyLogger.d(TAG, "==changeNickName==" + "http请求成功:");
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==changeNickName==" + "Success:");

                            callback.success();
                        } else {
                            HyLogger.d(TAG, "==changeNickName==" + "fail:");
                            callback.error(new ACException(ACException.NO_LOGIN, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.error(new ACException(ACException.NO_LOGIN, ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传单张图片
     *
     * @param pathName
     * @param callback
     */
    public void uploadPicture(String pathName, final Callback.CommonCallback<String> callback) {
        // Uploads one local image as multipart form data and reports the server path of the stored
        // picture. Unlike the JSON calls, the token travels in an Authorization header with
        // productType 2, and success is code 1001.
        if (callback == null) {
            return;
        }
        RequestParams params = null;
        params = new RequestParams("http://api.example/AppService/uploadPicture");
        params.setConnectTimeout(35000);
        params.setReadTimeout(35000);
        // The stored token is sent as the Authorization header value as it is, with no prefix
        // added.
        String headerString = PreferencesUtils.getString(mContext, "token");
        params.addHeader("Authorization", headerString);
        params.addHeader("productType", "2");
        // The file is attached under the form field picture with type image/jpeg; the path is not
        // checked before the post.
        params.addBodyParameter("picture", new File(pathName),
                "image/jpeg");
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int code = 0;
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(result);
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    // On 1001 the caller receives the string at data.picture through onSuccess; a
                    // missing data object throws and is swallowed by the catch below.
                    if (code == 1001) {
                        HyLogger.d(TAG, "==uploadPicture" + " success");

                        String picturePath = obj.getJSONObject("data").getString("picture");
                        callback.onSuccess(picturePath);
                        Log.e(TAG, "onSuccess: jjjjjjjjb");
                    } else {
                        HyLogger.d(TAG, "==uploadPicture" + " fail,"
                                        + msg
                        );

                        // Other codes still call onSuccess, with the literal string fail, so
                        // callers must compare the result against fail to tell a failure from a
                        // path.
                        callback.onSuccess("fail");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors only show a Toast with the exception text and log it; the
                // caller's callback receives nothing.
                Toast.makeText(mContext, "网络不可用，请检查网络" + ex.toString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 登录
     *
     * @param context
     * @param phone
     * @param password
     * @param callback
     */
    public void login(final Context context, String phone, String password, String uuid, final OnLoginResult callback) {
        // Logs in with phone, password and a serial number; on code 1 it stores the session in
        // preferences through the given context before calling onSuccess(msg), so code that reads
        // those keys inside onSuccess sees the new values.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", password);
        param.put("serialNo", uuid);
        // The uuid argument is sent as serialNo, e.g. {"phone":"P","password":"W","serialNo":"U"}.
        String str = new Gson().toJson(param);
        RequestParams params = new RequestParams("http://api.example/AppService/login");
        HyLogger.e("HouseNullFragment", "==array:" + phone);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==login==" + "onSuccess:");
                            Log.e(TAG, "==login==" + code);
                            // The token comes from the top level of the reply, not from data;
                            // optString does not throw when it is missing, so a blank token can be
                            // stored.
                            String token = obj.optString("token");
                            JSONObject dataObj = obj.getJSONObject("data");
                            // userId comes from data and becomes 0 through optInt when absent;
                            // getUserConfig and changePhone later read this stored value.
                            int user_id = dataObj.optInt("userId");
                            PreferencesUtils.putString(context, "token", token);
                            PreferencesUtils.putInt(context, "userId", user_id);
                            //插入nick_name字段和head_picture字段和house_name字段
                            String head_picture = dataObj.optString("picture");
                            String nick_name = dataObj.optString("nickName");
                            PreferencesUtils.putString(context, "nick_name", nick_name);
                            PreferencesUtils.putString(context, "head_picture", head_picture);
                            // userHouse is optional: without it hyHouseName keeps whatever value
                            // it held before this login.
                            JSONObject userHouseObj = dataObj.optJSONObject("userHouse");
                            if (userHouseObj != null) {
                                String house_name = userHouseObj.optString("houseName");
                                PreferencesUtils.putString(context, "hyHouseName", house_name);
                            }
                            callback.onSuccess(msg);
                        } else {
                            HyLogger.d(TAG, "==login==" + "onSuccess:");
                            callback.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the other handlers here, a parse failure is reported through
                        // onFailure with the parser's message. A code-1 reply without data fails
                        // at getJSONObject before the first put, so nothing is stored in that
                        // case.
                        callback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.onFailure(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前用户帐号
     *
     * @param userID
     * @param token
     * @param callback
     */
    public void deleteAccount(int userID, String token, final Callback.CommonCallback<Boolean> callback) {
        // Deletes the account for userId and token, reporting true on code 1 and false otherwise.
        // Stored preferences are left untouched, unlike logOut.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userID);
        param.put("token", token);
        RequestParams params = new RequestParams("http://api.example/AppService/deleteAccount");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==logout" + " success");

                            callback.onSuccess(true);
                        } else {
                            HyLogger.d(TAG, "==logout" + " fail：" + msg
                                            + "code==:" + code
                            );
                            callback.onSuccess(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network errors and cancellation only raise a Toast; the Boolean callback is
                    // not called in either case.
                    Toast.makeText(mContext, "网络不可用，请检查网络:" + ex, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(mContext, "CancelledException:" + cex, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     *
     * @param userID
     * @param token
     * @param callback
     */
    public void logOut(int userID, String token, final Callback.CommonCallback<Boolean> callback) {
        // Ends the session on the server and, on code 1, removes token, userId, nick_name,
        // head_picture and hyHouseName, the keys login writes, before reporting true. Other codes
        // report false and keep the keys.
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userID);
        param.put("token", token);
        RequestParams params = new RequestParams("http://api.example/AppService/logout");
        String str = new Gson().toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==logout" + " success");
                            // Keys are cleared before the callback runs, so the callback already
                            // sees the signed-out preference state.
                            PreferencesUtils.removeKey(mContext,
                                    "token");
                            PreferencesUtils.removeKey(mContext,
                                    "userId");
                            PreferencesUtils.removeKey(mContext,
                                    "nick_name");
                            PreferencesUtils.removeKey(mContext,
                                    "head_picture");
                            PreferencesUtils.removeKey(mContext, "hyHouseName");
                            callback.onSuccess(true);
                        } else {
                            HyLogger.d(TAG, "==logout" + " fail：" + msg
                                            + "code==:" + code
                            );
                            callback.onSuccess(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // As in deleteAccount, transport errors and cancellation only show a Toast and
                    // leave both the preferences and the callback untouched.
                    Toast.makeText(mContext, "网络不可用15，请检查网络:" + ex, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(mContext, "CancelledException:" + cex, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a custom scene through a separate service path, AppService2: the token goes into an
     * Authorization header together with productType 2 rather than into the map, and success is
     * code 1001. On success onResult receives the reply's msg field, not data.
     */
    public void AccessUpCustomScn(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example:8090/AppService2/customScene/addCustomScene");
        Gson gson = new GsonBuilder().serializeNulls().create();
        String str = gson.toJson(param);
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            // The header value is read from preferences when the request is built, so it carries
            // the token from the latest login.
            params.addHeader("Authorization", PreferencesUtils.getString(mContext, "token"));
            params.addHeader("productType", "2");
            params.setRequestBody(entity);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1001) {
                            String data = obj.getString("msg");
                            HyLogger.d("uploadCfgDevice", "==uploadCustomScene==" + "onSuccess:" + "==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("uploadCfgDevice", "==uploadCustomScene==onFailure:");
                            LogUtil.e("请求失败code===" + code);
                            onResult.onFailure("请求失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d("uploadCfgDevice", "==login==onError:");
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("uploadCfgDevice", "=uploadCfgScene==" + "error:" + e.getMessage());
        }

    }

    /**
     * Deletes a custom scene through the same AppService2 path and headers; on 1001 onResult gets
     * data, otherwise onFailure gets a fixed prefix joined to the server's msg.
     */
    public void AccessUpDeleCustomScn(Map<String, Object> param, final OnGetBoxInfoResult onResult) {
        if (param == null || param.size() == 0) {
            return;
        }
        RequestParams params = new RequestParams("http://api.example:8090/AppService2/customScene/delCustomScene");
        String str = new GsonBuilder().serializeNulls().create().toJson(param);
        try {
            StringBody entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setConnectTimeout(35000);
            params.setCacheSize(35000L);
            params.setRequestBody(entity);
            params.addHeader("Authorization", PreferencesUtils.getString(mContext, "token"));
            params.addHeader("productType", "2");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        if (code == 1001) {
                            String data = obj.getString("data");
                            HyLogger.d("SERVICE_DeleCustomScnInfo", "customScene/delCustomScene====" + "onSuccess:" + "==" + data + "result==" + result);
                            onResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d("SERVICE_DeleCustomScnInfo", "customScene/delCustomScene====" + "onFailure:");
                            LogUtil.e("请求失败code===" + code);
                            onResult.onFailure("删除失败" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    onResult.onFailure("请求错误:" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            HyLogger.d("SERVICE_DeleCustomScnInfo", "=uploadCfgDevice==" + "error:" + e.getMessage());
        }

    }

    /**
     * Describes this terminal inside AccessUpAllData's boxInfoList; Gson reads the private fields
     * directly, so the keys are id, boxId, deviceCount, model, type and mac.
     */
    class TempBoxInfo {
        /**
         * AccessUpAllData does not set it, so it goes out as 0.
         */
        private int id;
        private String boxId;
        private int deviceCount;
        private String model;
        private String type;
        private String mac;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }

    /**
     * Request body for changeHouseName; its fields become the JSON keys userId, token and
     * houseName.
     */
    class HouseName {
        int userId;
        String token;
        String houseName;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * 修改绑定手机号码
     *
     * @param context
     * @param phone
     * @param callback
     */
    public void changePhone(Context context, String phone, final HyCallBack callback) {
        // Binds a new phone number to the stored user: token and userId come from preferences
        // rather than parameters, so a login must have stored them. HyCallBack gets msg through
        // onSuccess on code 1 and through onError otherwise, or the exception message on a
        // transport error.
        if (callback == null) {
            return;
        }
        // The token is read through the context argument, while userId below is read through
        // mContext.
        String token = PreferencesUtils.getString(context, "token");
        int user_id = PreferencesUtils.getInt(mContext, "userId");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", user_id);
        param.put("phone", phone);
        param.put("token", token);
        String str = new Gson().toJson(param);
        RequestParams params = new RequestParams("http://api.example/AppService/changePhone");
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HyLogger.d(TAG, "==changeHouseName==" + "http请求成功:");
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==changeNickName==" + "Success:");

                            callback.onSuccess(msg);
                        } else {
                            HyLogger.d(TAG, "==changeNickName==" + "fail:");
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.onError(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the user's house on the server using HouseName as the body; code 1 calls success(),
     * others call error() with a NO_LOGIN ACException. The hyHouseName preference written by login
     * is not refreshed here.
     */
    public void changeHouseName(int userID, String houseName, String token, final VoidCallback callback) {
        if (callback == null) {
            return;
        }
        HouseName mHouseName = new HouseName();
        mHouseName.setUserId(userID);
        mHouseName.setHouseName(houseName);
        mHouseName.setToken(token);
        String str = new Gson().toJson(mHouseName);
        RequestParams params = new RequestParams("http://api.example/AppService/changeHouseName");
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HyLogger.d(TAG, "==changeHouseName==" + "http请求成功:");
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        if (code == 1) {
                            HyLogger.d(TAG, "==changeNickName==" + "Success:");

                            callback.success();
                        } else {
                            HyLogger.d(TAG, "==changeNickName==" + "fail:");
                            callback.error(new ACException(ACException.NO_LOGIN, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==login==onError:");
                    callback.error(new ACException(ACException.NO_LOGIN, ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches data for the given boxId with the stored token from getAllDataInfoByBoxIds; code 1
     * passes data as a string to onSuccess, other codes pass the server's msg after a prefix to
     * onFailure.
     */
    public void getAllBoxsInfo(String boxId, final OnGetBoxInfoResult onGetBoxInfoResult) {
        if (onGetBoxInfoResult == null) {
            return;
        }
        String token = PreferencesUtils.getString(mContext, "token");
        Map<String, Object> params = new HashMap<>();
        params.put("boxId", boxId);
        params.put("token", token);
        // Here entity holds the RequestParams and entity1 the JSON body, the reverse of how the
        // names are used elsewhere in this class.
        RequestParams entity = new RequestParams("http://api.example/AppService/getAllDataInfoByBoxIds");
        String s = new Gson().toJson(params);
        HyLogger.e("getAllBoxsInfo", "==array:" + boxId);
        try {
            StringBody entity1 = new StringBody(s, "UTF-8");
            entity1.setContentType("application/json");
            entity.setRequestBody(entity1);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        int code = obj.getInt("code");
                        if (code == 1) {
                            String data = obj.getString("data");
                            onGetBoxInfoResult.onSuccess(data);
                        } else {
                            String msg = obj.getString("msg");
                            HyLogger.d(TAG, "==getAllDataInfo==onFailure:");
                            LogUtil.e("getAllBoxsInfo==登录获取多个终端==onError=" + code + msg);
                            onGetBoxInfoResult.onFailure("请求失败:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                    HyLogger.d(TAG, "==login==onError:");
                    onGetBoxInfoResult.onFailure("请求错误:" + throwable.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a background image for boxId as multipart form data, with the token in an
     * Authorization header. Like uploadPicture, code 1001 yields data.backgroundImage through
     * onSuccess and every other code yields the literal fail.
     */
    public void uploadBackgroundImage(String pathName, String boxId, final Callback.CommonCallback<String> callback) {
        if (callback == null) {
            return;
        }
        RequestParams params = null;
        params = new RequestParams("http://api.example/AppService/uploadBackgroundImage");
        params.setConnectTimeout(35000);
        // This call sets a connect timeout and a cache size but, unlike uploadPicture, no read
        // timeout.
        params.setCacheSize(35000L);
        String headerString = PreferencesUtils.getString(mContext, "token");
        params.addHeader("Authorization", headerString);
        params.addHeader("productType", "2");
        // The file part is labelled multipart/form-data rather than an image type, and boxId is
        // added as a plain form field after multipart mode is switched on.
        params.addBodyParameter("backgroundImage", new File(pathName),
                "multipart/form-data");
        params.setMultipart(true);
        params.addBodyParameter("boxId", boxId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int code = 0;
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(result);
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    if (code == 1001) {
                        HyLogger.d(TAG, "==uploadBackgroundImage" + " success");
                        String picturePath = obj.getJSONObject("data").getString("backgroundImage");
                        callback.onSuccess(picturePath);
                        Log.e(TAG, "onSuccess: jjjjjjjjbbb");
                    } else {
                        HyLogger.d(TAG, "==uploadBackgroundImage" + " fail,"
                                        + msg
                        );

                        callback.onSuccess("fail");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException: " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors only show a Toast and log; the callback is not called.
                Toast.makeText(mContext, "网络不可用152，请检查网络" + ex.toString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传多张照片
     *
     * @param param
     * @param callback
     */
    public void uploadPicture1(Map<String, Object> param, final VoidCallback callback) {
        // Sends the caller's map as JSON to the same uploadPicture endpoint that uploadPicture
        // posts multipart data to, with no Authorization header and no token added. success() is
        // reached only after data.picture is read on code 1001, and the picture value is not
        // passed back.
        if (callback == null) {
            return;
        }
        String str = new Gson().toJson(param);
        RequestParams params = new RequestParams("http://api.example/AppService/uploadPicture");
        StringBody entity = null;
        try {
            entity = new StringBody(str, "UTF-8");
            entity.setContentType("application/json");
            params.setRequestBody(entity);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    HyLogger.d(TAG, "==uploadPicture==" + "http请求成功:");
                    int code = 0;
                    String msg = "";
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                        msg = obj.getString("msg");
                        // If data or data.picture is missing, the getter throws, the catch
                        // swallows it, and neither success() nor error() is called.
                        if (code == 1001) {
                            JSONObject subObj = obj.getJSONObject("data");
                            String pictureBack = subObj.getString("picture");
                            callback.success();
                        } else {
                            HyLogger.d(TAG, "==uploadPicture==" + "fail:");
                            callback.error(new ACException(ACException.NO_LOGIN, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HyLogger.d(TAG, "==uploadPicture==onError:");
                    callback.error(new ACException(ACException.NO_LOGIN, ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
