/*
 * Holds one Navigation row: a display name, an int type, the devId it points at, an anchor string
 * and an int position. All columns use plain accessors with no checks.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A navigation entry (name, type, the device it points at, anchor, order).
 */
@Table(name = "Navigation")
public class Navigation extends EntityBase {
    @Column(name = "name")
    private String name;
    /**
     * Stored as a bare int. No values are defined in this class.
     */
    @Column(name = "type")
    private int type;
    @Column(name = "devId")
    private String devId;
    /**
     * A free String. Nothing here fixes its format.
     */
    @Column(name = "anchor")
    private String anchor;
    /**
     * Position in the list. It is a plain int, so duplicates and gaps are both possible.
     */
    @Column(name = "order")
    private int order;

    public Navigation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
