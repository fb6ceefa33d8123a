/*
 * Stores and reads LjthBoxRegister rows in the device database through a lazily created singleton.
 * Each method fetches the DbManager from DatabaseUtils.DeviceDbUtils on every call. A DbException
 * is printed rather than thrown: add and update then return false, getLjthBoxRegister returns
 * null, and delete and deleteAll return silently.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.LjthBoxRegister;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class LjthBoxRegisterDao {

    private static final String TAG = "LjthBoxRegisterDao";

    private Context mContext = null;

    private LjthBoxRegisterDao() {

    }

    /**
     * The JVM loads this holder class on the first getInstance call, so the instance is created
     * once, without explicit locking.
     */
    private static class LjthBoxRegisterHolder {
        private static LjthBoxRegisterDao instance = new LjthBoxRegisterDao();
    }

    public static LjthBoxRegisterDao getInstance() {
        return LjthBoxRegisterHolder.instance;
    }


    public boolean add(LjthBoxRegister ljthBoxRegister) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.save(ljthBoxRegister);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * saveOrUpdate inserts a row that is new and updates a stored one. add uses save instead.
     */
    public boolean update(LjthBoxRegister ljthBoxRegister) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.saveOrUpdate(ljthBoxRegister);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void delete(int id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.deleteById(LjthBoxRegister.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(LjthBoxRegister.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the first row is read, with no ordering, so when there are several rows, which one
     * comes back is not fixed here. Returns null when the table is empty or the query fails.
     */
    public LjthBoxRegister getLjthBoxRegister() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        LjthBoxRegister t = null;
        try {
            Selector selector = dbManager.selector(LjthBoxRegister.class);
            t = (LjthBoxRegister) selector.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return t;
    }


}
