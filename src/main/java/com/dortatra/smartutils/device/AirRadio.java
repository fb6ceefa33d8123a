/*
 * Reads an air monitor's values out of a DeviceDb record, on top of the power, online and name
 * state that BaseDevice copies.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

/**
 * 空气检测项目：PM2.5，CO2，温度，湿度
 */
public class AirRadio extends BaseDevice {
    int  temperature;
    float humidity;
    int PM25;
    int CO2;

    public int getTemperature() {
        return temperature;
    }
    public float getHumidity() {
        return humidity;
    }
    public int getPM25() {
        return PM25;
    }
    public int getCO2() {
        return CO2;
    }

    public AirRadio(DeviceDb device) {
        super(device);
        // The readings are copied only for type code 1130. A null record or any other type leaves
        // all four at zero.
        if(device!=null && device.getType() == 1130){
            this.temperature=device.getTEMP();
            this.humidity=device.getHumidity();
            this.PM25 = device.getPM25();
            this.CO2=device.getCO2();
        }
    }

}
