/*
 * Reads an air conditioner's set temperature, mode and wind speed out of a DeviceDb record, on top
 * of BaseDevice's shared state.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public class Airconditioner extends BaseDevice {
    int temperature;
    int mode;
    int windSpeed;
    /**
     * Bounds for the set temperature, 16 to 30. The constructor copies the stored value as is and
     * does not clamp it to them.
     */
    public static final int MAX_TEMPERATURE_VALUE=30;
    public static final int MIN_TEMPERATURE_VALUE=16;

    public int getTemperature() {
        return temperature;
    }
    public int getMode() {
        return mode;
    }
    public int getWindSpeed() {
        return windSpeed;
    }

    public Airconditioner(DeviceDb details) {
        super(details);
        // These fields are copied only for type code 1050; otherwise they stay 0.
        if(details!=null && details.getType() == 1050){
            this.temperature=details.getTemperature();
            this.mode=details.getMode();
            this.windSpeed=details.getWind();
        }
    }
}
