/*
 * Stand-in for the cloud SDK's account info com.accloud.service.ACUserInfo (not on Maven
 * Central): the signed-in user's id.
 */
package com.accloud.service;

public class ACUserInfo {
    private long userId;

    public long getUserId() {
        return userId;
    }
}
