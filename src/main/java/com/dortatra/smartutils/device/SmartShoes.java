/*
 * Reads smart shoes' warning status, warning time and battery level from a DeviceDb record, on top
 * of BaseDevice's shared state.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public class SmartShoes extends BaseDevice {
    int  warningStatus;
    int warningTime;//预警时间
    int power;

    public int getWarningStatus() {
        return warningStatus;
    }

    public int getWarningTime() {
        return warningTime;
    }
    public int getPower() {
        return power;
    }

    public SmartShoes(DeviceDb details) {
        super(details);
        // Only type code 1260 fills these; otherwise all three stay 0.
        if(details!=null && details.getType() == 1260){
            this.warningStatus=details.getEarlyWarningStatus();
            this.warningTime=details.getEarlyWarnDura();
            this.power=details.getBatCap();
        }
    }
}
