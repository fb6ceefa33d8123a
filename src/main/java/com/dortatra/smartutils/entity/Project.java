package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A project row. No caller reads a field; the one column is there because xUtils cannot
 * create a table that has only its id.
 */
@Table(name = "Project")
public class Project extends EntityBase {
    @Column(name = "name")
    private String name;

    public Project() {
    }
}
