/*
 * Runs a single shared local-network bridge: it announces this box over UDP broadcast, keeps the
 * list of sibling boxes that the UDP listener collects, and exchanges Android intents with those
 * boxes as URI strings over HTTP. init must be called first with a Context. It reads the IP
 * address, builds the announcement string, starts the UDP listener, the UDP sender and the HTTP
 * server, and registers the broadcast receiver. Broadcasts that reach the receiver are answered
 * locally, used to refresh the announcement, or serialized with Intent.toUri and posted to one box
 * or to every box of model BOX_MODEL. onRemoteIntent, parseRequestData and dealHttpRequestError
 * turn parsed intent strings into database writes, an activity launch or EventInfo posts on the
 * default EventBus. close stops the network parts and unregisters the receiver.
 */
package com.dortatra.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.http.HttpClient;
import com.dortatra.http.HttpServer;
import com.dortatra.http.UdpClient;
import com.dortatra.http.UdpServer;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.CommonUtils;
import com.dortatra.util.DataParserUtil;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class LocalNetService {

    /**
     * The HTTP client and server share one port, and the UDP client and server share another, so a
     * box's sender and listener match those of its siblings.
     */
    private static final int HTTP_SERVERPORT = 25035;
    private static final String UDP_SERVERIP = "255.255.255.255";
    private static final int UDP_SERVERPORT = 25031;
    public static final String TAG = "LocalNetService";
    public static final String BOX_MODEL = "SM11A101";
    /**
     * Computed once when the class loads and attached as the "phoneId" extra to every intent this
     * receiver forwards to a box.
     */
    public static final String PhoneId = CommonUtils.getUUID();

    /**
     * One reused descriptor of this box; buildThisBoxInfo overwrites its fields on each refresh
     * and caches the formatted text in sThisBoxInfo.
     */
    private static SiblingBox box = new SiblingBox();

    private static String sThisBoxInfo = "";
    private static String sMacAddr = "AABBCC445566";
    private static String sHouseId = "CN440300010001";
    /**
     * Only the IP is refreshed at runtime, by getNetInfo; the MAC and house id keep their initial
     * values in every announcement.
     */
    private static String sIpAddr = "127.0.0.1";

    /*
     * Action
     */
    public static final String ACTION_GET_BOX_LIST_ONLINE = "action.getboxlist.online";

    private static final String BOX_UI_PACKAGE_NAME = "com.dortatra.engtuner";
    private static final String BOX_UI_ACTIVITY_HEADER = "activity";

    private static LocalNetService localNetService = null;

    public Context sContext = null;
    private UdpClient sUdpClient = new UdpClient(UDP_SERVERIP, UDP_SERVERPORT);
    private UdpServer sUdpServer = new UdpServer(UDP_SERVERPORT);
    private HttpClient sHttpClient = new HttpClient(HTTP_SERVERPORT);
    private HttpServer sHttpServer = new HttpServer(HTTP_SERVERPORT);

    /**
     * Holds only what setBoxList stores. The discovery and forwarding paths read sUdpServer's
     * list, not this field.
     */
    private ArrayList<SiblingBox> boxList = null;

    private LocalNetService() {
    }

    /**
     * Lazily creates the instance on the first call; later calls return the same object, so its
     * Context, sockets and receiver are shared process-wide.
     */
    public static LocalNetService getInstance() {
        if (localNetService == null) {
            localNetService = new LocalNetService();
        }
        return localNetService;
    }

    /**
     * The announcement text must be built before the UDP client gets it, and the IP must be read
     * before that, because buildThisBoxInfo copies sIpAddr.
     */
    public void init(Context context) {

        HyLogger.d(TAG, "====init===");
        sContext = context;
        getNetInfo();
        buildThisBoxInfo();
        sUdpClient.setBoxInfo(sThisBoxInfo);
        sUdpServer.setManager(this);
        sHttpServer.setContext(context);
        try {
            new Thread(sUdpServer).start();
            // Pauses the calling thread half a second between starting the UDP listener and
            // starting the sender. An exception here is only printed, and the receiver is still
            // registered afterwards.
            Thread.sleep(500);
            new Thread(sUdpClient).start();
            sHttpServer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerBroadcast();
    }

    public ArrayList<SiblingBox> getBoxList() {
        return boxList;
    }

    public void setBoxList(ArrayList<SiblingBox> boxList) {
        this.boxList = boxList;
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();

        //调用的方法：1 p2p向box发送广播；2 box本地发广播给服务
        filter.addAction("com.dortatra.scene.mode.go_home");
        filter.addAction("com.dortatra.http.SERVER.TEST");
        filter.addAction("com.dortatra.device.getStatus");
        filter.addAction("com.dortatra.alert.trigger");
        filter.addAction("com.dortatra.todayMessage.tigger");
        filter.addAction("com.dortatra.timer.set");
        filter.addAction("com.dortatra.timer.remove");
        filter.addAction("com.dortatra.timer.getTimer");
        filter.addAction("com.dortatra.update.scene_device");

        filter.addAction(ACTION_GET_BOX_LIST_ONLINE);

        //定时获取本地IP
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Time ticks arrive once a minute, and Wi-Fi state changes arrive as they happen; both
        // trigger the IP and announcement refresh in the receiver.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // 兼容手机本地调用
        filter.addAction("com.dortatra.update.scene_device_list");
        filter.addAction("com.dortatra.timer.upload");

        // Without a Context from init nothing is registered, so no local action is ever forwarded.
        if (sContext != null) {
            HY.registerLocalReceiver(sContext, mReceiver, filter);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // When this call returns 0, every action is dropped, including the time-tick IP
            // refresh, so the announcement can go stale until the value changes.
            if (HY.getCurrentNetType() == 0) {
                return;
            }

            String action = intent.getAction();
            HyLogger.d(TAG, "===mReceiver==action:" + action);
            String boxId = null;
            // This action is registered but intentionally does nothing.
            if ("com.dortatra.http.SERVER.TEST".equals(action)) {
                //可优化掉
            } else if ("com.dortatra.alert.trigger".equals(action)) {
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.todayMessage.tigger".equals(action)) {
                postRemoteIntentAll(intent);
            } else if ("com.dortatra.update.scene_device".equals(action)) {
                //get boxId
                boxId = intent.getStringExtra("boxId");
                // Same forwarding as the final branch, without its log line; postRemoteIntent
                // returns silently if the "boxId" extra is missing.
                intent.putExtra("phoneId", PhoneId);
                postRemoteIntent(boxId, intent);
            } else if (LocalNetService.ACTION_GET_BOX_LIST_ONLINE.equals(action)) {
                //返回本地发现box的列表
                EventInfo eventInfo = new EventInfo(LocalNetService.ACTION_GET_BOX_LIST_ONLINE);
                // Answers with the UDP listener's live list; an empty list is reported as an
                // unsuccessful event with no payload.
                if (sUdpServer.getBoxList().size() > 0) {
                    eventInfo.setSuccessed(true);
                    eventInfo.setEventObj(sUdpServer.getBoxList());
                } else {
                    eventInfo.setSuccessed(false);
                }
                EventBus.getDefault().post(eventInfo);
            } else if (Intent.ACTION_TIME_TICK.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // Refresh order matters: new IP, then rebuilt info string, then hand it to the
                // sender so the next broadcast carries the current address.
                getNetInfo();
                buildThisBoxInfo();
                sUdpClient.setBoxInfo(sThisBoxInfo);
                HyLogger.d(TAG, "======action_ACTION_TIME_TICK==refresh ip:" + sIpAddr);
            } else {
                //透传box
                boxId = intent.getStringExtra("boxId");
                intent.putExtra("phoneId", PhoneId);
                postRemoteIntent(boxId, intent);
                HyLogger.d("app", "action:" + intent.getAction() + "==boxId:" + boxId);
            }

        }
    };

    /**
     * Looks up the box's IP from the UDP listener's records and sends the whole intent, extras
     * included, as its toUri(0) string in one HTTP request.
     */
    void postRemoteIntent(String boxId, Intent intent) {
        if (boxId == null || intent == null) {
            return;
        }

        String ip = sUdpServer.findIpByBoxId(boxId);
        String sendStr = intent.toUri(0);
        sHttpClient.sendRequestWithHttpURLConnection(ip, sendStr, sContext);

    }

    /**
     * Broadcast-style send: one HTTP request per discovered box whose model equals BOX_MODEL;
     * boxes of other models are skipped.
     */
    void postRemoteIntentAll(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<SiblingBox> boxList = sUdpServer.getBoxList();
        for (SiblingBox box : boxList) {
            if (BOX_MODEL.equals(box.model)) {
                // The same Intent object is mutated on each pass, so every request carries its own
                // target's boxId, and the caller's intent keeps the last one.
                intent.putExtra("boxId", box.boxId);
                String sendStr = intent.toUri(0);
                sHttpClient.sendRequestWithHttpURLConnection(box.ipAddr, sendStr, sContext);
            }
        }

    }

    /**
     * 根据原始houseId转发给相同户号的box
     * @param intent
     * @param houseId
     */
    void postRemoteIntentByHouseId(Intent intent, String houseId) {
        // Same fan-out as postRemoteIntentAll, but narrowed to boxes whose houseId equals the
        // given one; a null or empty list ends the call early.
        if (intent == null) {
            return;
        }
        ArrayList<SiblingBox> boxList = sUdpServer.getBoxList();
        if (boxList == null || boxList.isEmpty()) {
            return;
        }

        for (SiblingBox box : boxList) {
            if (BOX_MODEL.equals(box.model) && box.houseId.equals(houseId)) {
                intent.putExtra("boxId", box.boxId);
                String sendStr = intent.toUri(0);
                sHttpClient.sendRequestWithHttpURLConnection(box.ipAddr, sendStr, sContext);
            }
        }

    }

    /**
     * 解析处理http请求数据
     *
     * @param str
     */
    public void onRemoteIntent(String str) {
        // A URI that fails to parse only prints the stack trace and leaves intent null, which the
        // next check turns into a silent return.
        if (str == null) {
            return;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(str, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (intent == null || sContext == null) {
            return;
        }

        HyLogger.d(TAG,"===onRemoteIntent:"+intent.getAction());

        if (intent.getAction().equals("com.dortatra.get_boxinfo_list")) {
            DataParserUtil.getBoxInfoList(sContext, intent);

        } else if (intent.getAction().equals("com.dortatra.device.statusChange")){
            DataParserUtil.updateDeviceStatus(intent);

        } else if (intent.getAction().equals("com.dortatra.timer.remove")) {

            DataParserUtil.removeTimeInfo(sContext,intent);
        } else if (intent.getAction().equals("com.dortatra.timer.set")) {

            DataParserUtil.setTimeInfo(sContext, intent);
        } else if (intent.getAction().equals("com.dortatra.push.message")) {

            HyLogger.d(TAG,"==onRemoteIntent==str:" + str);
            List<MessageInfo> infoList = DataParserUtil.saveMessage(sContext,intent);
            if (infoList == null) {
                return;
            }

            // Only the first saved message drives the alert screen; its int alert type is passed
            // as a string extra.
            MessageInfo messageInfo = infoList.get(0);
            String message =  messageInfo.getContent();
            int alertType = messageInfo.getAlertType();

            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("alertType",alertType+"");
            // The activity name is built as "activity.TextAlarmInfoActivity" inside the
            // BOX_UI_PACKAGE_NAME package.
            CommonUtil.startActivity(sContext, BOX_UI_PACKAGE_NAME, BOX_UI_ACTIVITY_HEADER + ".TextAlarmInfoActivity", bundle);
        }else if (intent.getAction().equals("com.dortatra.update.scene_device")) {
            // A false result from the sender is posted straight through without touching the
            // database.
            boolean result = intent.getBooleanExtra("result", false);
            EventInfo eventInfo = new EventInfo("com.dortatra.update.scene_device");

            if (result) {
                SceneDevice sceneDevice = new SceneDevice();
                sceneDevice.setDevId(intent.getStringExtra("deviceId"));
                sceneDevice.setSceneId(intent.getStringExtra("sceneID"));

                // Each missing int extra becomes -1, so a partial update carries -1 for every
                // field the sender left out.
                sceneDevice.setBrightness(intent.getIntExtra("brightness", -1));
                sceneDevice.setColor(intent.getIntExtra("color", -1));
                sceneDevice.setMode(intent.getIntExtra("mode", -1));
                sceneDevice.setRunstate(intent.getIntExtra("runstate", -1));
                sceneDevice.setSw(intent.getIntExtra("sw", -1));
                sceneDevice.setTemperature(intent.getIntExtra("temperature", -1));
                sceneDevice.setWind(intent.getIntExtra("wind", -1));

                SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
                // The success reported on the event is the DAO's update outcome, not the sender's
                // original flag.
                if (sceneDeviceDao.update(sceneDevice)) {
                    result = true;
                } else {
                    result = false;
                }
            }
            eventInfo.setSuccessed(result);
            EventBus.getDefault().post(eventInfo);
        }
    }

    private String buildThisBoxInfo() {
        if (box == null) {
            box = new SiblingBox();
        }
        box.model = Build.MODEL;
        // The id is fetched again from CommonUtils.getUUID() on every rebuild rather than kept
        // from the first build.
        box.boxId = CommonUtils.getUUID();
        box.macAddr = sMacAddr;
        box.houseId = sHouseId;
        box.ipAddr = sIpAddr;
        sThisBoxInfo = box.buildInfo();

        return sThisBoxInfo;
    }

    public void close() {
        sUdpClient.stop();
        sUdpServer.stop();
        sHttpServer.stop();
        if (sContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver the Context
                // does not hold; catching it lets shutdown finish.
                sContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void getNetInfo() {
        sIpAddr = CommonUtil.getIpAddress(sContext);
        HyLogger.d(TAG, "====pad Ip Address:" + sIpAddr);
    }

    /**
     * 解析请求应答数据
     *
     * @param response
     */
    public void parseRequestData(String response) {

        // Handles replies to intents this side sent; the action names which request is being
        // answered.
        boolean result = false;
        try {
            Intent intent = Intent.parseUri(response, 0);
            if (intent != null) {
                String action = intent.getAction();
                if ("com.dortatra.init_database_return".equals(action)) {

                    // The saved data counts as one finished request in DataManager before the
                    // success event is posted.
                    DataParserUtil.saveDatabase(intent);
                    //同步数据库完成
                    DataManager.getInstance().finishOneRequest();
                    //发送同步数据库完成事件
                    EventInfo message = new EventInfo("action_init_database_success");
                    message.setSuccessed(true);
                    EventBus.getDefault().post(message);
                }else if("com.dortatra.update.scene_device_list_return".equals(action)) {

                    result = intent.getBooleanExtra("result",false);
                    EventInfo eventInfo = new EventInfo("com.dortatra.update.scene_device_list_return");
                    eventInfo.setSuccessed(result);
                    EventBus.getDefault().post(eventInfo);

                }else if (("com.dortatra.timer.set".equals(action))
                        || "com.dortatra.timer.remove".equals(action)
                        || "com.dortatra.timer.set_enable".equals(action)
                        || "com.dortatra.timer.upload".equals(action)) {

                    result = intent.getBooleanExtra("result",false);
                    // All four timer replies reuse their action string as the event name, so
                    // subscribers tell them apart by action.
                    EventInfo eventInfo = new EventInfo(intent.getAction());
                    eventInfo.setSuccessed(result);
                    EventBus.getDefault().post(eventInfo);
                }
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Logged even when parsing failed or the action matched no branch.
        HyLogger.d(TAG,"response:"+response);
    }

    /**
     * 处理http请求发送失败
     * @param sendData
     */

    public void dealHttpRequestError(String sendData){
        if(sendData == null || sendData.isEmpty()){
            return;
        }
        try {
            Intent intent = Intent.parseUri(sendData, 0);
            if(intent == null) return;
            String action = intent.getAction();
            // A failed init request still counts as finished; the error event is posted only once
            // isRequestDataFinished() is true after this count, so it is not posted on each
            // failure.
            if("com.dortatra.init_database".equals(action)) {
                DataManager dataManager = DataManager.getInstance();
                dataManager.finishOneRequest();
                if(dataManager.isRequestDataFinished()){
                    EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));
                }
            }else if("com.dortatra.update.scene_device_list".equals(action)){
                EventBus.getDefault().post(new EventInfo("send_http_update_scene_device_list_error"));
            } else if ("com.dortatra.timer.remove".equals(action)) {
                EventBus.getDefault().post(new EventInfo("send_http_timer_remove_error"));
            } else if ("com.dortatra.timer.upload".equals(action)) {
                EventBus.getDefault().post(new EventInfo("send_http_timer_upload_error"));
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
