/*
 * Two-outcome callback whose success and error each carry an untyped object.
 */
package com.dortatra.interfaces;

public interface HyCallBack {
    public void onSuccess(Object object);
    public void onError(Object object);
}
