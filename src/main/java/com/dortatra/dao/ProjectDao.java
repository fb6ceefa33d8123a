/*
 * Saves, deletes and lists Project rows through the xUtils DbManager from
 * PhoneDatabaseUtils.UserDbUtils(), looked up on every call. The one instance is reached via
 * getInstance. add and addAll return whether the save finished without a DbException, and
 * getProjectList returns null on failure.
 */
package com.dortatra.dao;

import com.dortatra.smartutils.entity.Project;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 工程表操作
 *
 */
public class ProjectDao {

    private static final String TAG = ProjectDao.class.getSimpleName();


    private static class SingletonInstance {
        /**
         * Created once, on the first getInstance call, through holder-class initialization.
         */
        private static final ProjectDao instance = new ProjectDao();
    }

    private ProjectDao() {

    }

    public static ProjectDao getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * 添加一条记录
     */
    public boolean add(Project projectInfo) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(projectInfo);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 添加所有东西。
     */
    public boolean addAll(List<Project> projectList) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // A single save for the whole list; any DbException makes the result false.
            db.save(projectList);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 删除一条记录
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes by primary key; failures are only printed.
            db.deleteById(Project.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有记录
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes every Project row but keeps the table.
            db.delete(Project.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查找所有工程
     */
    public List<Project> getProjectList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<Project> projectList = null;
        try {
            // All projects, or null if the query throws.
            projectList = db.findAll(Project.class);
            if (projectList != null) {
                projectList.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return projectList;
    }

}
