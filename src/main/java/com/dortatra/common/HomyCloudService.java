/*
 * Bridges the app and its boxes over a push-message channel through a lazily created singleton.
 * init stores the Context, starts PushManager, registers a local receiver and subscribes to the
 * status topics of every stored box. The receiver serializes intents and pushes them to one box or
 * to every stored box. Messages on the status topics all land in onBoxMsgArrived, which rewrites
 * the local box, scene and device tables and posts EventBus events. Each control command is paired
 * with a subscription to "hc2/<boxId>/response/<requestCode>", opened on a new thread, plus a
 * Timer that rolls back or reports failure when no code 1001 reply arrives in time.
 */
package com.dortatra.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.hypushservice.hypush.OnBoxDevsMessageListenner;
import com.dortatra.hypushservice.hypush.OnMessageListenner;
import com.dortatra.hypushservice.hypush.PushManager;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.CommonUtils;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state is the stored Context, the PortsUtils built in init, three DAO singletons and five
 * Timer fields. Each timer field is overwritten by every call to its factory method, so it only
 * holds the most recent timer; each pending request keeps its own timer in a local variable.
 */
public class HomyCloudService {

    public final static String TAG = "HomyCloudService";
    /**
     * Computed once when the class loads. It is added as the phoneId extra to every intent the
     * receiver sends to a single box, but not to the alert and today-message intents sent to all
     * boxes.
     */
    public final static String PhoneId = CommonUtils.getUUID();
    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class resets
     * it.
     */
    private static HomyCloudService homyCloudService = null;
    /**
     * Set by init and onUnBind. registerBroadcast skips registration while it is null, and the
     * failure toast in onBoxMsgArrived uses it.
     */
    public Context sContext = null;
    /**
     * The five fields hold the last timers created by aftertimeLightTask, aftertimePropertyTask,
     * countDownFailTask, aftertimeTaskForCtrlScene and queryCountDownFailTask, in that order. The
     * methods that wait for replies cancel the returned local timer, never these fields.
     */
    private Timer timer1;
    Timer timer2;
    private Timer timer3;
    private Timer timer4;
    private Timer timer5;

    /**
     * Returns the shared instance, building it on first use; the private constructor leaves all
     * setup to init.
     */
    public static HomyCloudService getInstance() {
        if (homyCloudService == null) {
            homyCloudService = new HomyCloudService();
        }
        return homyCloudService;
    }

    private HomyCloudService() {
    }

    /**
     * The Context is stored first because registerBroadcast registers nothing without it.
     * PushManager is started before subcribleMsgAll subscribes, and the PortsUtils created last is
     * what onBoxMsgArrived calls for notifyDataChange topics.
     */
    public void init(Context cxt) {
        this.sContext = cxt;
        PushManager.init(cxt);
        registerBroadcast();
        subcribleMsgAll();
        portsUtils = new PortsUtils(sContext);
    }

    /**
     * Replaces the stored Context and shuts PushManager down. The local receiver stays registered
     * until unRegist is called.
     */
    public void onUnBind(Context cxt) {
        this.sContext = cxt;
        PushManager.destory(cxt);
    }

    /**
     * Eleven actions are registered, and all of them reach mReceiver. It forwards alert and
     * today-message actions to every box, and the rest to the box named in the boxId extra.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dortatra.scene.mode.go_home");
        filter.addAction("com.dortatra.device.getStatus");
        filter.addAction("com.dortatra.systemMessage.trigger");
        filter.addAction("com.dortatra.todayMessage.tigger");
        filter.addAction("com.dortatra.alert.trigger");
        filter.addAction("com.dortatra.timer.set");
        filter.addAction("com.dortatra.timer.remove");
        filter.addAction("com.dortatra.timer.getTimer");
        filter.addAction("com.dortatra.update.scene_device");
        filter.addAction("com.dortatra.update.scene_device_list");
        filter.addAction("com.dortatra.timer.upload");

        // Without a Context the filter is built but nothing is registered.
        if (sContext != null) {
            HY.registerLocalReceiver(sContext, mReceiver, filter);
        }
    }

    /**
     * Turns local broadcasts into remote commands. Every intent that passes the first check is
     * pushed out as its Intent.toUri(0) string, which carries the action and its extras.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (HY.getCurrentNetType() == 1) {
                return;
            }
            String action = intent.getAction();
            HyLogger.d(TAG, "===mReceiver==action:" + action);
            // Alert and today-message intents name no target box, so they are sent unchanged to
            // every box stored in BoxInfoDao.
            if ("com.dortatra.alert.trigger".equals(action)) {
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.todayMessage.tigger".equals(action)) {
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.update.scene_device".equals(action)) {
                String boxId = intent.getStringExtra("boxId");
                intent.putExtra("phoneId", PhoneId);
                postRemoteIntent(boxId, intent);
            } else {
                String boxId = intent.getStringExtra("boxId");
                intent.putExtra("phoneId", PhoneId);
                postRemoteIntent(boxId, intent);
                HyLogger.d("app", "action:" + intent.getAction() + "==boxId:" + boxId);
            }
        }
    };

    /**
     * Serializes the intent with toUri(0) and pushes it on the box's channel. A null box id or a
     * null intent sends nothing.
     */
    void postRemoteIntent(String boxId, Intent intent) {
        if (boxId == null || intent == null) {
            return;
        }
        sendMessage(boxId, intent.toUri(0));
    }

    /**
     * Same as postRemoteIntent for a string that is already serialized; an empty string counts as
     * nothing to send.
     */
    void postRemoteStr(String boxId, String intentStr) {
        if (boxId == null || TextUtils.isEmpty(intentStr)) {
            return;
        }
        sendMessage(boxId, intentStr);
    }

    /**
     * Sends the same intent to each stored box in list order, serializing it again for each one.
     * With no stored boxes nothing is sent.
     */
    void postRemoteIntentAll(Intent intent) {
        if (intent == null) {
            return;
        }
        List<BoxInfo> boxList = BoxInfoDao.getInstance().getBoxInfoList();
        if (null == boxList || boxList.isEmpty()) {
            return;
        }
        for (BoxInfo boxInfo : boxList) {
            postRemoteIntent(boxInfo.getBoxId(), intent);
        }
    }

    /**
     * Lowest-level send behind all remote posts. The box id, used as the push target, and the
     * content must both be non-null, otherwise the call does nothing.
     */
    public void sendMessage(String boxId, String content) {
        if (boxId != null && content != null) {
            PushManager.pushMessage(boxId, content);
        }
    }

    /**
     * Listens once for a forced-offline notice for this serial number. The subscribe call runs on
     * a new thread, so this method returns before the subscription exists.
     */
    public void subcribleForceOffline(final String serialNo) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String[] topics = {"hc2/forceOffline/" + serialNo};
                PushManager.subscribeMsg(topics, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String topic) {
                        // The topic is unsubscribed before force_offline_status is posted, which
                        // makes the notice a one-shot.
                        if (topic.contains("forceOffline")) {
                            Log.e(TAG, "\u7528\u6237\u88ab\u5f3a\u5236\u4e0b\u7ebf\u901a\u77e5===zzzd,serialNo==" + serialNo + "  , backserialNo==:" + serialNo);
                            PushManager.unSubscribeMsg(new String[]{"hc2/forceOffline/" + serialNo});
                            EventInfo eventInfo = new EventInfo("force_offline_status");
                            EventBus.getDefault().post(eventInfo);

                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Subscribes one box to the same four topics that subcribleMsgAll uses for every stored box,
     * and routes each message to onBoxMsgArrived. Null or empty ids are ignored.
     */
    public void subcribleBoxMsg(final String strBoxId) {
        if (strBoxId == null || strBoxId.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<String> topicList = new ArrayList<>();
                String notifyDataTopic = "hc2/" + strBoxId + "/notifyDataChange";
                String devStatusTopic = "hc2/" + strBoxId + "/devStatus";
                String heartbeatRTopic = "hc2/" + strBoxId + "/heartbeat_Response";
                String countDownTopic = "hc2/" + strBoxId + "/countDownStatus";

                topicList.add(notifyDataTopic);
                topicList.add(devStatusTopic);
                topicList.add(heartbeatRTopic);
                topicList.add(countDownTopic);

                // toArray fills the pre-sized array in place, giving the four topics in the order
                // they were added.
                String[] topics = new String[topicList.size()];
                topicList.toArray(topics);
                PushManager.subscribeBoxDevsMsg(topics, new OnBoxDevsMessageListenner() {
                    @Override
                    public void onBoxDevsMessageArrived(String msg, String topic) {
                        Log.e(TAG, "\u6536\u5230\u5355\u4e2a\u65b0\u589e\u76d2\u5b50\uff1aonBoxDevsMessageArrived\uff1a" + msg);
                        onBoxMsgArrived(msg, topic);
                    }
                });
            }
        }).start();
    }

    /**
     * Waits for the reply to a switch command identified by requestCode. map is expected to hold
     * the device under the key DeviceDb; without it no timeout is armed, so only a reply can end
     * the subscription.
     */
    public void subcribleCtrlLightMsg(final String strBoxId, final String requestCode, final HashMap map) {
        if (strBoxId == null || strBoxId.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();

                DeviceDb deviceDb = null;
                Object o = map.get("DeviceDb");
                if (o instanceof DeviceDb) {
                    deviceDb = (DeviceDb) o;
                }
                // The 8-second rollback is armed before the subscribe call, so the wait is
                // measured from this point.
                final Timer timer1 = deviceDb != null ? aftertimeLightTask(deviceDb, requestCode) : null;

                String topic = "hc2/" + strBoxId + "/response/" + requestCode;

                PushManager.subscribeMsg(new String[]{topic}, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String msgTopic) {

                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
                        JsonElement codeEl = jsonObject.get("code");
                        if (codeEl != null) {
                            int code = codeEl.getAsInt();
                            // Code 1001 stops the rollback timer, unsubscribes, and clears the
                            // loading flag of the DeviceDb the map holds at reply time, which is
                            // re-read here rather than taken from above. update_device_status is
                            // posted only when the row update succeeds.
                            if (code == 1001) {
                                if(timer1!=null){
                                    timer1.cancel();
                                }
                                PushManager.unSubscribeMsg(new String[]{topic});
                                DeviceDb currentDeviceDb = null;
                                Object current = map.get("DeviceDb");
                                if (current instanceof DeviceDb) {
                                    currentDeviceDb = (DeviceDb) current;
                                }
                                if (currentDeviceDb != null) {
                                    currentDeviceDb.setIsLoading(0);
                                    boolean isUpdate = deviceInfoDao.update(currentDeviceDb);
                                    if (isUpdate) {
                                        List<DeviceDb> deviceList = new ArrayList<>();
                                        deviceList.add(currentDeviceDb);
                                        EventInfo eventInfo = new EventInfo("update_device_status", deviceList);
                                        EventBus.getDefault().post(eventInfo);
                                        HyLogger.e("SysService", "================updateDeviceStatus=========onSuccess==================deviceList.size:" + deviceList.size());
                                    }
                                }
                                Log.e(TAG, "==\u6536\u5230\u6d88\u606f3333==\u6d88\u606f\u5185\u5bb9:" + code + " ," + msg + "===\u6d88\u606ftopic:" + msgTopic);
                            } else if (code == 1002) {
                                EventInfo eventInfo = new EventInfo("no_operation_permission");
                                EventBus.getDefault().post(eventInfo);
                            }

                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Waits for the reply to a property change on the device stored in map under DeviceDb.
     * propertyMap holds the values to restore if no success reply arrives. A missing device ends
     * the thread before anything is subscribed.
     */
    public void subcribleWithProperty(final String requestCode, final HashMap map, final HashMap propertyMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceDb deviceDb = (DeviceDb) map.get("DeviceDb");
                if (deviceDb == null) {
                    return;
                }
                // One timer carries both the 20-second restore task and the 20-second unsubscribe
                // task added below, so cancelling it on success stops both.
                final Timer timer2 = aftertimePropertyTask(propertyMap, deviceDb);

                String strBoxid = deviceDb.getBoxId();
                String topic = "hc2/" + strBoxid + "/response/" + requestCode;
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PushManager.unSubscribeMsg(new String[]{topic});
                    }
                }, 20 * 1000);
                PushManager.subscribeMsg(new String[]{topic}, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String msgTopic) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
                        JsonElement codeEl = jsonObject.get("code");
                        // A reply without a code keeps 10000, which matches neither branch, so
                        // such replies are ignored and the timer keeps running.
                        int code = 10000;
                        if (codeEl != null) {
                            code = codeEl.getAsInt();
                        }
                        Log.e(TAG, "mqtt\u8ba2\u9605\u6d88\u606f\u56de\u4f20\u6210\u529f===zzzd,requestCode==" + requestCode + "  , code==:" + code);

                        // On 1001 the captured DeviceDb is saved with only its loading flag
                        // cleared. refresh_device_status_success carries it when the update
                        // succeeds.
                        if (code == 1001) {
                            PushManager.unSubscribeMsg(new String[]{topic});
                            if(timer2!=null){
                                timer2.cancel();
                            }

                            Log.e(TAG, "devid=zzzzaircon=:" + deviceDb.getDevId() + ", \u63a7\u5236\u8bbe\u5907\u540e\uff1aSubcribleMsgThread===message:" + msg + "==sw:"
                                    + deviceDb.getSw()+"==mode:"+deviceDb.getMode()+ "==wind:" + deviceDb.getWind() + "==\u6e29\u5ea6:" + deviceDb.getTemperature());
                            DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
                            deviceDb.setIsLoading(0);
                            boolean isUpdate = deviceInfoDao.update(deviceDb);
                            if (isUpdate) {
                                List<DeviceDb> deviceList = new ArrayList<>();
                                deviceList.add(deviceDb);
                                EventInfo eventInfo = new EventInfo("refresh_device_status_success", deviceList);
                                EventBus.getDefault().post(eventInfo);
                                HyLogger.e("SysService", "================updateDeviceStatus=========onSuccess=========================");
                            }
                        } else if (code == 1002) {
                            EventInfo eventInfo = new EventInfo("no_operation_permission");
                            EventBus.getDefault().post(eventInfo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Waits for the reply to a countdown setting on devid in strBoxId. The failure timer posts
     * device_countdown_fail_status after 8 seconds unless a 1001 reply cancels it first.
     */
    public void subcribleWithCountdown(final String requestCode, final String devid, final String strBoxId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String topic = "hc2/" + strBoxId + "/response/" + requestCode;

                final Timer timer3 = countDownFailTask(strBoxId, requestCode);
                PushManager.subscribeMsg(new String[]{topic}, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String msgTopic) {
                        Log.e(TAG, "mqtt\u8ba2\u9605\u8bbe\u7f6e\u5012\u8ba1\u65f6\u6d88\u606f\u56de\u4f20\u6210\u529f===zzzd,requestCode==" + requestCode);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
                        JsonElement codeEl = jsonObject.get("code");
                        int code = 10000;
                        if (codeEl != null) {
                            code = codeEl.getAsInt();
                        }

                        if (code == 1001) {
                            PushManager.unSubscribeMsg(new String[]{topic});
                            if(timer3!=null){
                                timer3.cancel();
                            }
                            // The device is re-read from the database so the event carries the
                            // stored row. If no row matches, the list holds a single null entry.
                            DeviceDb newDeviceDb = DeviceInfoDao.getInstance().getDevByDevIdAndBoxId(devid, strBoxId);
                            List<DeviceDb> deviceList = new ArrayList<>();
                            deviceList.add(newDeviceDb);
                            EventInfo eventInfo = new EventInfo("device_countdown_success_status", deviceList);
                            EventBus.getDefault().post(eventInfo);
                        } else if (code == 1002) {
                            EventInfo eventInfo = new EventInfo("no_operation_permission");
                            EventBus.getDefault().post(eventInfo);
                        }

                    }
                });
            }
        }).start();
    }


    // Without a response within 8 seconds, the switch state is reverted and the loading state cleared
    private Timer aftertimeLightTask(final DeviceDb finalDeviceDb, final String event) {
        // The new timer is stored in timer1 and also returned. The caller cancels the returned
        // timer, so a later call that replaces the field does not affect this request's rollback.
        Timer timer = timer1 = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "loading\u56fe\u6807\u6d88\u5931\uff0c\u5f39\u51fa\u63a7\u5236\u5931\u8d25\u63d0\u793a ");
                finalDeviceDb.setIsLoading(0);
                PushManager.unSubscribeMsg(new String[]{"hc2/" + finalDeviceDb.getBoxId() + "/response/" + event});
                // The switch is normalized to 0 or 1 and then flipped with XOR. For example, sw 0
                // becomes 1, while sw 1 or any other non-zero value such as 3 becomes 0.
                int sw = finalDeviceDb.getSw() != 0 ? 1 : 0;
                int newSw = 1 ^ sw;
                finalDeviceDb.setSw(newSw);
                DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
                boolean isUpdate = deviceInfoDao.update(finalDeviceDb);
                if (isUpdate) {
                    List<DeviceDb> deviceList = new ArrayList<>();
                    deviceList.add(finalDeviceDb);
                    EventInfo eventInfo = new EventInfo("update_device_load_status", deviceList);
                    EventBus.getDefault().post(eventInfo);
                }
            }
        };
        timer.schedule(task, 8 * 1000);
        return timer;
    }

    // Without a response within 20 seconds, the previous property values are restored
    private Timer aftertimePropertyTask(Map propertyMap, DeviceDb deviceDb) {
        // Stored in timer2 and returned; subcribleWithProperty adds its own unsubscribe task to
        // this same timer.
        Timer timer = timer2 = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "\u5176\u4ed6\u8bbe\u5907\u63a7\u5236\u5931\u8d25\uff0c\u5f39\u51fa\u63a7\u5236\u5931\u8d25\u63d0\u793a ");
                DeviceDb deviceOld = deviceDb;
                // Each Integer entry in propertyMap is written back by a substring match on its
                // key, so a key such as sw_1 restores sw. Entries of other types are skipped.
                Iterator it = propertyMap.keySet().iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    Object o = propertyMap.get(key);
                    if (o instanceof Integer) {
                        int value = (int) o;
                        String strKey = key.toString();
                        if (strKey.contains("sw")) {
                            deviceOld.setSw(value);
                        } else if (strKey.contains("brightness")) {
                            deviceOld.setBrightness(value);
                        } else if (strKey.contains("mode")) {
                            deviceOld.setMode(value);
                        } else if (strKey.contains("temperature")) {
                            deviceOld.setTemperature(value);
                        } else if (strKey.contains("wind")) {
                            deviceOld.setWind(value);
                        } else if (strKey.contains("wipe")) {
                            deviceOld.setWipe(value);
                        } else if (strKey.contains("runstate2")) {
                            deviceOld.setRunstate2(value);
                        } else if (strKey.contains("runstate")) {
                            deviceOld.setRunstate(value);
                        }
                    }
                }
                // The restored object is saved with loading cleared, and
                // refresh_device_status_fail is posted only when the update succeeds. This task
                // does not unsubscribe; the second task on the same timer does that.
                deviceOld.setIsLoading(0);
                boolean isUpdate = DeviceInfoDao.getInstance().update(deviceOld);
                if (isUpdate) {
                    List<DeviceDb> deviceList = new ArrayList<>();
                    deviceList.add(deviceOld);
                    EventInfo eventInfo = new EventInfo("refresh_device_status_fail", deviceList);
                    EventBus.getDefault().post(eventInfo);
                }

            }
        };
        timer.schedule(task, 20 * 1000);
        return timer;
    }

    /**
     * Stored in timer3. After 8 seconds it posts device_countdown_fail_status with no payload, and
     * only then unsubscribes the response topic.
     */
    private Timer countDownFailTask(final String boxid, final String strRequestCode) {
        Timer timer = timer3 = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                EventInfo eventInfo = new EventInfo("device_countdown_fail_status", null);
                EventBus.getDefault().post(eventInfo);
                PushManager.unSubscribeMsg(new String[]{"hc2/" + boxid + "/response/" + strRequestCode});
            }
        };
        timer.schedule(task, 8 * 1000);
        return timer;
    }


    /**
     * Reads the stored boxes on the calling thread and returns at once if there are none.
     * Otherwise one background thread subscribes four topics per box in a single call, so 3 boxes
     * give 12 topics.
     */
    public void subcribleMsgAll() {
        Log.e(TAG, "subcribleMsgAll: \u5f00\u59cb\u8ba2\u9605");
        List<BoxInfo> boxList = BoxInfoDao.getInstance().getBoxInfoList();
        if (null == boxList || boxList.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> topicList = new ArrayList<>();
                // Boxes are handled in list order, and each contributes notifyDataChange,
                // devStatus, heartbeat_Response and countDownStatus in that order.
                for (BoxInfo offlineboxInfo : boxList) {
                    String strBoxId = offlineboxInfo.getBoxId();
                    Log.e(TAG, "subcribleMsgAll: " + strBoxId);
                    String notifyDataTopic = "hc2/" + strBoxId + "/notifyDataChange";
                    String devStatusTopic = "hc2/" + strBoxId + "/devStatus";
                    String heartbeatRTopic = "hc2/" + strBoxId + "/heartbeat_Response";
                    String countDownTopic = "hc2/" + strBoxId + "/countDownStatus";
                    topicList.add(notifyDataTopic);
                    topicList.add(devStatusTopic);
                    topicList.add(heartbeatRTopic);
                    topicList.add(countDownTopic);
                }

                String[] topicArray = new String[topicList.size()];
                topicList.toArray(topicArray);
                PushManager.subscribeBoxDevsMsg(topicArray, new OnBoxDevsMessageListenner() {
                    @Override
                    public void onBoxDevsMessageArrived(String msg, String topic) {
                        Log.e(TAG, "\u6536\u5230MsgAll\u76d2\u5b50\uff1aonBoxDevsMessageArrived\uff1a" + msg);
                        onBoxMsgArrived(msg, topic);
                    }
                });

            }
        }).start();
    }

    /**
     * Passes the given strings unchanged to PushManager.unSubscribeMsg on a new thread. Null or
     * empty input does nothing.
     */
    public void unSubcribleMsg(final String[] boxids) {
        if (boxids == null || boxids.length == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushManager.unSubscribeMsg(boxids);
            }
        }).start();
    }

    /**
     * Unregisters mReceiver through the stored Context; with no Context nothing happens.
     */
    public void unRegist() {
        if (sContext != null) {
            sContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Dispatches by substring of the topic. notifyDataChange reloads the box's data through
     * PortsUtils, devStatus and countDownStatus update devices, and heartbeat_Response updates a
     * box's online status. Empty topics are ignored.
     */
    private void onBoxMsgArrived(String msg, String topic) {
        if (TextUtils.isEmpty(topic)) return;

        // Topics have the form "hc2/<boxId>/..."
        String subString = topic.split("hc2/")[1].split("/")[0];
        if (topic.contains("notifyDataChange")) {
            try {
                Log.e(TAG, "\u76d2\u5b50subString:  " + subString + "   ,notifyDataChange\u53d8\u5316\u4fe1\u606f\uff1a" + msg);
                // Fetches the full data for the box named in the topic. The response is applied in
                // four steps (boxes, scene devices, scenes, devices), and update_all_status is
                // posted at the end.
                portsUtils.getAllBoxsInfo(subString, new OnGetBoxInfoResult() {

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "\u76d2\u5b50subString: jjjjjjjjjjjjjjjjjjjjjj ");

                        BoxInfo boxInfo;
                        Gson gson = new Gson();
                        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
                        DeviceDb deviceInfo = null;
                        SceneDevice sceneDevice = null;
                        Scene scene = null;
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                        JsonElement deviceInfoElement = jsonObject.get("sceneDeviceList");
                        JsonElement sceneListElement = jsonObject.get("sceneList");
                        JsonElement deviceInfoListElement = jsonObject.get("deviceInfoList");

                        JsonElement boxInfoListElement = jsonObject.get("boxInfoList");
                        // A missing or JSON null list skips its step; the other three lists are
                        // checked the same way.
                        if (boxInfoListElement != null && !boxInfoListElement.isJsonNull()) {
                            JsonArray boxInfoArray = jsonObject.getAsJsonArray("boxInfoList");

                            for (int i = 0; i < boxInfoArray.size(); i++) {
                                JsonElement infoElement = boxInfoArray.get(i);
                                String barCode = infoElement.getAsJsonObject().get("barCode").getAsString();

                                boxInfo = gson.fromJson(infoElement, BoxInfo.class);
                                String boxId = boxInfo.getBoxId();
                                // Only boxes already stored are updated, keeping their local name
                                // and row id. The authCode comes from the response barCode when it
                                // is non-empty, and from the stored box otherwise.
                                BoxInfo oldBoxInfo = boxInfoDao.getBoxInfoByBoxId(boxInfo.getBoxId());
                                if (oldBoxInfo != null) {
                                    boxInfo.setName(oldBoxInfo.getName());
                                    boxInfo.setId(oldBoxInfo.getId());
                                    if (!TextUtils.isEmpty(barCode) && barCode!=null) {
                                        boxInfo.setAuthCode(barCode);
                                    } else {
                                        boxInfo.setAuthCode(oldBoxInfo.getAuthCode());
                                    }
                                    boxInfoDao.update(boxInfo);
                                }
                                // Local data of the box is replaced by the lists below
                                if( !TextUtils.isEmpty(boxId)){
                                    // Deletion runs for every listed box with a non-empty id,
                                    // whether or not the box was stored locally, and before any of
                                    // the lists below are written.
                                    sceneDeviceDao.deleteByBoxId(boxId);
                                    sceneDao.deleteByBoxId(boxId);
                                    deviceInfoDao.deleteByBoxId(boxId);
                                }
                            }
                        }

                        if (deviceInfoElement != null && !deviceInfoElement.isJsonNull()) {
                            JsonArray sceneDeviceArray = jsonObject.getAsJsonArray("sceneDeviceList");
                            List<SceneDevice> newScnDevList = new ArrayList<>();
                            for (int i = 0; i < sceneDeviceArray.size(); i++) {
                                sceneDevice = gson.fromJson(sceneDeviceArray.get(i), SceneDevice.class);
                                String sceneId = sceneDevice.getSceneId();
                                String devId = sceneDevice.getDevId();
                                // The stored scene-device list is reloaded for each incoming
                                // entry, so deletes made for earlier entries are seen by later
                                // ones.
                                List<SceneDevice> allScnDevList = sceneDeviceDao.getAllScnDevList();
                                if (allScnDevList != null && allScnDevList.size() != 0) {
                                    for (SceneDevice device : allScnDevList) {
                                        if (sceneId.equals(device.getSceneId()) && devId.equals(device.getDevId())) {

                                            // A match on both scene and device deletes every row
                                            // of that scene, not just the matching pair.
                                            sceneDeviceDao.deleteBySceneId(sceneId);
                                        }
                                    }
                                }
                                newScnDevList.add(sceneDevice);

                            }
                            // New entries are added only after all deletes have run, so a later
                            // entry of the same scene cannot delete rows that were just added for
                            // an earlier one.
                            for (SceneDevice newScnDev : newScnDevList) {
                                sceneDeviceDao.add(newScnDev);
                            }
                        }

                        if (sceneListElement != null && !sceneListElement.isJsonNull()) {
                            JsonArray sceneArray = jsonObject.getAsJsonArray("sceneList");
                            // Each scene replaces the stored row with the same box id and scene
                            // id, or is simply added if no such row exists.
                            for (int i = 0; i < sceneArray.size(); i++) {
                                scene = gson.fromJson(sceneArray.get(i), Scene.class);
                                sceneDao.deleteByBoxIdAndScnId(scene.getBoxId(), scene.getSceneId());
                                sceneDao.add(scene);
                            }
                        }

                        if (deviceInfoListElement != null && !deviceInfoListElement.isJsonNull()) {
                            JsonArray deviceArray = jsonObject.getAsJsonArray("deviceInfoList");
                            for (int i = 0; i < deviceArray.size(); i++) {
                                deviceInfo = gson.fromJson(deviceArray.get(i), DeviceDb.class);
                                int type = deviceInfo.getType();
                                // Devices of types 1020, 1090, 1011 and 8020 are skipped. For a
                                // box whose rows were cleared above, such devices end up absent
                                // locally.
                                if (type != 1020 && type != 1090 && type != 1011 && type != 8020) {
                                    deviceInfoDao.deleteByBoxIdAndDevId(deviceInfo.getBoxId(), deviceInfo.getDevId());
                                    deviceInfoDao.add(deviceInfo);
                                }
                            }
                        }
                        // Posted after the lists are applied, even when all four were missing.
                        EventInfo eventInfo = new EventInfo("update_all_status");
                        EventBus.getDefault().post(eventInfo);


                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(sContext, "\u5237\u65b0\u76d2\u5b50\u6570\u636e\u5931\u8d25" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (topic.contains("devStatus")) {
            JsonParser parser = new JsonParser();

            JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
            JsonElement commandElement = jsonObject.get("command");
            JsonElement dataElement = jsonObject.get("data");
            String command = commandElement.getAsString();
            // Only the devStatus query command is handled. Messages with any other command on this
            // topic are ignored and post nothing.
            if (command != null && !TextUtils.isEmpty(command) && command.equals("com.dortatra.query.devStatus")) {
                Log.e(TAG, "\u76d2\u5b50:" + subString + "\u5b50\u8bbe\u5907\u72b6\u6001\u53d8\u5316\u4fe1\u606f\uff1a" + msg);
                List<DeviceDb> deviceList = new ArrayList<>();
                // When data is JSON null, an empty list is still posted as update_device_status.
                if (!dataElement.isJsonNull()) {
                    DeviceDb deviceDb = null;
                    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
                    JsonArray deviceInfoArray = dataElement.getAsJsonArray();
                    for (int i = 0; i < deviceInfoArray.size(); i++) {
                        JsonObject devInfo = (JsonObject) deviceInfoArray.get(i);
                        String boxId = devInfo.get("boxId").getAsString();
                        String devId = devInfo.get("devId").getAsString();
                        int type = devInfo.get("type").getAsInt();
                        int deviceStatus = devInfo.get("status").getAsInt();
                        // Devices that are not stored locally are skipped; this branch never adds
                        // unknown devices.
                        deviceDb = deviceInfoDao.getDevByDevIdAndBoxId(devId, boxId);


                        if (deviceDb == null) {
                            continue;
                        }
                        // Top-level status and type are set first, so an extAttr named status,
                        // applied later, overrides the top-level value. For example, status 1 with
                        // extAttr status 0 is saved as 0.
                        deviceDb.setStatus(deviceStatus);
                        deviceDb.setType(type);
                        JsonArray extAttrArray = devInfo.get("extAttr").getAsJsonArray();
                        for (int j = 0; j < extAttrArray.size(); j++) {
                            JsonObject devInfoJsonObject = (JsonObject) extAttrArray.get(j);

                            String name = devInfoJsonObject.get("name").getAsString();
                            int value = devInfoJsonObject.get("value").getAsInt();
                            // Attribute names must match exactly, including case, as with TEMP.
                            // Unrecognized names are ignored.
                            switch (name) {
                                case "sw":
                                    deviceDb.setSw(value);
                                    break;
                                case "brightness":
                                    deviceDb.setBrightness(value);
                                    break;
                                case "mode":
                                    deviceDb.setMode(value);
                                    break;
                                case "temperature":
                                    deviceDb.setTemperature(value);
                                    break;
                                case "wind":
                                    deviceDb.setWind(value);
                                    break;
                                case "runstate":
                                    deviceDb.setRunstate(value);
                                    break;
                                case "runstate2":
                                    deviceDb.setRunstate2(value);
                                    break;
                                case "status":
                                    deviceDb.setStatus(value);
                                    break;
                                case "TEMP":
                                    deviceDb.setTEMP(value);
                                    break;
                                case "color":
                                    deviceDb.setColor(value);
                                    break;
                                case "dimmer":
                                    deviceDb.setDimmer(value);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Only devices whose update succeeds go into the event list, so the posted
                        // list can be shorter than the data array.
                        boolean isUpdate = deviceInfoDao.update(deviceDb);
                        if (isUpdate) {
                            deviceList.add(deviceDb);
                        }

                    }
                }
                EventInfo eventInfo = new EventInfo("update_device_status", deviceList);
                EventBus.getDefault().post(eventInfo);
                Log.e(TAG, "====ACTION_UPDATE_DEVICE_STATUS===33==deviceList.size:" + deviceList.size());
            }
        } else if (topic.contains("heartbeat_Response")) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
            JsonElement data = jsonObject.get("data");
            if (!data.isJsonNull()) {
                JsonObject heartbeatObject = data.getAsJsonObject();
                String strBoxId = heartbeatObject.get("boxId").getAsString();
                String status = heartbeatObject.get("status").getAsString();
                Log.e(TAG, "heartbeat_Response333:" + strBoxId + "\u5728\u7ebf\u72b6\u6001\u53d8\u5316\uff1a" + status);
                BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
                BoxInfo boxInfoExi = boxInfoDao.getBoxInfoByBoxId(strBoxId);
                if (boxInfoExi != null) {
                    // dis is checked first because disconnect also contains connect, so disconnect
                    // gives 0 and connected gives 1. Any other text keeps the stored status, but
                    // the box is still saved and box_online_status is posted.
                    if (status.contains("dis")) {
                        boxInfoExi.setStatus(0);
                    } else if (status.contains("connect")) {
                        boxInfoExi.setStatus(1);
                    }
                    boxInfoDao.update(boxInfoExi);

                    List<BoxInfo> boxInfoList = new ArrayList<>();
                    boxInfoList.add(boxInfoExi);
                    EventInfo eventInfo = new EventInfo("box_online_status", boxInfoList);
                    EventBus.getDefault().post(eventInfo);
                }
            }
        } else if (topic.contains("countDownStatus")) {
            JsonParser parser = new JsonParser();

            JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
            JsonElement commandElement = jsonObject.get("command");
            JsonElement dataElement = jsonObject.get("data");
            String command = commandElement.getAsString();
            // Only the countdown query command is handled. Each device in data produces its own
            // query_settime_success_status event.
            if (command != null && !TextUtils.isEmpty(command) && command.equals("com.dortatra.query.countdown")) {
                Log.e(TAG, "\u76d2\u5b50:" + subString + "\u5012\u8ba1\u65f6\u53d8\u5316\u4fe1\u606f\uff1a" + msg);
                if (!dataElement.isJsonNull()) {
                    DeviceDb deviceDb = null;
                    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
                    JsonArray deviceInfoArray = dataElement.getAsJsonArray();
                    for (int i = 0; i < deviceInfoArray.size(); i++) {
                        JsonObject devInfo = (JsonObject) deviceInfoArray.get(i);
                        String boxId = devInfo.get("boxId").getAsString();
                        String devId = devInfo.get("devId").getAsString();
                        devInfo.get("type").getAsInt();
                        int deviceStatus = devInfo.get("status").getAsInt();
                        deviceDb = deviceInfoDao.getDevByDevIdAndBoxId(devId, boxId);
                        // A device that is not stored locally does not stop its event from being
                        // posted below.
                        if (deviceDb != null) {
                            deviceDb.setStatus(deviceStatus);
                        }
                        JsonArray extAttrArray = devInfo.get("extAttr").getAsJsonArray();
                        // Defaults apply when an attribute is missing, so a device with only sw 1
                        // gives countDownMill 0 and sw 1. Names are compared exactly here.
                        long countDownMill = 0;
                        int sw = 0;

                        for (int j = 0; j < extAttrArray.size(); j++) {
                            JsonObject devInfoJsonObject = (JsonObject) extAttrArray.get(j);

                            String name = devInfoJsonObject.get("name").getAsString();
                            if (!TextUtils.isEmpty(name)) {
                                if (name.equals("countdown")) {
                                    countDownMill = devInfoJsonObject.get("value").getAsLong();
                                } else if (name.equals("sw")) {
                                    sw = devInfoJsonObject.get("value").getAsInt();
                                }
                            }
                        }
                        // The map carries the ids from the message itself, so the event is posted
                        // even for devices not stored locally.
                        Map map = new HashMap();
                        map.put("devid", devId);
                        map.put("boxid", boxId);
                        map.put("countDownMill", countDownMill);
                        map.put("sw", sw);
                        EventInfo eventInfo = new EventInfo("query_settime_success_status", map);
                        EventBus.getDefault().post(eventInfo);

                    }
                }

            }
        } else if (topic.contains("heartbeat_Response")) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
            JsonElement data = jsonObject.get("data");
            if (!data.isJsonNull()) {
                JsonObject heartbeatObject = data.getAsJsonObject();
                String strBoxId = heartbeatObject.get("boxId").getAsString();
                String status = heartbeatObject.get("status").getAsString();
                Log.e(TAG, "heartbeat_Response333:" + strBoxId + "\u5728\u7ebf\u72b6\u6001\u53d8\u5316\uff1a" + status);
                BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
                BoxInfo boxInfoExi = boxInfoDao.getBoxInfoByBoxId(strBoxId);
                if (boxInfoExi != null) {
                    if (status.contains("dis")) {
                        boxInfoExi.setStatus(0);
                    } else if (status.contains("connect")) {
                        boxInfoExi.setStatus(1);
                    }
                    boxInfoDao.update(boxInfoExi);

                    List<BoxInfo> boxInfoList = new ArrayList<>();
                    boxInfoList.add(boxInfoExi);
                    EventInfo eventInfo = new EventInfo("box_online_status", boxInfoList);
                    EventBus.getDefault().post(eventInfo);
                }
            }
        }
    }

    /**
     * Created in init; notifyDataChange handling calls it to fetch a box's full data.
     */
    private PortsUtils portsUtils = null;

    /**
     * These initializers run when the instance is constructed, despite their place in the file, so
     * the DAOs are ready before init runs.
     */
    SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
    SceneDao sceneDao = SceneDao.getInstance();


    /**
     * Waits for the reply to a scene control command; null or empty box ids are ignored.
     */
    public void subcribCtrlScnMsg(final String strBoxId, final String requestCode) {
        if (strBoxId == null || strBoxId.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The timer is created before the topic and the subscribe call, so the 12-second
                // window starts before the subscription is made.
                final Timer timer4 = aftertimeTaskForCtrlScene();
                String topic = "hc2/" + strBoxId + "/response/" + requestCode;
                // This unsubscribe task shares timer4 with the failure task, both at 12 seconds,
                // so a 1001 reply that cancels the timer stops both.
                timer4.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PushManager.unSubscribeMsg(new String[]{topic});
                    }
                }, 12 * 1000);
                PushManager.subscribeMsg(new String[]{topic}, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String msgTopic) {
                        Log.e(TAG, "\u7cfb\u7edf\u573a\u666f\u8bbe\u5907\u63a7\u5236\u6210\u529fjjjjzx message==:" + msg);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(msg).getAsJsonObject();
                        JsonElement codeEl = jsonObject.get("code");
                        int code = 10000;
                        if (codeEl != null) {
                            code = codeEl.getAsInt();
                        }

                        // A 1002 reply leaves the timer running, so device_ctrl_scene_fail_status
                        // still follows after 12 seconds.
                        if (code == 1001) {
                            PushManager.unSubscribeMsg(new String[]{topic});
                            if (timer4 != null) {
                                timer4.cancel();
                            }

                            EventInfo eventInfo = new EventInfo("device_ctrl_scene_success_status");
                            EventBus.getDefault().post(eventInfo);
                            Log.e(TAG, "\u573a\u666f\u8bbe\u5907\u63a7\u5236\u6210\u529f" + requestCode);
                        } else if (code == 1002) {
                            EventInfo eventInfo = new EventInfo("no_operation_permission");
                            EventBus.getDefault().post(eventInfo);
                        }


                    }
                });
            }
        }).start();
    }

    // Reports a failed scene control if no response arrives within 12 seconds
    private Timer aftertimeTaskForCtrlScene() {
        // Stored in timer4 and returned to the caller, which schedules its unsubscribe task on it.
        Timer timer = timer4 = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "\u573a\u666f\u63a7\u5236\u8d85\u65f6\uff0c\u5f39\u51fa\u63a7\u5236\u5931\u8d25\u63d0\u793a ");
                // This timeout only posts the failure. The caller's timer drops the response topic.
                EventInfo eventInfo = new EventInfo("device_ctrl_scene_fail_status");
                EventBus.getDefault().post(eventInfo);
            }
        };
        timer.schedule(task, 12 * 1000);
        return timer;
    }


    /**
     * Asks for a device's countdown state and waits for the reply. The reply is parsed with
     * org.json, so a missing code or a malformed message raises JSONException, which is only
     * printed.
     */
    public void subcribleQuerySetTime(final String requestCode, final String devid, final String strBoxId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String topic = "hc2/" + strBoxId + "/response/" + requestCode;
                // The 8-second cleanup timer is armed before subscribing, and a 1001 reply cancels
                // it.
                final Timer timer5 = queryCountDownFailTask(strBoxId, requestCode);
                PushManager.subscribeMsg(new String[]{topic}, new OnMessageListenner() {
                    @Override
                    public void onMessageArrived(String msg, String msgTopic) {
                        Log.e(TAG, "\u4e3b\u52a8\u67e5\u8be2\u5012\u8ba1\u65f6\u6d88\u606f\u56de\u4f20\u6210\u529f===zzzd,requestCode==" + requestCode);
                        try {
                            JSONObject jsonObject = new JSONObject(msg);

                            int code = jsonObject.getInt("code");
                            if (code == 1001) {
                                PushManager.unSubscribeMsg(new String[]{topic});
                                if (timer5 != null) {
                                    timer5.cancel();
                                }
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                // Only the first data entry is read. With no entry or no extAttr
                                // array, device_countdown_fail_status is posted instead of a
                                // result.
                                JSONObject jsonObject1 = dataArray.optJSONObject(0);
                                JSONArray extAttrArray = jsonObject1 != null ? jsonObject1.optJSONArray("extAttr") : null;
                                if (extAttrArray == null || extAttrArray.length() == 0) {
                                    EventInfo eventInfo = new EventInfo("device_countdown_fail_status", null);
                                    EventBus.getDefault().post(eventInfo);

                                } else {
                                    long countDownMill = 0;
                                    int sw = 0;
                                    // Names are matched by substring, with countdown tested first.
                                    // The event uses the requested devid and box id, not ids from
                                    // the reply.
                                    for (int j = 0; j < extAttrArray.length(); j++) {
                                        JSONObject devInfoJsonObject = (JSONObject) extAttrArray.get(j);
                                        String name = devInfoJsonObject.getString("name");
                                        if (name.contains("countdown")) {
                                            countDownMill = devInfoJsonObject.getLong("value");
                                        } else if (name.contains("sw")) {
                                            sw = devInfoJsonObject.getInt("value");
                                        }
                                    }
                                    Map map = new HashMap();
                                    map.put("devid", devid);
                                    map.put("boxid", strBoxId);
                                    map.put("countDownMill", countDownMill);
                                    map.put("sw", sw);
                                    EventInfo eventInfo = new EventInfo("query_settime_success_status", map);
                                    EventBus.getDefault().post(eventInfo);
                                }
                            } else if (code == 1002) {
                                EventInfo eventInfo = new EventInfo("no_operation_permission");
                                EventBus.getDefault().post(eventInfo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Stored in timer5. After 8 seconds it only unsubscribes and posts no failure event, so a
     * caller of subcribleQuerySetTime gets no event when no reply comes.
     */
    private Timer queryCountDownFailTask(final String boxid, final String strRequestCode) {
        timer5 = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                PushManager.unSubscribeMsg(new String[]{"hc2/" + boxid + "/response/" + strRequestCode});
            }
        };
        timer5.schedule(task, 8 * 1000);
        return timer5;
    }

}
