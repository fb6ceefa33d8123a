package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Table;

/**
 * A project row (only the id is kept).
 */
@Table(name = "Project")
public class Project extends EntityBase {
    public Project() {
    }
}
