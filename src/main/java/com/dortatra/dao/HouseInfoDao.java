/*
 * Stores and reads HouseInfo rows through the xUtils DbManager from
 * PhoneDatabaseUtils.UserDbUtils(), fetched afresh in every method. The one instance comes from
 * getInstance. add and addAll report success as a boolean, while delete, deleteAll and the queries
 * catch DbException and leave no result or a null return.
 */
package com.dortatra.dao;

import com.dortatra.entity.HouseInfo;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 家表操作
 *
 */
public class HouseInfoDao {


    private static final String TAG = HouseInfoDao.class.getSimpleName();


    /**
     * Holder class: the instance is created on the first getInstance call, once, under the JVM's
     * class-initialization locking.
     */
    private static class SingletonInstance {
        private static final HouseInfoDao instance = new HouseInfoDao();
    }

    private HouseInfoDao() {

    }

    public static HouseInfoDao getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * 添加一条记录
     */
    public boolean add(HouseInfo houseInfo) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // result becomes true only if save returns without a DbException.
            db.save(houseInfo);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return result;

    }

    /**
     * 添加所有东西。
     */
    public boolean addAll(List<HouseInfo> boxList) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // One save call for the whole list; false if it throws.
            db.save(boxList);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return result;
    }


    /**
     * 删除一条记录
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes by primary key; a failure is only printed, and the caller is not told.
            db.deleteById(HouseInfo.class, id);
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
            // Clears all rows of the table while keeping the table itself.
            db.delete(HouseInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查找所有家
     */
    public List<HouseInfo> getHouseInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<HouseInfo> houseList = null;
        try {
            // All houses, or null when the query fails.
            houseList = db.findAll(HouseInfo.class);
            if (houseList != null) {
                houseList.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return houseList;
    }

    /**
     * 通过houseId获取家
     */
    public HouseInfo getHouseInfoByHouseId(String houseId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        HouseInfo houseInfoInfos = null;
        try {
            // Null when no row matches or when the query fails.
            houseInfoInfos = db.selector(HouseInfo.class).where("houseId", "=", houseId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return houseInfoInfos;
    }
}
