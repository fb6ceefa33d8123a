package com.dortatra.smartutils.dao;

import org.xutils.db.annotation.Column;

/**
 * Base of the xUtils entities: the auto-generated int id column "id" (xUtils reads the columns of
 * superclasses too).
 */
public class EntityBase {
    @Column(name = "id", isId = true, autoGen = true)
    protected int id;

    public EntityBase() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
