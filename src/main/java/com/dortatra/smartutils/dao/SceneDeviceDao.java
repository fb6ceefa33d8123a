/*
 * Stores the per-scene device settings held in SceneDevice rows, and joins them to the device
 * table for display. Rows are written with save, update or saveOrUpdate. They are removed by
 * device, by scene, by device-and-scene pair, or all at once. getSceneDeviceDetailBySceneId builds
 * a raw left-join query with values quoted through escapeSql, and maps each cursor row into a
 * SceneDevice, taking the name from alias when one is set. DbExceptions are printed and yield
 * false, null or nothing.
 */
package com.dortatra.smartutils.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SceneDeviceDao {

    private static final String TAG = "SceneDeviceDao";

    public boolean add(SceneDevice sceneDevice) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.save(sceneDevice);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each item goes through saveOrUpdate, so new rows are inserted and stored rows are updated.
     * A DbException on any item returns false. A null list throws inside the try and
     * returns false.
     */
    public boolean addList(List<SceneDevice> list) {
        try {
            DbManager dbManager = DatabaseUtils.DeviceDbUtils();
            for (SceneDevice sceneDevice : list) {
                dbManager.saveOrUpdate(sceneDevice);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Returns true whenever update does not throw.
     */
    public boolean update(SceneDevice sceneDevice) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.update(sceneDevice);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on both devId and sceneId, so only this device's entry in this one scene is removed.
     * The entity's id field is not used.
     */
    public void deleteSceneDevice(SceneDevice sceneDevice) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(SceneDevice.class, WhereBuilder.b("devId", "=", sceneDevice.getDevId()).and("sceneId", "=", sceneDevice.getSceneId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the device from every scene at once.
     */
    public static void deleteByDevId(String devId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(SceneDevice.class, WhereBuilder.b("devId", "=", devId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true even when no rows matched, and false only on a DbException.
     */
    public boolean deleteBySceneId(String sceneId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(SceneDevice.class, WhereBuilder.b("sceneId", "=", sceneId));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteAll() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(SceneDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rows from all scenes, unfiltered. Returns null on failure.
     */
    public static List<SceneDevice> getAllSceneDeviceList() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<SceneDevice> sceneDevices = null;
        try {
            sceneDevices = dbManager.findAll(SceneDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneDevices;
    }

    /**
     * Reads SceneDevice rows only, without the join to the device table that
     * getSceneDeviceDetailBySceneId uses.
     */
    public List<SceneDevice> getSceneDeviceBySceneId(String id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<SceneDevice> sceneDeviceList = null;
        try {
            sceneDeviceList = dbManager.selector(SceneDevice.class)
                    .where("sceneId", "=", id)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneDeviceList;
    }

    /**
     * Runs the same query with no box filter.
     */
    public static List<SceneDevice> getSceneDeviceDetailBySceneId(String sceneId) {
        return getSceneDeviceDetailBySceneId(sceneId, null);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * With a boxId, the where clause also tests b.boxId. Scene rows with no matching device have a
     * NULL joined boxId, so they are dropped; without a boxId they stay in the cursor. Example: a
     * scene row whose devId has no device row appears only in the query without a box.
     */
    public static List<SceneDevice> getSceneDeviceDetailBySceneId(String sceneId, String boxId) {
        StringBuilder sql = new StringBuilder();
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<SceneDevice> sceneDeviceList = null;
        if (!TextUtils.isEmpty(boxId)) {
            sql.append("select a.*,b.name,b.alias,b.type from SceneDevice a left join DeviceDataBase b ")
                    .append("on a.[devId]=b.[devId] ")
                    .append("where a.sceneId='" + escapeSql(sceneId) + "' and b.boxId='" + escapeSql(boxId) + "'");
        } else {
            sql.append("select a.*,b.name,b.alias,b.type from SceneDevice a left join DeviceDataBase b ")
                    .append("on a.[devId]=b.[devId] ")
                    .append("where a.sceneId='" + escapeSql(sceneId) + "'");
        }
        Cursor cursor = null;
        try {
            cursor = dbManager.execQuery(sql.toString());
            // A null cursor leaves the result null, while a query that finds no rows gives an
            // empty list.
            if (cursor != null) {
                sceneDeviceList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SceneDevice sceneDevice = new SceneDevice();
                    // Column indexes come from the names in a.* and the three joined columns. The
                    // b side contributes only name, alias and type, so id, sceneId and devId
                    // resolve to SceneDevice's own columns.
                    int id = cursor.getColumnIndex("id");
                    int temperature = cursor.getColumnIndex("temperature");
                    int wind = cursor.getColumnIndex("wind");
                    int mode = cursor.getColumnIndex("mode");
                    int color = cursor.getColumnIndex("color");
                    int sw = cursor.getColumnIndex("sw");
                    int sceneIdIndex = cursor.getColumnIndex("sceneId");
                    int brightness = cursor.getColumnIndex("brightness");
                    int devId = cursor.getColumnIndex("devId");
                    int runstate = cursor.getColumnIndex("runstate");
                    int name = cursor.getColumnIndex("name");
                    int type = cursor.getColumnIndex("type");
                    // Rows whose joined device type is 1130 or 1020 are skipped. Those devices
                    // never appear in the returned list, even though their rows stay in the table.
                    int deviceType = cursor.getInt(type);
                    if (deviceType == 1130 || deviceType == 1020) {
                        continue;
                    }
                    sceneDevice.setId(cursor.getInt(id));
                    sceneDevice.setTemperature(cursor.getInt(temperature));
                    sceneDevice.setWind(cursor.getInt(wind));
                    sceneDevice.setMode(cursor.getInt(mode));
                    sceneDevice.setColor(cursor.getInt(color));
                    sceneDevice.setSw(cursor.getInt(sw));
                    sceneDevice.setSceneId(cursor.getString(sceneIdIndex));
                    sceneDevice.setBrightness(cursor.getInt(brightness));
                    sceneDevice.setDevId(cursor.getString(devId));
                    sceneDevice.setRunstate(cursor.getInt(runstate));
                    // A non-empty alias wins over name. An empty or null alias falls back to the
                    // device name; for example, alias "" with name "Lamp" gives "Lamp".
                    String alias = cursor.getString(cursor.getColumnIndex("alias"));

                    sceneDevice.setName(TextUtils.isEmpty(alias) ? cursor.getString(name) : alias);

                    sceneDevice.setType(cursor.getInt(type));
                    sceneDeviceList.add(sceneDevice);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sceneDeviceList;
    }

}
