package com.dortatra.common;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * App-wide setup and the current net type: 0 (the default) = cloud, 1 = LAN.
 */
public class HY {
    private static int currentNetType = 0;
    /** The signature permission that senders to the services' receivers hold before Android 13: this app alone. */
    public static final String PERMISSION_LOCAL_BROADCAST = "com.dortatra.hyappcheap.permission.LOCAL_BROADCAST";

    public static void initialize(Context context) {
        x.Ext.init((Application) context.getApplicationContext());
    }

    public static int getCurrentNetType() {
        return currentNetType;
    }

    public static void setCurrentNetType(int netType) {
        currentNetType = netType;
    }
}
