/*
 * Stand-in for the cloud SDK's callback com.accloud.cloudservice.PayloadCallback (not on Maven
 * Central): success with a result, or error. The stand-in calls it on the main thread.
 */
package com.accloud.cloudservice;

import com.accloud.service.ACException;

public abstract class PayloadCallback<T> {

    public abstract void success(T result);

    public abstract void error(ACException e);
}
