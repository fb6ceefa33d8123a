/*
 * Loads the user's configuration on a background thread through two chained requests.
 * getUserConfig returns a JSON object that is parsed into box, scene, device and selection lists;
 * when box ids exist, getAllBoxsInfo then fetches the box details. Only after that second success
 * are the parsed lists and box details stored through HomePageUtils and the cloud subscriptions
 * made. Outcomes reach the UI only as EventBus EventInfo posts: update_all_status,
 * force_offline_status or get_user_config_failure.
 */
package com.dortatra.hyappcheap.thread;

import android.content.Context;
import android.util.Log;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.common.HomyCloudService;
import com.dortatra.hyappcheap.activityUitls.HomePageUtils;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class GetUserConfigThread extends Thread {
    /**
     * Passed to PortsUtils and used for the preference reads and writes made inside the callbacks.
     */
    private final Context context;
    private static final String TAG = GetUserConfigThread.class.getSimpleName();
    public GetUserConfigThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            final PortsUtils portsUtils = new PortsUtils(context);
            portsUtils.getUserConfig(new OnGetBoxInfoResult() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(TAG, "===getUserConfig===" + result);
                    Log.e(TAG, "===getUserConfig===" + result);
                    LogUtil.d(TAG, "==GetUserConfigThread=getUserConfig=获取到指定用户盒子常用情景/自定义常用情景及其下的设备/常用设备信息====");
                    // getAsJsonObject throws if the response body is not a JSON object.
                    JsonElement jsonElement = new JsonParser().parse(result);
                    JsonObject json = jsonElement.getAsJsonObject();
                    JsonElement tmp = json.get("version");
                    // The version is stored only when the key is present, so a response without it
                    // keeps whatever value was saved before.
                    if (tmp != null) {
                        String version = tmp.toString();
                        System.out.println("获取用户配置==version===" + version);
                        PreferencesUtils.putString(context, "version", version);
                    }

                    // Every list is parsed before the second request and held as a final local, so
                    // that the getAllBoxsInfo callback can apply all of them together with the box
                    // details.
                    final List boxList = HomePageUtils.getCfgBoxInfo(json);
                    final List boxIdImageList = HomePageUtils.getBoxIdImageList(boxList);
                    final List customSceneList = HomePageUtils.getCustomScene(json);
                    final List customSceneDeviceList = HomePageUtils.getCustomSceneDevice(json);
                    final List seleDeviceList = HomePageUtils.getSeleDevice(json);
                    final List seleCustomSceneList = HomePageUtils.getSeleCustomScene(json);
                    final List seleBoxSceneList = HomePageUtils.getSeleBoxScene(json);
                    final String boxIds = HomePageUtils.getBoxIds(boxList);
                    // With no configured boxes, local data is wiped and listeners are told to
                    // refresh straight away.
                    if (boxList.size()==0){//清空本地数据
                        HomePageUtils.clearLocalData();
                        EventInfo update_all_status = new EventInfo("update_all_status");
                        EventBus.getDefault().post(update_all_status);
                    }
                    //根据CfgBoxInfo中的boxid向Cloud获取所有的盒子详情
                    if (boxIds != null && boxIds.length() > 0) {
                        // Reached only for a non-null, non-empty boxIds; otherwise this branch
                        // makes no further request and posts nothing more.
                        portsUtils.getAllBoxsInfo(boxIds, new OnGetBoxInfoResult() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.d(TAG, "==GetUserConfigThread=getAllBoxsInfo=获取到指定用户盒子常用情景/自定义常用情景及其下的设备/常用设备信息====");
                                //更新配置信息
                                HomePageUtils.updateCfgInfo(boxIdImageList, customSceneList, customSceneDeviceList, seleDeviceList, seleCustomSceneList, seleBoxSceneList);
                                //更新所有的盒子信息
                                HomePageUtils.updateAllBoxInfo(result, boxList);
                                //订阅所有消息
                                HomyCloudService.getInstance().subcribleMsgAll();
                                //订阅强制下线通知
                                String userId = PreferencesUtils.getString(context, "uniqueId");
                                // The uniqueId preference, not the numeric userId, is the key for
                                // the forced-offline subscription.
                                HomyCloudService.getInstance().subcribleForceOffline(userId);
                                // Posted last, so listeners react only after the config, the box
                                // info and the subscriptions are in place.
                                EventInfo update_all_status = new EventInfo("update_all_status");
                                EventBus.getDefault().post(update_all_status);
                            }

                            @Override
                            public void onFailure(String strError) {
                                Log.e(TAG, "==getAllBoxsInfo==strError:" + strError);
                                EventInfo eventInfo;
                                // A failure text containing the invalid-token marker is treated as
                                // a forced logout; any other error becomes a generic config
                                // failure.
                                if (strError.contains("token无效")) {
                                    eventInfo = new EventInfo("force_offline_status");
                                } else {
                                    eventInfo = new EventInfo("get_user_config_failure");
                                }
                                EventBus.getDefault().post(eventInfo);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String strError) {
                    // The first request's failures use the same mapping as those of
                    // getAllBoxsInfo, so the UI handles both requests alike.
                    Log.e(TAG, "==getAllBoxsInfo==strError2:" + strError);
                    EventInfo eventInfo=null;
                    if(strError.contains("token无效")){
                        eventInfo=new EventInfo("force_offline_status");
                    }
                    else{
                        eventInfo =new EventInfo("get_user_config_failure");
                    }
                    EventBus.getDefault().post(eventInfo);
                }
            });
        } catch (Exception e) {
            // Exceptions caught here are printed and reported as a config failure.
            e.printStackTrace();
            EventBus.getDefault().post(new EventInfo("get_user_config_failure"));
        }
    }

}
