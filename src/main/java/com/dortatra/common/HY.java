package com.dortatra.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import org.xutils.x;

/**
 * App-wide setup and the current net type: 0 (the default) = cloud, 1 = LAN.
 */
public class HY {
    private static int currentNetType = 0;
    /** The signature permission that senders to the services' receivers hold before Android 13: this app alone. */
    private static final String PERMISSION_LOCAL_BROADCAST = "com.dortatra.hyappcheap.permission.LOCAL_BROADCAST";

    public static void initialize(Context context) {
        x.Ext.init((Application) context.getApplicationContext());
    }

    public static int getCurrentNetType() {
        return currentNetType;
    }

    public static void setCurrentNetType(int netType) {
        currentNetType = netType;
    }

    /**
     * Registers a service's receiver so that only broadcasts from this app (and the system) reach
     * it: from Android 13 through the export flag, before it through the signature permission.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, PERMISSION_LOCAL_BROADCAST, null);
        }
    }
}
