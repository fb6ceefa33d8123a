/*
 * Stand-in for the cloud SDK's device topics com.accloud.service.DeviceTopic (not on Maven
 * Central): the status, property and warning topics of one device (types as TopicData reads them).
 */
package com.accloud.service;

public class DeviceTopic {

    public static Topic status(String subDomain, long deviceId) {
        return new Topic(subDomain, "zc-status", String.valueOf(deviceId));
    }

    public static Topic property(String subDomain, long deviceId) {
        return new Topic(subDomain, "zc-property", String.valueOf(deviceId));
    }

    public static Topic warning(String subDomain, long deviceId) {
        return new Topic(subDomain, "zc-warning", String.valueOf(deviceId));
    }
}
