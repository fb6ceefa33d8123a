/*
 * Static helpers that save, update, delete and look up KeyEventDetail rows through the DbManager
 * from DatabaseUtils.DeviceDbUtils(). Each method catches DbException and prints it instead of
 * throwing, so callers see failure only as false, null or no effect.
 */
package com.dortatra.smartutils.dao;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.KeyEventDetail;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class KeyEventDetailDao {
    private static final String TAG = "ConfigControlDao";

    /**
     * 往数据库添加配置
     */
    public static boolean add(KeyEventDetail keyEventDetail) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        boolean result = false;
        try {
            // save inserts a new row; result becomes true only if no DbException was raised.
            dbManager.save(keyEventDetail);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据场景id 删除控制的设备配置
     *
     * @param sceneId 场景Id
     */
    public static void deleteByDestDevId(String sceneId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();

        try {
            // Deletes only rows whose destDevId equals the argument and whose eventType is 1; rows
            // with the same destDevId but another eventType stay in the table.
            dbManager.delete(KeyEventDetail.class, WhereBuilder.b("destDevId", "=", sceneId).and("eventType", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static boolean updateScene(KeyEventDetail keyEventDetail) {
        // Calls updateSceneOrder first so that the row written by update includes whatever it
        // changes.
        keyEventDetail.updateSceneOrder();
        return update(keyEventDetail);
    }

    /**
     * 将配置更新
     */
    public static boolean update(KeyEventDetail keyEventDetail) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        boolean result = false;

        try {
            // saveOrUpdate inserts the row when no matching one exists and overwrites it when one
            // does.
            dbManager.saveOrUpdate(keyEventDetail);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据设备信息查找配置
     */
    public static KeyEventDetail findConfControlBydevId(String devId, int keyNumber) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        KeyEventDetail keyEventDetail = null;

        try {
            // findFirst returns null when no row matches; a DbException also leaves null, so
            // callers cannot tell the two cases apart.
            keyEventDetail = dbManager.selector(KeyEventDetail.class).where("devId", "=", devId).and("keyNumber", "=", keyNumber).findFirst();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return keyEventDetail;
    }
}
