/*
 * Static helpers with no shared state except a process-wide id: brightness scaling, string
 * settings in a private SharedPreferences file (mode 0), a short toast, and starting an activity
 * with optional extras.
 */
package com.dortatra.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.util.UUID;

/**
 * Helpers of the util layer. The settings share the "App_Settings" file with smartutils.CommonUtil.
 */
public class CommonUtils {
    /** One id per process: every caller (and UdpServer's own-broadcast test) must see the same value. */
    private static final String UUID_VALUE = UUID.randomUUID().toString().replace("-", "");

    public static String getUUID() {
        return UUID_VALUE;
    }

    /** Brightness 0..255 to a percentage 0..100. */
    public static int brightnessValueToPercent(int value) {
        // Scales and rounds: 128 gives 12800 / 255 = 50.2, so 50; 255 gives 100.
        int percent = Math.round(value * 100f / 255f);
        // Clamps input outside 0..255: 300 gives 118, kept to 100, and -10 gives -4, kept to 0.
        return Math.max(0, Math.min(100, percent));
    }

    public static String getSettingsValue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        // A key never set reads as an empty string, not null.
        return settings.getString(key, "");
    }

    public static void setSettingsValue(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        // commit() writes to disk before returning, blocking the calling thread; its success
        // result is ignored.
        settings.edit().putString(key, value).commit();
    }

    public static void showDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
