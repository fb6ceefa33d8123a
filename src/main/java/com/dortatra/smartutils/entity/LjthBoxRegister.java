package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Table;

/**
 * A box registration row (only the id is kept).
 */
@Table(name = "LjthBoxRegister")
public class LjthBoxRegister extends EntityBase {
    public LjthBoxRegister() {
    }
}
