/*
 * Maps one voice-command setting per device to an xUtils table: the phrase to listen for, the
 * target device's id, name and type, and an on/off flag.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VoiceConfig")
public class VoiceConfig extends EntityBase {

    /**
     * Starts as a fixed default phrase, so a new config already has text until setVoiceText
     * replaces it.
     */
    @Column(name = "voiceText")
    private String voiceText = "开关灯";

    @Column(name = "devId")
    private String devId;

    @Column(name = "devName")
    private String devName;

    @Column(name = "type")
    private int type;

    @Column(name = "enable")
    private int enable = 0;

    public VoiceConfig() {
        super();
    }

    /**
     * voiceText and enable keep their field defaults, so a config built here starts disabled.
     */
    public VoiceConfig(String devId, String devName, int type) {
        this.devId = devId;
        this.devName = devName;
        this.type = type;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Only the exact value 1 is true, so after setEnable(2) getEnable returns 2 while isEnable
     * returns false.
     */
    public boolean isEnable() {
        return enable == 1;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
