package com.dortatra.common;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * App-wide setup and the current net type: 0 (the default) = cloud, 1 = LAN.
 */
public class HY {
    private static int currentNetType = 0;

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
