/*
 * Callback contract for general MQTT messages, registered in PushServer per exact topic name and
 * called with the decoded payload.
 */
package com.dortatra.hypushservice.hypush;

public interface OnMessageListenner {
    void onMessageArrived(String strMessage, String strTopic);
}
