package com.dortatra.hypushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the push service (prefs file "MQTTServer": online, reSubscribeMsg). Nothing reads
 * them back; they show the connection state when looking into the app's data.
 */
public class CommonUtil {

    public static void setSettingsValue(Context context, String prefsName, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
