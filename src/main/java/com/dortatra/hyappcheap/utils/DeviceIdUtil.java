package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id for this phone. It is sent with the login and names the phone's own MQTT topic
 * hc2/forceOffline/&lt;id&gt;, so it holds only letters and digits.
 */
public class DeviceIdUtil {

    /**
     * The system's ANDROID_ID; without one, a random id made once and kept in this app's prefs.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            id = sp.getString("id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("id", id).apply();
            }
        }
        return id;
    }
}
