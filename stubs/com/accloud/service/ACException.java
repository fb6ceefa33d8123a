/*
 * Stand-in for the cloud SDK's error type com.accloud.service.ACException (not on Maven Central):
 * an error code and a message (getMessage and getDescription give the message).
 */
package com.accloud.service;

public class ACException extends Exception {
    public static final int NO_LOGIN = 1001;
    /** Used by this stand-in: the request needs the device cloud, which is not there. */
    static final int NO_CLOUD = 1002;
    /** Used by this stand-in: the account service could not be reached or answered something else. */
    static final int NETWORK_ERROR = 1003;

    private final int errorCode;

    public ACException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "ACException{errorCode=" + errorCode + ", msg=" + getMessage() + "}";
    }
}
