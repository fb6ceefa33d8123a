/*
 * Maps rows of the xUtils table HouseInfo, adding a houseId string column to the EntityBase
 * parent.
 */
package com.dortatra.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A house.
 */
@Table(name = "HouseInfo")
public class HouseInfo extends EntityBase {
    @Column(name = "houseId")
    private String houseId;

    public HouseInfo() {
    }

}
