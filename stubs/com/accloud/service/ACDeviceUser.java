/*
 * Stand-in for the cloud SDK's device member com.accloud.service.ACDeviceUser (not on Maven
 * Central): user id, phone and user type (1 = owner, 0 = member). Serializable, as the app passes
 * it in an Intent.
 */
package com.accloud.service;

import java.io.Serializable;

public class ACDeviceUser implements Serializable {
    private final long userId;
    private final String phone;
    private final int userType;

    ACDeviceUser(long userId, String phone, int userType) {
        this.userId = userId;
        this.phone = phone;
        this.userType = userType;
    }

    public long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserType() {
        return userType;
    }
}
