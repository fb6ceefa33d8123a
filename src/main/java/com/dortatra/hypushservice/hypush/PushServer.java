/*
 * Android bound service that owns one Paho MqttClient and dispatches incoming messages to app
 * listeners. Binding calls startClient, which builds the client, wires a PushCallback whose two
 * listeners forward to this service's state, and connects; a failed first connect starts a
 * background retry thread. Subscriptions are recorded before they are sent, general listeners in a
 * per-topic map and one box-devices listener with its topic list, so reSubscribeMsg can send them
 * again after every connect. publish and unSubscribeMsg reach the broker only while connected, and
 * onDestroy disconnects, closes and clears the client, which also ends any retry thread.
 */
package com.dortatra.hypushservice.hypush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dortatra.hypushservice.CommonUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer extends Service {
    public static final String TAG = PushServer.class.getSimpleName();
    //MQTT服务器的ip和端口 (the setting hyappcheap.mqtt.host points it at another broker)
    public static final String MQTT_HOST = System.getProperty("hyappcheap.mqtt.host", "tcp://203.0.113.10:61613");
    //登录用的用户名
    public static final String MQTT_LOGIN_USERNAME = "admin";
    //登录用的密码
    public static final String MQTT_LOGIN_PASSWORD = "password";
    /**
     * 连接状态：离线
     */
    public static final int STATUS_OFFLINE = 1;


    private static final String clientid = "server";
    private Context mContext = null;
    /**
     * Volatile because the retry thread compares it with the instance it captured to decide when
     * to stop; it stays null until the first bind.
     */
    public volatile MqttClient client;

    private MqttConnectOptions mqttConnectOptions;


    public static final int STATUS_ONLINE = 0;

    //每个topic一个监听
    private final Map<String, OnMessageListenner> onMessageListenners = new ConcurrentHashMap<>();

    /**
     * Only one box-devices listener and one topic list are kept; reSubscribeMsg needs both set and
     * the list non-empty.
     */
    private OnBoxDevsMessageListenner onBoxDevsMessageListenner = null;

    private String[] boxTopicList = null;

    /**
     * Written from the Paho callback thread by PushCallback and by startClient's failure path, and
     * read through PushManager on app threads.
     */
    private int connectStatus;

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }


    /**
     * Reassigned by every publish call, so it holds the topic of the most recent publish.
     */
    public MqttTopic topic;
    private HomyCloudServiceBinder homyCloudServiceBinder=new HomyCloudServiceBinder();

    public PushServer() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"PushServer===onCreate");

    }

    /**
     * disconnect and close sit in separate try blocks so close still runs when disconnect throws;
     * setting client to null afterwards makes a running reConnect loop see a different client and
     * exit.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG,"PushServer===onDestroy");
        if(null!=client){
            try {
                client.disconnect();
                CommonUtil.setSettingsValue(this,"MQTTServer","online", "onDestroy=断开连接");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                client.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            client = null;
        }
        super.onDestroy();
    }

    /**
     * The connection is opened here rather than in onCreate, so the client starts only once a
     * caller binds.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG,"PushServer===onBind");
        mContext = this;
        startClient();
        return homyCloudServiceBinder;
    }

    /**
     * Clean session means the broker keeps no subscriptions between connections, which is why
     * connectComplete resubscribes; the options object is rebuilt by every startClient call and
     * shared with the retry thread.
     */
    private void getMqttConnectOption() {
        mqttConnectOptions = new MqttConnectOptions();
        // 清除缓存
        mqttConnectOptions.setCleanSession(true);
        // 设置超时时间，单位为秒
        mqttConnectOptions.setConnectionTimeout(10);
        mqttConnectOptions.setUserName(MQTT_LOGIN_USERNAME);
        mqttConnectOptions.setPassword(MQTT_LOGIN_PASSWORD.toCharArray());
        // 设置心跳时间 单位为秒，表示服务器每隔 20 秒即向客户端发送心跳判断客户端是否在线
        mqttConnectOptions.setKeepAliveInterval(20);
        /**
         * 是否启用自动重连
         */
        mqttConnectOptions.setAutomaticReconnect(true);

    }


    /**
     * Synchronized so overlapping calls cannot each build a client; because the client is created
     * only when null, a repeated call reuses it and only installs a new callback and options.
     */
    private synchronized void startClient() {
        Log.e(TAG,"PushServer start......");
        try {
            // Clears both status settings before connecting; the callbacks write them again once
            // the connection succeeds or drops.
            CommonUtil.setSettingsValue(this,"MQTTServer","online", "");
            CommonUtil.setSettingsValue(this,"MQTTServer","reSubscribeMsg", "");

            // The client id is the current time in milliseconds as decimal text, so each new
            // client gets a different id unless two start within the same millisecond.
            String clientId = ""+System.currentTimeMillis();
            if (client == null) {
                // clientId为连接MQTT的客户端ID，
                // MemoryPersistence设置clientid的保存形式，
                client = new MqttClient(MQTT_HOST, clientId,
                        new MemoryPersistence());
            }
            PushCallback pushCallback = new PushCallback(this);
            pushCallback.setOnMessageListener(new PushCallback.OnMessageListener() {
                @Override
                public void onMessageArrived(String strMessage, String strTopic) {
                    Log.e(TAG,"==收到消息==消息内容:"+strMessage+"===消息topic:"+strTopic);
                    // The lookup is an exact string match on the topic the message arrived on, so
                    // a listener is called only for the name it was stored under.
                    OnMessageListenner onMessageListenner = onMessageListenners.get(strTopic);
                    if( null !=onMessageListenner ){
                        onMessageListenner.onMessageArrived(strMessage,strTopic);
                    }
                }
            });

            pushCallback.setOnBoxDevsMessageListener(new PushCallback.OnBoxDevsMessageListener() {
                @Override
                public void onBoxDevsMessageArrived(String strMessage, String strTopic) {
                    Log.e(TAG,"==收到消息==222！消息内容:"+strMessage+"===消息topic:"+strTopic);
                    if( null !=onBoxDevsMessageListenner ){
                        onBoxDevsMessageListenner.onBoxDevsMessageArrived(strMessage,strTopic);
                    }
                }
            });

            getMqttConnectOption();
            // 设置回调
            client.setCallback(pushCallback);
            // The will topic is the device serial number; with QoS 1 and retained, the broker
            // publishes close there if this client drops without disconnecting, and PushCallback
            // treats a close payload as offline.
            MqttTopic topic = client.getTopic(android.os.Build.SERIAL);
            // setWill方法，如果项目中需要知道客户端是否掉线可以调用该方法。设置最终端口的通知消息
            mqttConnectOptions.setWill(topic, ("close").getBytes(), 1, true);
            // Blocks until the broker accepts or the 10 second timeout passes; on success Paho
            // calls connectComplete on the callback set above, which subscribes anything stored
            // meanwhile.
            client.connect(mqttConnectOptions);
            Log.e(TAG,"PushServer start complete!===topic:"+android.os.Build.SERIAL);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"PushServer start error:"+e.getMessage());
            // The client's automatic reconnect starts only after a first connection was made.
            setConnectStatus(STATUS_OFFLINE);
            reConnect();
        }
    }

    //定阅消息
    public void subscribeMsg(String[] topicList, OnMessageListenner lis) {
        // Every topic is subscribed at QoS 1. The listener goes into the map before subscribe, so
        // even when subscribe throws, for example while the client is null or not yet connected,
        // reSubscribeMsg sends it again on the next connect; a repeated topic replaces its earlier
        // listener.
        int[] subqos = new int[topicList.length];
        for(int i=0;i<topicList.length;i++){
            subqos[i] = 1;
            onMessageListenners.put(topicList[i], lis);
            Log.e(TAG,"topic:"+topicList[i]);
        }

        try {
            /**
             * 订阅主题
             * 第一个参数为 主题名称
             * 第二个参数为服务质量
             */
            client.subscribe(topicList, subqos);
            Log.e(TAG,"subscribeMsg==消息定阅成功==topicList:"+topicList.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"=subscribeMsg=消息定阅出现异常=exception:"+e.getMessage());
        }
    }



    //定阅消息
    public void subscribeBoxDevsMsg(String[] topicList, OnBoxDevsMessageListenner lis) {
        // The list is stored first and the listener last, both regardless of whether subscribe
        // throws, so reSubscribeMsg retries them after the next connect.
        this.boxTopicList = topicList;
        int[] subqos = new int[topicList.length];
        for(int i=0;i<topicList.length;i++){
            subqos[i] = 1;
            Log.e(TAG,"topic:"+topicList[i]);
        }

        try {
            /**
             * 订阅主题
             * 第一个参数为 主题名称
             * 第二个参数为服务质量
             */
            client.subscribe(topicList, subqos);
            Log.e(TAG,"subscribeMsg==消息定阅成功==topicList:"+topicList.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"=subscribeMsg=消息定阅出现异常=exception:"+e.getMessage());
        }
        this.onBoxDevsMessageListenner = lis;
    }


    //重新定阅消息
    public void reSubscribeMsg() {
        // Sends one topic per call; subscribeMsg puts the same entry back into the map during
        // iteration, which the ConcurrentHashMap iterator tolerates.
        for (Map.Entry<String, OnMessageListenner> entry : onMessageListenners.entrySet()) {
            subscribeMsg(new String[]{entry.getKey()}, entry.getValue());
        }

        // Box topics live outside the map, so they are restored separately, and only when a list
        // and listener have both been set.
        if(this.boxTopicList!=null && this.boxTopicList.length>0 && null != onBoxDevsMessageListenner){
            subscribeBoxDevsMsg(this.boxTopicList, onBoxDevsMessageListenner);
        }
    }



    /**
     * Map entries are removed even while offline so a later reconnect does not restore them; the
     * broker is told only while connected, and box-device topics are never removed here.
     */
    public void unSubscribeMsg(String[] topicList) {
        for (String topic : topicList) {
            onMessageListenners.remove(topic);
        }
        if (client != null && client.isConnected()) {
            try {
                client.unsubscribe(topicList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    public void test(){
    }



    public void publish(String strTopic,String strMessage){
        // While not connected the message is only logged, not queued or retried.
        if(client!=null && client.isConnected()) {
            try {
                Log.e(TAG,"publish=zzzd=publish==strTopic:"+strTopic+" ，===strMessage:"+strMessage);
                MqttMessage message = new MqttMessage();
                topic = client.getTopic(strTopic);
                message.setQos(1);//指定消息级别，
                message.setRetained(false);
                // QoS 1, not retained, and the payload is encoded as UTF-8.
                message.setPayload(strMessage.getBytes("utf-8"));
                //消息发送到某个主题Topic，所有订阅了这个主题的用户都会收到这个消息。
                MqttDeliveryToken token = topic.publish(message);
                // Blocks the calling thread until the broker acknowledges the QoS 1 publish or an
                // exception is thrown; each exception is printed and swallowed, so callers get no
                // failure signal.
                token.waitForCompletion();
                System.out.println("message is published completely! "
                        + token.isComplete());
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            } catch (MqttException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG,"publish==not==strTopic:"+strTopic+"===strMessage:"+strMessage);
        }
    }


    /**
     * Handed out by onBind so PushManager can reach this service instance directly.
     */
    public class HomyCloudServiceBinder extends Binder{
        public PushServer getService(){
            return PushServer.this;
        }
    }


    /**
     * Retries the first connect every 5 s until it is made or the service is destroyed;
     * connectComplete then subscribes the listeners kept meanwhile.
     */
    public void reConnect() {
        // Captures the current client so the loop can tell when onDestroy has cleared it or
        // another client has replaced it; with no client there is nothing to retry.
        final MqttClient retrying = client;
        if (retrying == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exits once connected or once client is no longer the captured instance, so after
                // onDestroy at most one more 5 second sleep passes; the inner check skips a
                // connect if that change happened during the sleep.
                while (client == retrying && !retrying.isConnected()) {
                    try {
                        Thread.sleep(5000);
                        if (client == retrying) {
                            retrying.connect(mqttConnectOptions);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,"PushServer reconnect error:"+e.getMessage());
                    }
                }
            }
        }).start();
    }




}
