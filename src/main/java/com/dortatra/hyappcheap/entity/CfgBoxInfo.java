package com.dortatra.hyappcheap.entity;

/**
 * One "boxInfos" entry of the user config (Gson): the user's name, auth code and background image
 * index for a box.
 */
public class CfgBoxInfo {
    private String boxId;
    private String boxName;
    private String authCode;
    private int backgroundImage;

    public String getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }
}
