/*
 * Login callback: onSuccess receives the UserInfo, onFailure a message.
 */
package com.dortatra.hyappcheap.interfaces;

import com.dortatra.entity.UserInfo;

/**
 * 登录回调
 */
public interface OnLoginResult {
    void onSuccess(UserInfo userInfo);
    void onFailure(String msg);
}
