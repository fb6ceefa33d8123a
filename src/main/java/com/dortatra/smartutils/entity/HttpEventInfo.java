/*
 * Event message carrying a type string, an untyped payload and a success flag.
 */
package com.dortatra.smartutils.entity;

public class HttpEventInfo {

    private String eventType;
    private Object eventObj;
    /**
     * Starts false, so an event reads as failed until setSuccessed(true) is called.
     */
    private boolean successed=false;
    /**
     * Values for eventType. Each string equals its constant's suffix, so receivers can compare
     * with these constants or with equals on the raw text.
     */
    public static final String EVENT_AccessSceneDev="AccessSceneDev";
    public static final String EVENT_AccessUpMessageInfo="AccessUpMessageInfo";
    public static final String EVENT_AccessUpAllData="AccessUpAllData";
    public static final String EVENT_AccessUpSetTimeInfo="AccessUpSetTimeInfo";
    public static final String EVENT_AccessUpBoxInfo="AccessUpBoxInfo";
    public static final String EVENT_AccessUpDevDb="AccessUpDevDb";
    public static final String EVENT_AccessGetAllData="AccessGetAllData";
    public static final String EVENT_AccessRefreshBarCode="AccessRefreshBarCode";
    public static final String EVENT_AccessVerifyBarCode="AccessVerifyBarCode";
    public static final String EVENT_AccessGetDeviceDb="AccessGetDeviceDb";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Object getEventObj() {
        return eventObj;
    }

    public void setEventObj(Object eventObj) {
        this.eventObj = eventObj;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }
}
