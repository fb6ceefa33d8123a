/*
 * Stand-in for the cloud SDK's bound device com.accloud.service.ACUserDevice (not on Maven
 * Central): the cloud id of a device bound to the user.
 */
package com.accloud.service;

public class ACUserDevice {
    public long deviceId;
}
