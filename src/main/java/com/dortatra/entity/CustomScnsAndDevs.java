/*
 * Holds one custom scene exactly as Gson reads it from the user config, with the scene's devices
 * kept in a nested list. The class has getters and no setters, so deserialisation is the only way
 * its fields are filled.
 */
package com.dortatra.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One "customScenes" entry of the user config (Gson): a custom scene with its devices under
 * "customSceneDevices".
 */
public class CustomScnsAndDevs {
    private String boxId;
    private String sceneId;
    private String sceneName;
    private int visible;
    private int icon;
    private int userId;
    private int appOrderId;
    /**
     * Starts as an empty list, so when the key is absent Gson keeps it and callers get an empty
     * list rather than null.
     */
    private List<CustomSceneDevice> customSceneDevices = new ArrayList<>();

    public String getBoxId() {
        return boxId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getVisible() {
        return visible;
    }

    public int getIcon() {
        return icon;
    }

    public int getUserId() {
        return userId;
    }

    public int getAppOrderId() {
        return appOrderId;
    }

    public List<CustomSceneDevice> getCustomSceneDevices() {
        return customSceneDevices;
    }
}
