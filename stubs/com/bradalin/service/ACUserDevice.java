/*
 * Stand-in for the cloud SDK's bound device com.bradalin.service.ACUserDevice (not on Maven
 * Central): the cloud id of a device bound to the user.
 */
package com.bradalin.service;

public class ACUserDevice {
    public long deviceId;
}
