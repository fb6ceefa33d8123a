/*
 * Callback contract for messages whose topic names a box-devices event; PushServer keeps one such
 * listener and forwards matching messages to it.
 */
package com.dortatra.hypushservice.hypush;

public interface OnBoxDevsMessageListenner {
    void onBoxDevsMessageArrived(String strMessage, String strTopic);
}
