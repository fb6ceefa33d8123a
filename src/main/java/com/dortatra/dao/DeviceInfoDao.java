/*
 * Reads and writes DeviceDb rows through the xUtils DbManager, which each method fetches afresh
 * from PhoneDatabaseUtils.UserDbUtils(). Callers get the one instance from getInstance and can
 * then call the add, update, delete and query methods in any order. No state beyond that instance
 * is kept. Each method that reaches the database catches its exceptions and turns them into a
 * false return, a null result or a logged no-op, so callers must check results rather than expect
 * exceptions. update loads the stored row through getDeviceInfoByDevId before merging fields into
 * it, and updateAll repeats update for each list element.
 */
package com.dortatra.dao;

import android.util.Log;

import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 设备表操作
 *
 */
public class DeviceInfoDao {

    /**
     * Log tag, the simple class name, used by every HyLogger and Log call in this class.
     */
    private static final String TAG = DeviceInfoDao.class.getSimpleName();


    /**
     * Holder class that the JVM initializes, creating the instance, only on the first getInstance
     * call. Class initialization runs once under the JVM's own locking, so concurrent first calls
     * still share one instance without explicit synchronization.
     */
    private static class SingletonInstance {
        private static final DeviceInfoDao instance = new DeviceInfoDao();
    }

    private DeviceInfoDao() {

    }

    public static DeviceInfoDao getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * 添加一条记录
     */
    public boolean add(DeviceDb deviceInfo) {
        // Stays false unless save returns without throwing; on a DbException the stack trace and
        // an error line are logged instead.
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(deviceInfo);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return result;
    }


    /**
     * 通过devId更新相应数据
     */
    public boolean update(DeviceDb devInfo) {
        // The stored row is looked up by devId alone, ignoring boxId, so if several boxes hold the
        // same devId only the first row found is merged and written.
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        // 通过devId()来查找相应的记录
        DeviceDb deviceInfo = getDeviceInfoByDevId(devInfo.getDevId());
        // 不存在时返回false
        if (deviceInfo == null) {
            // Unknown devId: nothing is written and false is returned, so update never inserts a
            // new device.
            return false;
        }
        // Merges the incoming object into the stored row. bindSw1, bindSw2, curtianCfg and
        // infrared are copied only when non-null, so a null there keeps the stored value. Every
        // other field listed below is copied as is and overwrites the stored value, even with a
        // default. Fields not listed keep their stored values.
        try {
            if (devInfo.getBindSw1() != null) {
                deviceInfo.setBindSw1(devInfo.getBindSw1());
            }
            if (devInfo.getBindSw2() != null) {
                deviceInfo.setBindSw2(devInfo.getBindSw2());
            }
            if (true) {
                deviceInfo.setBrightness(devInfo.getBrightness());
            }
            if (true) {
                deviceInfo.setCO2(devInfo.getCO2());
            }
            if (true) {
                deviceInfo.setColor(devInfo.getColor());
            }
            if (true) {
                deviceInfo.setCurtainState(devInfo.getCurtainState());
            }
            if (devInfo.getCurtianCfg() != null) {
                deviceInfo.setCurtianCfg(devInfo.getCurtianCfg());
            }
            if (true) {
                deviceInfo.setDimmer(devInfo.getDimmer());
            }
            if (true) {
                deviceInfo.setHumidity(devInfo.getHumidity());
            }
            if (devInfo.getInfrared() != null) {
                deviceInfo.setInfrared(devInfo.getInfrared());
            }
            if (true) {
                deviceInfo.setMode(devInfo.getMode());
            }
            if (true) {
                deviceInfo.setPir(devInfo.getPir());
            }
            if (true) {
                deviceInfo.setPM25(devInfo.getPM25());
            }
            if (true) {
                deviceInfo.setSetTemp(devInfo.getSetTemp());
            }
            if (true) {
                deviceInfo.setState(devInfo.getState());
            }
            if (true) {
                deviceInfo.setStatus(devInfo.getStatus());
            }
            if (true) {
                deviceInfo.setSw(devInfo.getSw());
            }
            if (true) {
                deviceInfo.setTEMP(devInfo.getTEMP());
            }
            if (true) {
                deviceInfo.setTemperature(devInfo.getTemperature());
            }
            if (true) {
                deviceInfo.setVOC(devInfo.getVOC());
            }
            if (true) {
                deviceInfo.setWind(devInfo.getWind());
            }
            if (true) {
                deviceInfo.setWipe(devInfo.getWipe());
            }
            if (true) {
                deviceInfo.setIsLoading(devInfo.getIsLoading());
            }
            // The object written is the row loaded from the table with the merged fields, not
            // devInfo itself.
            db.saveOrUpdate(deviceInfo);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return result;
    }

    /**
     * 更新数据
     */
    public boolean updateAll(List<DeviceDb> infos) {
        boolean result = false;

        try {
            // A null or empty list returns false without touching the table.
            if (infos == null || infos.size() == 0) {
                return result;
            }
            for (DeviceDb info : infos) {
                // The boolean from update is not read. A missing devId or a failed write for one
                // element therefore neither stops the loop nor changes the result, and true means
                // only that the list was non-empty and nothing threw.
                update(info);
                HyLogger.d(TAG, " update device:" + info.getName());
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加所有东西。
     */
    public boolean addAll(List<DeviceDb> deviceList) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // The whole list goes to a single save call; on a DbException false is returned.
            db.save(deviceList);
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
            // Deletes by primary key. A DbException is logged with its message and not rethrown,
            // and the caller gets no result either way.
            db.deleteById(DeviceDb.class, id);
            Log.e(TAG, "====delete====success=");
        } catch (DbException e) {
            e.printStackTrace();
            Log.e(TAG, "====delete====error=" + e.getMessage());
        }
    }

    /**
     * 根据网关id和设备Id删除设备数据
     */
    public boolean deleteByBoxIdAndDevId(String boxId, String devId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        boolean result = false;
        try {
            // Removes rows matching both boxId and devId, so the same devId under another box is
            // left in place. true means the delete ran without a DbException, not that a row was
            // removed.
            db.delete(DeviceDb.class,
                    WhereBuilder.b("boxId", "=", boxId).and("devId", "=",
                            devId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据devId删除设备数据
     */
    public boolean deleteByDevId(String devId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        boolean result = false;
        try {
            // Removes every row with this devId across all boxes.
            db.delete(DeviceDb.class, WhereBuilder.b("devId", "=", devId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除boxId的所有设备
     */
    public boolean deleteByBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        boolean result = false;
        try {
            // Removes every device row belonging to the given box.
            db.delete(DeviceDb.class, WhereBuilder.b("boxId", "=", boxId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除所有记录
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes all rows but keeps the table; deleteTable below drops the table itself.
            db.delete(DeviceDb.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除该表
     */
    public void deleteTable() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Drops the DeviceDb table together with its rows.
            db.dropTable(DeviceDb.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除的数据
     */
    public boolean deleteAll(List<DeviceDb> deviceInfos) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        boolean result = false;
        try {
            // Deletes the passed entities in one call; true once that call returns without a
            // DbException.
            db.delete(deviceInfos);
            result = true;
            HyLogger.d(TAG, "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查找设备信息
     */
    public List<DeviceDb> getDeviceInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<DeviceDb> deviceInfos = null;
        try {
            // All rows, or null when the query fails.
            deviceInfos = db.findAll(DeviceDb.class);
            if (deviceInfos != null) {
                deviceInfos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }

    /**
     * 查找所有正确的设备
     */
    public List<DeviceDb> getEffectiveDeviceInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<DeviceDb> deviceInfos = null;
        try {
            deviceInfos = db.findAll(DeviceDb.class);
            // This filtered query replaces the findAll result above. It keeps rows whose type is
            // none of 1011, 1121, 8020 and 1020 and whose visible column equals 1, sorted by type
            // and then by name. For example, a visible row of type 1011 is dropped, while a
            // visible row of any other type is kept.
            deviceInfos = db.selector(DeviceDb.class)
                    .where("type", "!=", 1011).and("type", "!=", 1121)
                    .and("type", "!=", 8020)
                    .and("type", "!=", 1020)
                    .and("visible", "==", 1)
                    .orderBy("type").orderBy("name").findAll();
            if (deviceInfos != null) {
                deviceInfos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }

    /**
     * @param boxId 盒ID
     * @return 设备下的所有设备列表
     */
    public List<DeviceDb> getDeviceInfoByBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<DeviceDb> deviceInfoList = null;
        try {

            // Same type and visibility filter and ordering as getEffectiveDeviceInfoList, but
            // limited to one boxId; null if the query fails.
            deviceInfoList = db.selector(DeviceDb.class).where("boxId", "=", boxId)
                    .and("type", "!=", 1011).and("type", "!=", 1121)
                    .and("type", "!=", 8020)
                    .and("type", "!=", 1020)
                    .and("visible", "==", 1)
                    .orderBy("type").orderBy("name").findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfoList;
    }

    /**
     * 通过devId查找设备信息
     *
     * @param devId 设备ID
     */
    public DeviceDb getDeviceInfoByDevId(String devId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        DeviceDb deviceInfos = null;
        try {
            // findFirst yields null when no row matches, and a DbException also leaves null, so
            // callers such as update cannot tell the two apart.
            deviceInfos = db.selector(DeviceDb.class).where("devId", "=", devId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }


    /**
     * 通过devId,boxId查找设备信息
     */
    public DeviceDb getDevByDevIdAndBoxId(String devId, String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        DeviceDb deviceInfos = null;
        try {
            // Both devId and boxId must match; returns the first such row or null.
            deviceInfos = db.selector(DeviceDb.class).where("devId", "=", devId)
                    .and("boxId", "=", boxId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }

    /**
     * 通过devId,boxId查找设备信息，并且visible为true
     */
    public DeviceDb getDevByDevIdAndBoxIdVisible(String devId, String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        DeviceDb deviceInfos = null;
        try {
            // Adds visible = 1 to the devId and boxId match, so a hidden device returns null.
            deviceInfos = db.selector(DeviceDb.class).where("devId", "=", devId)
                    .and("boxId", "=", boxId)
                    .and("visible", "=", 1)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }


    /**
     * 通过devType来查找设备信息
     */
    public DeviceDb getDeviceInfoByDevType(int type) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        DeviceDb deviceInfos = null;
        try {
            // Only the first row of the given type is returned, even when several devices share
            // that type.
            deviceInfos = db.selector(DeviceDb.class).where("type", "=", type).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceInfos;
    }

    /**
     * 查询除网关类设备外的所有设备
     */
    public static List<DeviceDb> getDeviceListExcludeGateway() {
        // Static, unlike the other queries, so it needs no getInstance call. It applies the same
        // four-type exclusion as the visible lists but neither filters on visible nor sorts.
        List<DeviceDb> deviceList = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "!=", 1011).and("type", "!=", 1121)
                    .and("type", "!=", 8020)
                    .and("type", "!=", 1020)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

}
