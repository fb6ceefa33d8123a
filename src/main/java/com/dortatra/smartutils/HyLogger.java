package com.dortatra.smartutils;

import android.util.Log;

/**
 * App log: android.util.Log under one app tag set by init(); the caller's tag goes in front of the
 * message. Nothing is logged while debug is off.
 */
public class HyLogger {
    private static String appTag = "HyLogger";
    private static boolean debug = true;

    public static void init(String tag, boolean isDebug) {
        appTag = tag;
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(appTag, tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(appTag, tag + ": " + msg);
        }
    }
}
