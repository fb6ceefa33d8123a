/*
 * Device with only the shared power, online and name state from BaseDevice.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public class Light extends BaseDevice {

    public Light(DeviceDb details) {
        super(details);
    }
}
