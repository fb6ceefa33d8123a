/*
 * Callback for an image download: onSuccess receives a path, onError a message.
 */
package com.dortatra.hyappcheap.interfaces;

/**
 * 下载图片的调用
 */
public interface DownloadImageListener {
    public void onSuccess(String path);
    public void onError(String msg);
}
