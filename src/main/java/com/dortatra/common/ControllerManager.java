/*
 * A lazily created singleton that sends a control message string to a topic by posting it through
 * the HomyCloudService singleton.
 */
package com.dortatra.common;

public class ControllerManager {
    public static ControllerManager manager;

    private ControllerManager() {

    }

    public final static ControllerManager getInstance() {
        if (manager == null) {
            manager = new ControllerManager();
        }
        return manager;
    }

    public void excuteCtrl(String topic, String ctrlMsg) {
        HomyCloudService.getInstance().postRemoteStr(topic, ctrlMsg);
    }
}
