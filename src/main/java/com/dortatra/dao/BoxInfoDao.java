/*
 * Stores, reads and removes BoxInfo rows through the xUtils DbManager that
 * PhoneDatabaseUtils.UserDbUtils() returns, behind one lazily created shared instance. Each method
 * fetches that manager itself, so no database state is kept in this class between calls. A
 * DbException never reaches the caller: methods returning boolean report it as false, void
 * deleters only print it, and readers return null. Rows are addressed by the numeric primary key,
 * by the boxId column, or as the whole table.
 */
package com.dortatra.dao;

import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class BoxInfoDao {
    private static final String TAG = BoxInfoDao.class.getSimpleName();

    private BoxInfoDao() {
    }

    /**
     * 静态内部类，实现单例
     */
    private static class SingletonInstance {
        /**
         * Created when getInstance first touches this holder class, and JVM class initialisation
         * guarantees a single instance even when the first calls arrive concurrently.
         */
        private static final BoxInfoDao instance = new BoxInfoDao();
    }

    public static BoxInfoDao getInstance() {
        return SingletonInstance.instance;
    }

    /***
     * 添加box
     */
    public boolean add(BoxInfo box) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // Plain insert of the entity; update below uses saveOrUpdate instead to cover a box
            // that is already stored.
            db.save(box);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }

    /***
     * 添加很多数据
     */
    public boolean addAll(List<BoxInfo> boxList) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // One save call for the whole list, so the result is a single flag for the batch with
            // no per-item outcome.
            db.save(boxList);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "===add==error:" + e.getMessage());
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }

    public boolean updateAbleDeviceId(BoxInfo box) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Changes only the ableDeviceId column of rows whose boxId equals the given box's
            // boxId. The other fields of box are ignored, and the result stays true when no
            // DbException is raised, even if no row matched.
            db.update(BoxInfo.class, WhereBuilder.b("boxId", "=", box.getBoxId()), new KeyValue("ableDeviceId", box.getAbleDeviceId()));
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }

    public boolean update(BoxInfo box) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // Writes the whole entity, inserting it when its primary key has no row yet and
            // overwriting the stored columns otherwise.
            db.saveOrUpdate(box);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }

    /***
     * 删除BoxInfo
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes by primary key; failures are only printed, so a caller cannot tell a missing
            // row from an error.
            db.deleteById(BoxInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }


    public void deleteBoxInfoByBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes every row with this boxId, not just the first.
            db.delete(BoxInfo.class, WhereBuilder.b("boxId", "=", boxId));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    /***
     * 删除所有数据
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Empties the table but keeps it, unlike deleteTable, which drops it.
            db.delete(BoxInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * 删除 data
     */
    public boolean deleteAll(List<BoxInfo> db_data) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes the stored rows matching these entities as a batch; true only means no
            // DbException was raised.
            db.delete(db_data);
            result = true;
            HyLogger.d(TAG, "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        } finally {
        }
        return result;
    }

    /***
     * 获取表中包含的所有数据
     */
    public List<BoxInfo> getBoxInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<BoxInfo> boxinfos = null;
        try {
            // Whole table; on a DbException the null set above is returned, so callers must check
            // for null.
            boxinfos = db.selector(BoxInfo.class).findAll();
            if (null != boxinfos) {
                boxinfos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return boxinfos;
    }

    /**
     * 根据boxid;获取box info;
     */
    public BoxInfo getBoxInfoByBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        BoxInfo boxInfo = null;
        try {
            // findFirst yields null when no row has this boxId, which looks the same to a caller
            // as a failed query.
            boxInfo = db.selector(BoxInfo.class).where("boxId", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return boxInfo;
    }


    public void deleteTable() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Drops the BoxInfo table itself, removing its rows and its schema together.
            db.dropTable(BoxInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
