/*
 * Gives app code static access to one bound PushServer service. init binds the service, and the
 * connection callback stores the service instance in a shared volatile field, binding again when
 * the service disconnects. The subscribe methods wait for that field and then forward topics and
 * listeners, while publish, unsubscribe and status calls act only if it is already set. init must
 * run first, since subscription waits for the binding and the other calls otherwise fall back to a
 * log line or STATUS_OFFLINE.
 */
package com.dortatra.hypushservice.hypush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class PushManager {
    private static final String TAG = PushManager.class.getSimpleName();

    /**
     * Volatile so the polling loops in the subscribe methods, which may run on a worker thread,
     * see the instance written by onServiceConnected.
     */
    private static volatile PushServer pushServer;
    private static Context mContext;
    private static String[] topicList;

    private static ServiceConnection serviceConnection= new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG,"onServiceConnected");
            // The cast to the service's own Binder subclass only works when the service runs in
            // the caller's process.
            pushServer = ((PushServer.HomyCloudServiceBinder)service).getService();
            if(pushServer !=null){
                Log.e(TAG,"onServiceConnected===mqttService is not null");
            }else{
                Log.e(TAG,"onServiceConnected===mqttService is null");
            }
        }

        // Binding again with BIND_AUTO_CREATE recreates the service, and onServiceConnected then
        // replaces the stored instance with the new one.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG,"onServiceDisconnected");
            Intent intent = new Intent(mContext, PushServer.class);
            mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    };

    public static void init(Context context) {
        mContext = context;
        Intent intent = new Intent(mContext, PushServer.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Polls every 200 ms with no timeout until binding completes; Android delivers
     * onServiceConnected on the main thread, so this must be called from a worker thread or the
     * loop would never see the instance.
     */
    public static void subscribeMsg(String[] topicList, OnMessageListenner lis){

        PushManager.topicList = topicList;
        while(pushServer==null){
            try {
                Thread.sleep(200);
                Log.e(TAG,"mqttService == null");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // While the client is not connected, the server keeps the listener and subscribes it when
        // the connection is made.
        if(pushServer!=null){
            Log.e(PushServer.TAG,"zzzz订阅==mqttService==");
            pushServer.subscribeMsg(topicList,lis);
            Log.e(PushServer.TAG,"zlz===消息定阅成功==mqttService==");
        }else{
            Log.e(PushServer.TAG,"zlz===消息定阅失败==mqttService=is null=");
        }
    }


    /**
     * Waits for binding the same way as subscribeMsg; the server keeps only one box-devices
     * listener and topic list, so a second call replaces the first.
     */
    public static void subscribeBoxDevsMsg(String[] topicList, OnBoxDevsMessageListenner lis){
        PushManager.topicList = topicList;
        while(pushServer==null){
            try {
                Thread.sleep(200);
                Log.e(TAG,"mqttService == null");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(pushServer!=null){
            Log.e(PushServer.TAG,"jjjjj订阅==mqttService==");
            pushServer.subscribeBoxDevsMsg(topicList,lis);
            Log.e(PushServer.TAG,"zlz===消息定阅成功==mqttService==");
        }else{
            Log.e(PushServer.TAG,"zlz===消息定阅失败==mqttService=is null=");
        }
    }

    /**
     * Drops the message with a log line if binding has not finished; when bound,
     * PushServer.publish blocks this thread until delivery completes.
     */
    public static void pushMessage(String strTopic,String strMessage){
        if(pushServer!=null) {
            pushServer.publish(strTopic,strMessage);
        }else{
            Log.e(TAG,"pushServer is null");
        }
    }

    /**
     * 取消订阅
     */
    public static void unSubscribeMsg(String[] topicList) {
        if (topicList == null || topicList.length == 0) return;
        // Before binding completes nothing happens, so no listener is removed and a later
        // reconnect still restores these topics.
        if (pushServer != null) {
            pushServer.unSubscribeMsg(topicList);
            Log.e(TAG, "unSubscribeMsg: " + topicList);
        }
    }

    public static int getConnectStatus(){
        if(pushServer!=null) {
            return pushServer.getConnectStatus();
        }else{
            return PushServer.STATUS_OFFLINE;
        }
    }

    /**
     * Unbinds through the context passed here, which also becomes the context any later rebind in
     * onServiceDisconnected uses.
     */
    public static void destory(Context context){
        mContext = context;
        if (mContext != null && serviceConnection != null) {
            mContext.unbindService(serviceConnection);
        }
    }
}
