package com.dortatra.entity;

/**
 * The signed-in user handed to OnLoginResult.onSuccess.
 */
public class UserInfo {

    public UserInfo() {
    }
}
