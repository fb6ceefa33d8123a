package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A box registration row. No caller reads a field; the one column is there because xUtils
 * cannot create a table that has only its id.
 */
@Table(name = "LjthBoxRegister")
public class LjthBoxRegister extends EntityBase {
    @Column(name = "boxId")
    private String boxId;

    public LjthBoxRegister() {
    }
}
