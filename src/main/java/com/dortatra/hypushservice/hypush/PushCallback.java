/*
 * Receives Paho MQTT client events for one PushServer and turns them into status changes, settings
 * records and listener calls. connectComplete marks the server online and has it subscribe its
 * stored topics again, connectionLost marks it offline, and messageArrived decodes each payload to
 * a String and hands it to one of two listeners chosen from the topic text. Both listeners are set
 * through setters after construction, and a message that arrives while the chosen one is null is
 * dropped.
 */
package com.dortatra.hypushservice.hypush;

import android.text.TextUtils;
import android.util.Log;

import com.dortatra.hypushservice.CommonUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushCallback implements  MqttCallback, MqttCallbackExtended {



    /**
     * A payload equal to this text marks the server offline; PushServer registers it as the
     * retained will message on the device serial topic, so it reaches this callback only if that
     * topic is subscribed.
     */
    private static final String CONNECT_CLOSE = "close";
    private OnMessageListener onMessageListener;

    private OnBoxDevsMessageListener onBoxDevsMessageListener;

    private PushServer pushServer;



    public PushCallback(PushServer mPushServer) {
        this.pushServer = mPushServer;
    }

    /**
     * Paho calls this after every successful connect, including automatic reconnects; because
     * PushServer connects with a clean session, the broker forgets earlier subscriptions, so
     * reSubscribeMsg must run here to restore them.
     */
    @Override
    public void connectComplete(boolean b, String s) {
        pushServer.setConnectStatus(PushServer.STATUS_ONLINE);
        CommonUtil.setSettingsValue(pushServer,"MQTTServer","online", "连接成功");

        if (null != pushServer) {
            pushServer.reSubscribeMsg();
            CommonUtil.setSettingsValue(pushServer,"MQTTServer","reSubscribeMsg", "连接成功后，定阅消息成功");
            Log.e(PushServer.TAG, "==connectComplete===重新订阅消息");
        }else{
            CommonUtil.setSettingsValue(pushServer,"MQTTServer","reSubscribeMsg", "连接成功后，定阅消息失败");
        }

    }

    /**
     * Only records the offline state; reconnecting is left to the client's automatic reconnect
     * option, after which connectComplete restores the subscriptions.
     */
    @Override
    public void connectionLost(Throwable throwable) {
        // 连接丢失后，一般在这里面进行重连
        System.out.println("连接断开，可以做重连:"+System.currentTimeMillis());
        Log.d(PushServer.TAG, "连接断开，可以做重连");

        CommonUtil.setSettingsValue(pushServer,"MQTTServer","online", "连接断开，尝试重连");
        CommonUtil.setSettingsValue(pushServer,"MQTTServer","reSubscribeMsg", "连接断开，需要重新定阅信息");
        if (null != pushServer) {
            pushServer.setConnectStatus(PushServer.STATUS_OFFLINE);
            Log.d(PushServer.TAG, "尝试重连");
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken arg0) {
        System.out.println("deliveryComplete---------"
                + arg0.isComplete());
    }

    /**
     * The payload is decoded with the platform default charset, while PushServer.publish encodes
     * with UTF-8; the close check runs before the topic check, so it changes the status whatever
     * the topic is.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message)
            throws Exception {
        // subscribe后得到的消息会执行到这里面
        String msg = new String(message.getPayload());
        if (msg.equals(CONNECT_CLOSE)) {
            pushServer.setConnectStatus(PushServer.STATUS_OFFLINE);
        }

        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // Routing is by substring, not exact name: a topic such as home/devStatus/42 goes to the
        // box-devices listener, and any topic without one of the four markers goes to the general
        // listener, which PushServer then looks up by exact topic.
        if (topic.contains("notifyDataChange") || topic.contains("devStatus") || topic.contains("heartbeat_Response") || topic.contains("countDownStatus") ){
            if (null != onBoxDevsMessageListener) {
                onBoxDevsMessageListener.onBoxDevsMessageArrived(msg,topic);
            }
        }else{
            if (null != onMessageListener) {
                onMessageListener.onMessageArrived(msg,topic);
            }
        }

    }



    /**
     * Nested listener types used only between this callback and PushServer, which adapts them to
     * the top-level listener interfaces.
     */
    public interface OnMessageListener {
        void onMessageArrived(String strMessage, String strTopic);
    }


    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }


    public interface OnBoxDevsMessageListener {
        void onBoxDevsMessageArrived(String strMessage, String strTopic);
    }


    public void setOnBoxDevsMessageListener(OnBoxDevsMessageListener onBoxDevsMessageListener) {
        this.onBoxDevsMessageListener = onBoxDevsMessageListener;
    }

}
