/*
 * Copies temperature, humidity and PM2.5 readings out of a DeviceDb record into fields with
 * getters only, but only for records whose type code is 1130.
 */
package com.dortatra.entity;

import com.dortatra.smartutils.dao.DeviceDb;

public class AirRadio {
	/**
	 * 温度
	 */
	int temperature;
	/**
	 * 湿度
	 */
	int humidity;
	/**
	 * Pm2.5
	 */
	int PM25;
	
	public int getTemperature(){
		return temperature;
	}
	public int getHumidity(){
		return humidity;
	}
	
	public int getPM25(){
		return PM25;
	}
	
	public AirRadio(DeviceDb dev) {
		if (dev != null) {
			// A null device or any other type code leaves all three readings at 0.
			if (dev.getType() == 1130) {
				temperature = dev.getTEMP();
				humidity = dev.getHumidity();
				PM25 = dev.getPM25();
			}
		}
	}
}
