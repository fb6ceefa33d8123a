/*
 * Forwards local broadcasts to boxes through the AC cloud SDK and turns the cloud's answers into
 * EventBus events. init stores the context, subscribes to property updates for every stored box
 * that already has a nonzero cloud device id, and then registers the local receiver. Each received
 * intent is serialized with toUri and sent as a device message, either to the one box named by its
 * boxId extra or to every box returned by BoxInfoDao. Replies and send failures are parsed back
 * into Intents, and their action decides which event is posted. The binding methods bind boxes by
 * physical id, save the returned cloud device id through BoxInfoDao and subscribe to that device's
 * properties.
 */
package com.dortatra.ablecloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACBindMgr;
import com.accloud.service.ACDeviceDataMgr;
import com.accloud.service.ACDeviceMsg;
import com.accloud.service.ACException;
import com.accloud.service.ACUserDevice;
import com.dortatra.R;
import com.dortatra.common.DataManager;
import com.dortatra.common.HY;
import com.dortatra.common.SiblingBox;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.DataParserUtil;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single lazily created instance holds the context that the receiver and the toasts use, so init
 * must run before anything can be forwarded or shown.
 */
public class CloudService {
    public final static String TAG = "CloudService";
    /**
     * Comes from Build.SERIAL and is added as the phoneId extra to intents that go to a single
     * box, before they are serialized.
     */
    public static final String PhoneId = Build.SERIAL;
    public static final String BOX_MODEL = "SM11A101";
    public static final String ACTION_GET_BOX_LIST_ONLINE = "action.getboxlist.online";

    private static final String BOX_UI_ACTIVITY_HEADER = "activity";
    private static final String BOX_UI_PACKAGE_NAME = "com.dortatra.engtuner";
    private static ACBindMgr bindMgr;
    private static SiblingBox box = new SiblingBox();
    private static String sThisBoxInfo = "";
    private static String sMacAddr = "AABBCC445566";
    private static String sHouseId = "CN440300010001";

    private static CloudService cloudService = null;
    public Context sContext = null;
    private ArrayList<SiblingBox> boxList = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CloudService getInstance() {
        if (cloudService == null) {
            cloudService = new CloudService();
        }
        return cloudService;
    }

    private CloudService() {

    }

    /**
     * A stored ableDeviceId of 0 marks a box as not yet bound, so only boxes bound in an earlier
     * session are subscribed here.
     */
    public void init(Context context) {
        HyLogger.d(TAG, "====init===");
        sContext = context;
        bindMgr = AC.bindMgr();

        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<BoxInfo> boxInfos = boxInfoDao.getBoxInfoList();
        if (boxInfos != null && !boxInfos.isEmpty()) {
            for (BoxInfo boxInfo : boxInfos) {
                if (boxInfo.getAbleDeviceId() != 0) {
                    subscribeRecord(boxInfo.getAbleDeviceId());
                }
            }
        }
        registerBroadcast();
    }

    private void registerBroadcast() {
        // BroadCast Receiver of AC Cloud-android end
        IntentFilter filter = new IntentFilter();
        // Only these actions reach the receiver, so an action must be added here before a local
        // broadcast of it is forwarded to a box.
        filter.addAction("com.dortatra.scene.mode.go_home");
        filter.addAction("com.dortatra.device.getStatus");
        filter.addAction("com.dortatra.todayMessage.tigger");
        filter.addAction("com.dortatra.alert.trigger");
        filter.addAction("com.dortatra.timer.set");
        filter.addAction("com.dortatra.timer.remove");
        filter.addAction("com.dortatra.timer.getTimer");
        filter.addAction("com.dortatra.update.scene_device");
        filter.addAction("com.dortatra.update.scene_device_list");
        filter.addAction("com.dortatra.timer.upload");

        // With no context the receiver is never registered, and no broadcast is forwarded.
        if (sContext != null) {
            HY.registerLocalReceiver(sContext, mReceiver, filter);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the current network type is Wi-Fi the broadcast is dropped, so forwarding
            // through the cloud happens only on other network types.
            if (HY.getCurrentNetType() == ConnectivityManager.TYPE_WIFI) {
                return;
            }

            String action = intent.getAction();
            HyLogger.d(TAG, "===mReceiver==action:" + action);

            if ("com.dortatra.http.SERVER.TEST".equals(action)) {
                // ignored
            } else if ("com.dortatra.alert.trigger".equals(action)) { // 全部设备报
                // Alert and weather broadcasts go to every stored box unchanged, without a phoneId
                // extra and without regard to any boxId extra.
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.todayMessage.tigger".equals(action)) { // 天气警告
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.update.scene_device".equals(action)) {  // 场景mode
                // The boxId extra selects the target box, and the phoneId extra must be added
                // before postRemoteIntent serializes the intent so that it travels in the URI.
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
     * Sends to the first stored box whose boxId equals the given id. A null id, an empty store or
     * an unknown id sends nothing and reports no failure.
     */
    public void postRemoteIntent(String boxId, Intent intent) {
        if (boxId == null || intent == null) {
            return;
        }

        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<BoxInfo> boxInfos = boxInfoDao.getBoxInfoList();
        if (boxInfos == null || boxInfos.isEmpty()) {
            return;
        }

        for (BoxInfo boxInfo : boxInfos) {
            if (boxInfo.getBoxId().equals(boxId)) {
                postRemoteIntent(boxInfo, intent);
                break;
            }
        }
    }

    /**
     * Each box gets its own send and its own callback, so one box failing does not stop the sends
     * to the others.
     */
    public void postRemoteIntentAll(Intent intent) {
        if (intent == null) {
            return;
        }

        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<BoxInfo> boxInfos = boxInfoDao.getBoxInfoList();
        if (boxInfos == null || boxInfos.isEmpty()) {
            return;
        }

        for (BoxInfo boxInfo : boxInfos) {
            postRemoteIntent(boxInfo, intent);
        }
    }

    /**
     * A box with no physical id is skipped with only a log entry. In that case onRequestFailed is
     * not called, so no error event is posted.
     */
    void postRemoteIntent(final BoxInfo boxInfo, final Intent intent) {
        if (boxInfo == null || intent == null)
            return;

        String phyisicalId = boxInfo.getPhyisicalId();
        if (TextUtils.isEmpty(phyisicalId)) {
            HyLogger.d(TAG, "postRemoteIntent-> phyisicalId ==null");
            return;
        }

        // For example, an intent with action com.dortatra.timer.set and a String extra boxId=b1
        // becomes "#Intent;action=com.dortatra.timer.set;S.boxId=b1;end". It is kept final so the
        // error callback can re-parse the request.
        final String intentStr = intent.toUri(0);
        // The URI string is the payload, encoded with the platform default charset, and success
        // decodes the reply content the same way.
        ACDeviceMsg msg = new ACDeviceMsg(0x46, intentStr.getBytes(), "open light");
        AC.bindMgr().sendToDeviceWithOption("smartboxdemo", phyisicalId, msg, 4, new PayloadCallback<ACDeviceMsg>() {

            @Override
            public void success(ACDeviceMsg output) {
                String response = new String(output.getContent());
                onRequestSuccess(response);
            }

            @Override
            public void error(ACException e) {
                // The error path passes the sent URI, not a reply, so onRequestFailed chooses its
                // event from the request's own action.
                onRequestFailed(intentStr);
            }
        });
    }

    /**
     * On success the shared receiver field is registered, so every subscribed device reports
     * through the same receiver. On error the device is simply not subscribed and receives no
     * status updates.
     */
    public void subscribeRecord(long deviceId) {
        AC.deviceDataMgr().subscribeProperty("smartboxdemo", deviceId, new VoidCallback() {
            @Override
            public void success() {
                AC.deviceDataMgr().registerPropertyReceiver(receiver);
            }

            @Override
            public void error(ACException e) {

            }
        });
    }

    /**
     * The property value of every subscribed device goes to DataParserUtil.updateDeviceStatus, and
     * subDomain and deviceId are not used.
     */
    ACDeviceDataMgr.PropertyReceiver receiver = new ACDeviceDataMgr.PropertyReceiver() {
        @Override
        public void onPropertyReceive(String subDomain, long deviceId, String value) {
            DataParserUtil.updateDeviceStatus(value);
        }
    };


    /**
     * Binds boxes one at a time, and each success starts the bind of index where + 1. For example,
     * with three boxes and where 0, it binds boxes 0, 1 and 2, and the call with 3 returns. The
     * first failure ends the chain and calls unbindAll on the whole list, not only on the boxes
     * bound so far.
     */
    public void bindDeviceOneByOne(final List<BoxInfo> boxInfos, final int where) {
        if (boxInfos.size() <= where) {
            return;
        }
        final BoxInfo boxInfo = boxInfos.get(where);
        final String physicalDeviceId = boxInfo.getPhyisicalId();
        AC.bindMgr().bindDevice("smartboxdemo", physicalDeviceId, "我的设备", new PayloadCallback<ACUserDevice>() {
            @Override
            public void success(ACUserDevice output) {
                // The cloud device id is saved before the subscription and the next bind, so a
                // bind that later fails has an id for unbindAll to use.
                boxInfo.setAbleDeviceId(output.deviceId);
                BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
                boxInfoDao.updateAbleDeviceId(boxInfo);
                subscribeRecord(output.deviceId);
                HyLogger.d(TAG, "physicalDeviceId:" + physicalDeviceId + " 绑定成功");
                bindDeviceOneByOne(boxInfos,where + 1);
            }

            @Override
            public void error(ACException exception) {
                // Error code 3811 also shows the binded_by_other_user toast when a context is set.
                // Any other code is only logged.
                if (exception.getErrorCode() == 3811) {
                    if (sContext != null) {
                        Toast.makeText(sContext, R.string.binded_by_other_user,
                                Toast.LENGTH_LONG).show();
                    }
                }
                HyLogger.d(TAG, "physicalDeviceId:" + physicalDeviceId + " 绑定失败");
                unbindAll(boxInfos);
            }
        });
    }

    /**
     * Sends one unbind for each box, using its stored cloud device id. On success the id is reset
     * to 0 and saved, so init and bindAllDevices treat the box as unbound again. A failed unbind
     * leaves the stored id as it was.
     */
    public void unbindAll(List<BoxInfo> boxInfos) {
        for (final BoxInfo boxInfo:boxInfos) {
            AC.bindMgr().unbindDevice("smartboxdemo", boxInfo.getAbleDeviceId(), new VoidCallback() {
                @Override
                public void success() {
                    boxInfo.setAbleDeviceId(0);
                    BoxInfoDao.getInstance().updateAbleDeviceId(boxInfo);
                }

                @Override
                public void error(ACException e) {
                }
            });
        }
    }

    /**
     * Starts a bind for every box whose ableDeviceId is 0, all at once and not chained. A failure
     * rolls back nothing.
     */
    public void bindAllDevices() {
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<BoxInfo> boxInfos = boxInfoDao.getBoxInfoList();
        if (boxInfos == null || boxInfos.isEmpty()) {
            return;
        }

        for (BoxInfo boxInfo : boxInfos) {
            if (boxInfo.getAbleDeviceId() == 0) {
                bindDevice(boxInfo);
            }
        }
    }

    /**
     * Does the same work as one step of bindDeviceOneByOne, but with no next bind and no unbind on
     * failure.
     */
    public void bindDevice(final BoxInfo boxInfo) {
        final String physicalDeviceId = boxInfo.getPhyisicalId();
        AC.bindMgr().bindDevice("smartboxdemo", physicalDeviceId, "我的设备", new PayloadCallback<ACUserDevice>() {
            @Override
            public void success(ACUserDevice output) {

                boxInfo.setAbleDeviceId(output.deviceId);
                BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
                boxInfoDao.updateAbleDeviceId(boxInfo);
                subscribeRecord(output.deviceId);
                HyLogger.d(TAG, "physicalDeviceId:" + physicalDeviceId + " 绑定成功");
            }

            @Override
            public void error(ACException exception) {
                if (exception.getErrorCode() == 3811) {
                    if (sContext != null) {
                        Toast.makeText(sContext, R.string.binded_by_other_user,
                                Toast.LENGTH_LONG).show();
                    }
                }
                HyLogger.d(TAG, "physicalDeviceId:" + physicalDeviceId + " 绑定失败");
            }
        });
    }

    // 处理postRemoteIntent发送到云端后返回的响应
    public void onRequestSuccess(String response) {
        try {
            // The cloud reply is expected to be an Intent URI in the same format that
            // postRemoteIntent sends.
            Intent rdata = Intent.parseUri(response, 0);
            if (rdata != null) {
                String action = rdata.getAction();
                if ("com.dortatra.update.scene_device_list_return".equals(action)) {

                    // A missing result extra counts as false, so the event reports failure.
                    boolean result = rdata.getBooleanExtra("result", false);
                    EventInfo event = new EventInfo("com.dortatra.update.scene_device_list_return");
                    event.setSuccessed(result);

                    EventBus.getDefault().post(event);
                } else if ("com.dortatra.timer.set".equals(action) || "com.dortatra.timer.remove".equals(action)
                        || "com.dortatra.timer.set_enable".equals(action) || "com.dortatra.timer.upload".equals(action)) {
                    boolean result = rdata.getBooleanExtra("result", false);
                    // Timer events are named after the reply's own action, while the scene reply
                    // above uses a fixed event name.
                    EventInfo event = new EventInfo(rdata.getAction());
                    event.setSuccessed(result);

                    EventBus.getDefault().post(event);
                }
            }
        } catch (URISyntaxException e) {
            // A reply that cannot be parsed posts no event, but it is still logged below.
            e.printStackTrace();
        }
        HyLogger.d(TAG, "response:" + response);
    }

    // postRemoteIntent发送失败时，按action发布对应的错误事件
    public void onRequestFailed(String sendData) {
        // A null or empty request string posts nothing.
        if (sendData == null || sendData.isEmpty()) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(sendData, 0);
            if (intent != null) {
                // Actions not listed here, such as com.dortatra.timer.set, post no failure event.
                String valueAction = intent.getAction();
                if ("com.dortatra.init_database".equals(valueAction)) { // 数据初始化
                    DataManager dataManager = DataManager.getInstance();
                    dataManager.finishOneRequest();
                    // Each failed init request counts as one finished request. The error event is
                    // posted only once DataManager reports that all requests are done.
                    if (dataManager.isRequestDataFinished()) {
                        EventInfo eventInfo = new EventInfo("send_http_init_data_error");
                        EventBus.getDefault().post(eventInfo);
                    }

                } else if ("com.dortatra.update.scene_device_list".equals(valueAction)) { // 情景模式
                    EventInfo eventInfo = new EventInfo("send_http_update_scene_device_list_error");
                    EventBus.getDefault().post(eventInfo);

                } else if ("com.dortatra.timer.remove".equals(valueAction)) { // 定时器
                    EventInfo eventInfo = new EventInfo("send_http_timer_remove_error");
                    EventBus.getDefault().post(eventInfo);

                } else if ("com.dortatra.timer.upload".equals(valueAction)) {
                    EventInfo eventInfo = new EventInfo("send_http_timer_upload_error");
                    EventBus.getDefault().post(eventInfo);
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
