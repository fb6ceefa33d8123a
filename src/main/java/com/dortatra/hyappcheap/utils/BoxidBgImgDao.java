/*
 * Reads and writes BoxIdBgImg rows in the database returned by PhoneDatabaseUtils.UserDbUtils,
 * which each method fetches again on every call. Every DbException is caught and printed, so
 * callers never get an exception: they see false, null or simply no effect. Boolean methods return
 * true only when the xUtils call finished without throwing. Rows are looked up and deleted by the
 * boxid column.
 */
package com.dortatra.hyappcheap.utils;

import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class BoxidBgImgDao {
    private static final String TAG = "BoxIdBgImg";

    /**
     * Returns true only if save completed; any DbException is printed and logged, and the method
     * returns false.
     */
    public  boolean add(BoxIdBgImg info) {
        boolean bRet = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(info);
            bRet = true;
            HyLogger.d(TAG,"==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG,"==add==error");
        } finally {
        }
        return bRet;
    }

    /**
     * Saves the whole list in one save call, so one result covers every element; the log text is
     * the same as in add.
     */
    public boolean addAll(List<BoxIdBgImg> boxIdBgImgList) {
        boolean bRet = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(boxIdBgImgList);
            bRet = true;
            HyLogger.d(TAG,"==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG,"==add==error");
        } finally {
        }
        return bRet;
    }
    /**
     * Deletes exactly the given entities, whereas the no-argument deleteAll clears the whole
     * table; nothing is logged on failure.
     */
    public boolean deleteAll(List<BoxIdBgImg> boxIdBgImgList) {
        boolean bRet = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(boxIdBgImgList);
            bRet = true;
            HyLogger.d(TAG,"==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return bRet;
    }

    /**
     * 获取所有的背景图片记录
     * @return
     */
    public  List<BoxIdBgImg> getBoxIdImgList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<BoxIdBgImg> list = null;
        try {
            // list stays null when the query throws, so callers must handle null as well as an
            // empty list.
            list = db.findAll(BoxIdBgImg.class);
            if(list != null && list.size() > 0) {
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return list;
    }

    public  void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes every row of the table.
            db.delete(BoxIdBgImg.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }
    //根据boxid删除数据
    public  void delete(String boxid){
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes every row whose boxid equals the argument; if none match, nothing is removed
            // and no error is raised.
            db.delete(BoxIdBgImg.class, WhereBuilder.b("boxid", "=", boxid));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * 获取所有背景图片
     * @return
     */

    public static List<BoxIdBgImg> getBoxBgImgList() {
        List<BoxIdBgImg> seleSceneList = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Gives the same result as getBoxIdImgList through a selector, but is static; it
            // returns null if the query throws.
            seleSceneList = db.selector(BoxIdBgImg.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }

        return  seleSceneList;
    }

    /**
     * 更新数据
     * @param boxIdBgImg
     */
    public static void update(BoxIdBgImg boxIdBgImg) {
        DbManager db =PhoneDatabaseUtils.UserDbUtils();
        try {
            // db.update writes the row identified by the entity's primary key; a failure is only
            // printed, and the caller cannot detect it.
            db.update(boxIdBgImg);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }
    public BoxIdBgImg getBoxImgByBoxId(String strBoxId) {
        BoxIdBgImg info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // findFirst yields one matching row, or null when there is no match or the query
            // fails.
            info = db.selector(BoxIdBgImg.class).where("boxid", "=", strBoxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return info;
    }

    public List<BoxIdBgImg> getBoxBgImgBoxId(String strBoxId) {
        List<BoxIdBgImg> infoList = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Returns all rows for this boxid, for boxes that have more than one image record;
            // returns null on error.
            infoList = db.selector(BoxIdBgImg.class).where("boxid", "=", strBoxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return infoList;
    }
}
