/*
 * Keeps background image records for boxes as BoxIdBgImg rows, looked up by the lowercase boxid
 * column. It follows the same pattern as the BoxInfo access class: a holder-class singleton, a
 * DbManager fetched from PhoneDatabaseUtils.UserDbUtils() on every call, and DbExceptions turned
 * into false, null or a printed trace. The full list read getBoxBgImgList and update are static,
 * so they can be called without getInstance.
 */
package com.dortatra.dao;

import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class BoxidBgImgDao {

    private static final String TAG = "BoxIdBgImg";

    private BoxidBgImgDao() {
    }

    private static class SingletonInstance {
        /**
         * Built once, on the first getInstance call, by class initialisation of this holder.
         */
        private static final BoxidBgImgDao instance = new BoxidBgImgDao();
    }

    public static BoxidBgImgDao getInstance() {
        return SingletonInstance.instance;
    }

    public boolean add(BoxIdBgImg info) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(info);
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

    public boolean addAll(List<BoxIdBgImg> infol) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // A single save for the list, so the boolean covers the batch as a whole.
            db.save(infol);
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

    /**
     * 删除 data
     */
    public boolean deleteAll(List<BoxIdBgImg> db_data) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes the stored rows matching these entities; true only means no DbException was
            // raised.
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

    /**
     * 查询所有盒子背景图
     */
    public List<BoxIdBgImg> getBoxIdImgList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<BoxIdBgImg> infos = null;
        try {
            // Reads the same rows as the static getBoxBgImgList below, which goes through a
            // selector instead; both return null on error.
            infos = db.findAll(BoxIdBgImg.class);
            if (null != infos) {
                infos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return infos;
    }

    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Empties the table without dropping it.
            db.delete(BoxIdBgImg.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    public void delete(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes every image row for this box, however many there are.
            db.delete(BoxIdBgImg.class, WhereBuilder.b("boxid", "=", boxId));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }


    public static List<BoxIdBgImg> getBoxBgImgList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<BoxIdBgImg> boxbgimgs = null;
        try {
            boxbgimgs = db.selector(BoxIdBgImg.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return boxbgimgs;
    }

    public static void update(BoxIdBgImg info) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Writes the entity over its stored row, matched by primary key; failures are only
            // printed, so the caller gets no result.
            db.update(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public BoxIdBgImg getBoxImgByBoxId(String boxId) {
        BoxIdBgImg boxInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Only the first matching row; null when none matches or the query failed.
            boxInfo = db.selector(BoxIdBgImg.class).where("boxid", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return boxInfo;
    }


    public List<BoxIdBgImg> getBoxBgImgBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<BoxIdBgImg> boxbgimgs = null;
        try {

            // Returns every row for this box, covering the case where one box has more than one
            // image record.
            boxbgimgs = db.selector(BoxIdBgImg.class).where("boxid", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return boxbgimgs;
    }
}
