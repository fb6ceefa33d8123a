/*
 * Stores and queries SelectedDevice rows in the user database through an xUtils DbManager, taken
 * from PhoneDatabaseUtils.UserDbUtils() on every call. Callers reach it through a lazily created
 * singleton, and getSeleDevByDevId can also be called statically. Each database method catches
 * DbException itself: boolean methods return false, finders return null, and void methods just
 * print the stack trace. Rows are selected or deleted by devId, by boxId, or by both.
 */
package com.dortatra.dao;

import com.dortatra.entity.SelectedDevice;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SeleDevDao {

    private static final String TAG = "SeleDevDao";

    /**
     * Holder class: the JVM initialises it, and so creates the one instance, only on the first
     * getInstance call, so creation is lazy and needs no locking.
     */
    private static class SingletonInstance {
        private static final SeleDevDao instance = new SeleDevDao();
    }

    public static SeleDevDao getInstance() {
        return SingletonInstance.instance;
    }

    private SeleDevDao() {
    }

    /**
     * Inserts one device; returns false and logs an error line when save throws.
     */
    public boolean add(SelectedDevice dev) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(dev);
            result = true;
            HyLogger.d("SeleDevDao", "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d("SeleDevDao", "==add==error");
        }
        return result;
    }

    /**
     * Saves the list in one call; a DbException makes the whole result false.
     */
    public boolean addAll(List<SelectedDevice> list) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(list);
            result = true;
            HyLogger.d("SeleDevDao", "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d("SeleDevDao", "==add==error");
        }
        return result;
    }

    /**
     * Removes the listed entities from the table; returns true unless DbException is thrown.
     */
    public boolean deleteAll(List<SelectedDevice> list) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(list);
            result = true;
            HyLogger.d("SeleDevDao", "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns all rows, or null if findAll throws.
     */
    public List<SelectedDevice> getDevInfoList() {
        List<SelectedDevice> infolist = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            infolist = db.findAll(SelectedDevice.class);
            if (infolist != null) {
                infolist.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * SQLite treats "==" as "=", so this returns the same rows as getSeleDevListByBoxId.
     */
    public List<SelectedDevice> getDevInfoList(String boxId) {
        List<SelectedDevice> infolist = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            infolist = db.selector(SelectedDevice.class).where("boxId", "==", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * Clears every row but leaves the table in place; deleteTable drops it instead.
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SelectedDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteTable() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.dropTable(SelectedDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the device from every box it appears in; deleteByBoxIdAndDevId removes it from one
     * box only.
     */
    public void delete(String devId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SelectedDevice.class, WhereBuilder.b("devId", "=", devId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions must match, so entries for the same device under other boxes survive;
     * returns false only on DbException, not when nothing matched.
     */
    public boolean deleteByBoxIdAndDevId(String boxId,String devId) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SelectedDevice.class, WhereBuilder.b("boxId", "=", boxId).and("devId", "=",devId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Selector with no where clause, so this gives the same full-table result as getDevInfoList().
     */
    public List<SelectedDevice> getSeleDevList() {
        List<SelectedDevice> devs = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            devs = db.selector(SelectedDevice.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return devs;
    }

    /**
     * Writes the entity's fields back to its stored row; failures are only printed.
     */
    public void update(SelectedDevice dev) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.update(dev);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<SelectedDevice> getSeleDevListByBoxId(String boxId) {
        List<SelectedDevice> deins = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            deins = db.selector(SelectedDevice.class).where("boxId", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deins;
    }

    /**
     * Static and ignores boxId: with the device in several boxes, findFirst picks one row with no
     * order given, so use getSeleDevByDevIdAndBoxId when the box matters.
     */
    public static SelectedDevice getSeleDevByDevId(String devId) {
        SelectedDevice info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SelectedDevice.class).where("devId", "=", devId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * First row matching both devId and boxId, or null when none matches or the query throws.
     */
    public SelectedDevice getSeleDevByDevIdAndBoxId(String devId, String boxId) {
        SelectedDevice info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SelectedDevice.class).where("devId", "=", devId).and("boxId", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

}
