/*
 * Builds the localized one-line summaries shown for an air conditioner, fresh-air unit or floor
 * heater saved in a custom scene. Each summary is either the power-off text or a formatted
 * resource string filled from the device's mode, wind and temperature fields.
 */
package com.dortatra.hyappcheap.activityUitls;

import android.content.Context;

import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.R;

public class CustomScnConfigUtils {
    /**
     * A switch value of 0 returns the power-off text. Otherwise, modes 1, 2, 4 and 8 map to
     * resource strings, while mode 5 and any unlisted mode keep the fixed auto-mode label.
     */
    public static String getAirConditionerDetail(Context context, CustomSceneDevice customSceneDevice) {
        if (customSceneDevice.getSw() == 0) {
            return context.getString(R.string.power_off);
        } else {
            int mode = customSceneDevice.getMode();
            String modeStr = "模式自动";
            switch (mode) {
                case 1:
                    modeStr = context.getString(R.string.ac_mode_hot);
                    break;
                case 2:
                    modeStr = context.getString(R.string.ac_mode_cold);
                    break;
                case 8:
                    modeStr = context.getString(R.string.ac_mode_drging);
                    break;
                case 4:
                    modeStr = context.getString(R.string.ac_mode_wind);
                    break;
                case 5:
                    modeStr = "模式自动";
                    break;
            }
            int wind = customSceneDevice.getWind();
            // Wind values 0 to 3 map to auto, low, middle and high; any other value falls back to
            // auto.
            String windStr = context.getString(R.string.ac_windspeed_auto);
            switch (wind) {
                case 0:
                    windStr = context.getString(R.string.ac_windspeed_auto);
                    break;
                case 1:
                    windStr = context.getString(R.string.ac_windspeed_low);
                    break;
                case 2:
                    windStr = context.getString(R.string.ac_windspeed_middle);
                    break;
                case 3:
                    windStr = context.getString(R.string.ac_windspeed_high);
                    break;
            }
            int temperature = customSceneDevice.getTemperature();
            // Temperatures outside 16 to 30 are shown as 25, so a stored 40 or 0 both display as
            // 25. Values at the bounds, 16 and 30, pass through unchanged.
            if (temperature > 30 || temperature < 16) {
                temperature = 25;
            }
            return context.getString(R.string.scene_airconditioner_detail, modeStr, temperature, windStr);
        }
    }

    public static String getFreshAirDetail(Context context, CustomSceneDevice customSceneDevice) {
        if (customSceneDevice.getSw() == 0) {
            return context.getString(R.string.power_off);
        } else {
            int wind = customSceneDevice.getWind();
            // Only wind 2 selects the high label. Wind 0, 1 and every other value show the low
            // label.
            String windStr = context.getString(R.string.wind_speed_low);
            switch (wind) {
                case 0:
                    windStr = context.getString(R.string.wind_speed_low);
                    break;
                case 2:
                    windStr = context.getString(R.string.wind_speed_high);
                    break;
            }
            String powerOnStr = context.getString(R.string.power_on);
            return context.getString(R.string.scene_freshair_detail, powerOnStr, windStr);
        }
    }

    public static String getFloorHeatDetail(Context context, CustomSceneDevice customSceneDevice) {
        if (customSceneDevice.getSw() == 0) {
            return context.getString(R.string.power_off);
        } else {
            int temperature = customSceneDevice.getTemperature();
            // Uses the same 16 to 30 check as the air conditioner, so out-of-range values display
            // as 25.
            if (temperature > 30 || temperature < 16) {
                temperature = 25;
            }
            String powerOnStr = context.getString(R.string.power_on);
            // The format arguments are temperature then power-on text, the reverse of the
            // fresh-air string's power-on text then wind.
            return context.getString(R.string.scene_floorheat_detail, temperature, powerOnStr);
        }
    }
}
