/*
 * Stand-in for the cloud SDK's device data manager com.accloud.service.ACDeviceDataMgr (not on
 * Maven Central). There is no device cloud: subscribeProperty answers success (on the main
 * thread), and no property ever arrives at the registered receiver.
 */
package com.accloud.service;

import com.accloud.cloudservice.VoidCallback;

public class ACDeviceDataMgr {

    public interface PropertyReceiver {
        void onPropertyReceive(String subDomain, long deviceId, String value);
    }

    private PropertyReceiver receiver;

    public void subscribeProperty(String subDomain, long deviceId, VoidCallback callback) {
        ACBindMgr.succeed(callback);
    }

    public void registerPropertyReceiver(PropertyReceiver receiver) {
        this.receiver = receiver;
    }
}
