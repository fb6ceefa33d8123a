/*
 * Maps one box to the BoxInfo table through xUtils column annotations, with the id key inherited
 * from EntityBase. Every field has a plain getter and setter with no checks, so any value set here
 * is what gets stored.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A home box (gateway). Rows come from the server's JSON (Gson, field names are the keys) and the
 * local database. status: 0 offline, 1 online, 2 LAN.
 */
@Table(name = "BoxInfo")
public class BoxInfo extends EntityBase {
    /**
     * boxId is an ordinary column, not the key. The key is the inherited id, and no unique
     * constraint is declared, so two rows may hold the same boxId.
     */
    @Column(name = "boxId")
    private String boxId;
    @Column(name = "name")
    private String name;
    /**
     * Only 0, 1 and 2 carry a meaning, but setStatus accepts any int. A new BoxInfo starts at 0.
     */
    @Column(name = "status")
    private int status;
    @Column(name = "authCode")
    private String authCode;
    /**
     * The only long column in the class. The other numeric fields are ints.
     */
    @Column(name = "ableDeviceId")
    private long ableDeviceId;
    @Column(name = "regionId")
    private int regionId;
    /**
     * The column, the field and the accessors all keep the spelling phyisicalId, so JSON keys and
     * column queries must use it exactly as written.
     */
    @Column(name = "phyisicalId")
    private String phyisicalId;
    @Column(name = "mac")
    private String mac;
    @Column(name = "model")
    private String model;
    @Column(name = "type")
    private String type;
    @Column(name = "bgIcon")
    private int bgIcon;
    /**
     * A stored number only. Nothing in this class recomputes it from device rows, so it holds
     * whatever was last set.
     */
    @Column(name = "deviceCount")
    private int deviceCount;

    public BoxInfo() {
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getAbleDeviceId() {
        return ableDeviceId;
    }

    public void setAbleDeviceId(long ableDeviceId) {
        this.ableDeviceId = ableDeviceId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getPhyisicalId() {
        return phyisicalId;
    }

    public void setPhyisicalId(String phyisicalId) {
        this.phyisicalId = phyisicalId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
}
