/*
 * Reads a fresh-air unit's mode and wind speed from a DeviceDb record, on top of BaseDevice's
 * shared state.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public class FreshAir extends BaseDevice {
    int  mode;
    int  windSpeed;

    public int getMode() {
        return mode;
    }
    public int getWindSpeed() {
        return windSpeed;
    }

    public FreshAir(DeviceDb details) {
        super(details);
        // Only type code 1070 fills these; otherwise both stay 0.
        if(details!=null && details.getType() == 1070){
            this.mode=details.getMode();
            this.windSpeed=details.getWind();
        }
    }
}
