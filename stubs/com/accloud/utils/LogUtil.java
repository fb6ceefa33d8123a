/*
 * Stand-in for the cloud SDK's log helper com.accloud.utils.LogUtil (not on Maven Central):
 * the two static methods the app calls, written over android.util.Log.
 */
package com.accloud.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
