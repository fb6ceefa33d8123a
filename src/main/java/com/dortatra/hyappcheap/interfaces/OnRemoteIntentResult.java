/*
 * Callback for a remote device operation: onSuccess or onFailure, each with a message.
 */
package com.dortatra.hyappcheap.interfaces;

/**
 * 远程操作设备回调
 */
public interface OnRemoteIntentResult {
    public void onSuccess(String msg);
    public void onFailure(String msg);
}
