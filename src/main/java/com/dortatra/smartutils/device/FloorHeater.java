/*
 * Reads the set temperature of a floor heater from a DeviceDb record; its 16–30 bounds are
 * constants only.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

//地热
public class FloorHeater extends BaseDevice {
    public static final int MAX_TEMPERATURE_VALUE=30;
    public static final int MIN_TEMPERATURE_VALUE=16;

    int  temperature;

    public int getTemperature() {
        return temperature;
    }

    public FloorHeater(DeviceDb details) {
        super(details);
        // Only type code 1060 fills the temperature; otherwise it stays 0.
        if(details!=null && details.getType() == 1060){
            this.temperature=details.getTemperature();
        }
    }
}
