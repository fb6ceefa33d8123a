/*
 * Stand-in for the cloud SDK's callback com.accloud.cloudservice.VoidCallback (not on Maven
 * Central): success without a result, or error. The stand-in calls it on the main thread.
 */
package com.accloud.cloudservice;

import com.accloud.service.ACException;

public abstract class VoidCallback {

    public abstract void success();

    public abstract void error(ACException e);
}
