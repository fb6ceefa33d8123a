/*
 * An Android service that offers no binding and ties the cloud connection to its own lifecycle.
 * onCreate first goes foreground on Android 8 and later, then initializes HomyCloudService with
 * the service as its context. onDestroy calls unRegist, then unsubscribes the four status topics
 * of every stored box, and finally calls onUnBind with the same context that was passed to init.
 */
package com.dortatra.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.dortatra.R;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.ArrayList;
import java.util.List;

public class SysService extends Service {
    private static final String TAG = "SysService";
    /**
     * Holds the service itself. It is set in onCreate and reused in onDestroy for onUnBind.
     */
    private Context mContext = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HyLogger.e(TAG,"==SysService==onCreate===");
        mContext = this;
        // Calling startForeground early keeps the service within Android's time limit when it was
        // started with startForegroundService.
        startNotificationForeground();
        HomyCloudService.getInstance().init(mContext);
    }

    @Override
    public void onDestroy() {
        HyLogger.d(TAG,"==SysService==onDestroy===");
		super.onDestroy();
        HomyCloudService.getInstance().unRegist();
        // Runs after unRegist and before onUnBind.
        unSunAllMsg();
        HomyCloudService.getInstance().onUnBind(mContext);
    }

    /**
     * Builds four topics per stored box. Box B1, for example, gives hc2/B1/devStatus,
     * hc2/B1/notifyDataChange, hc2/B1/heartbeat_Response and hc2/B1/countDownStatus. All of them
     * go out in one unsubscribe call, and nothing is sent when no boxes are stored.
     */
    public void unSunAllMsg(){
        List<BoxInfo> boxInfoList = BoxInfoDao.getInstance().getBoxInfoList();
        if (boxInfoList == null || boxInfoList.isEmpty()) {
            return;
        }

        List<String>  msgList = new ArrayList<>();
        for (BoxInfo box : boxInfoList) {
            String devStatus = "hc2/" + box.getBoxId() + "/devStatus";
            String notifyDataChange = "hc2/" + box.getBoxId() + "/notifyDataChange";
            String heartbeatResponse = "hc2/" + box.getBoxId() + "/heartbeat_Response";
            String countDownStatus = "hc2/" + box.getBoxId() + "/countDownStatus";
            msgList.add(devStatus);
            msgList.add(notifyDataChange);
            msgList.add(heartbeatResponse);
            msgList.add(countDownStatus);
        }

        // The array is already the exact size, so toArray fills it and returns it instead of
        // allocating a new one.
        String [] msgArr = new String [msgList.size()];

        msgArr = msgList.toArray(msgArr);

        HomyCloudService.getInstance().unSubcribleMsg(msgArr);
    }



    /*
    * 前台服务
    * */
    private void startNotificationForeground() {
        // Below API 26 nothing is done here, and the service does not run in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = null;
            NotificationManager notification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "HY2Service";
            CharSequence name = "主服务";
            String description = "示例服务";
            // Android keeps the importance of a channel the first time it is created. Changing
            // this value later has no effect on devices that already have the HY2Service channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            channel = new NotificationChannel(id, name, importance);
            channel.enableLights(false);
            channel.setShowBadge(true);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notification != null) {
                notification.createNotificationChannel(channel);
            }
            // The notification uses the channel created above and is passed to startForeground
            // with id 1. Android requires that id to be non-zero.
            Notification notification2 = new Notification.Builder(this)
                    .setChannelId(id)
                    .setAutoCancel(false)
                    .setContentTitle("示例智能品系列")
                    .setContentText("正在为您服务！")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .build();
            // 绑定通知
            startForeground(1, notification2);

        }
    }
}
