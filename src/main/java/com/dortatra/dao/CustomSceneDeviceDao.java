/*
 * Reads and writes the per-device settings stored for custom scenes in the user database, through
 * the xUtils DbManager that PhoneDatabaseUtils.UserDbUtils() returns on each call. Callers reach
 * one shared instance through getInstance, but two methods are static and need no instance. Every
 * method catches DbException itself and prints it, so failure shows up only as false, null or
 * nothing at all. Rows are picked out by sceneId, boxId and devId, alone or together. One query
 * joins the device table to add display names and types.
 */
package com.dortatra.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 自定义情景  设备属性表
 */
public class CustomSceneDeviceDao {

    private static final String TAG = CustomSceneDeviceDao.class.getSimpleName();

    /**
     * Private, so the only instance is the one held by SingletonInstance.
     */
    private CustomSceneDeviceDao() {
    }

    /**
     * Holder class whose field is built once, when the holder is first initialized on the first
     * getInstance call rather than when the DAO class loads.
     */
    private static class SingletonInstance {
        private static final CustomSceneDeviceDao instance = new CustomSceneDeviceDao();
    }

    public static CustomSceneDeviceDao getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * 添加
     *
     * @param bean .
     * @return 添加是否成功
     */
    public boolean add(CustomSceneDevice bean) {
        // The manager is fetched on each call rather than kept in a field, so each method uses
        // whatever the utility returns at that moment.
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        boolean isSuccess = false;
        try {
            manager.save(bean);
            // Set only after save returns, so false means the save threw and the exception was
            // swallowed.
            isSuccess = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return isSuccess;
    }

    /**
     * 添加
     *
     * @param bean .
     * @return 添加是否成功
     */
    public boolean addAll(List<CustomSceneDevice> bean) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        boolean isSuccess = false;
        try {
            // Saves the whole list in one call; a thrown DbException gives false for the list as a
            // whole.
            manager.save(bean);
            isSuccess = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG, "==add==error");
        }
        return isSuccess;
    }

    /**
     * 根据id　删除
     *
     * @param id .
     */
    public void delete(int id) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes by primary key; the void return tells the caller neither whether a row
            // matched nor whether the delete failed.
            manager.deleteById(CustomSceneDevice.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据情景id删除
     *
     * @param id .
     */
    public boolean deleteByScnId(String id) {
        boolean isSuccess = false;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // True only means nothing was thrown; a sceneId with no rows still returns true.
            manager.delete(CustomSceneDevice.class, WhereBuilder.b("sceneId", "=", id));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 根据数据中心编号和情景编号删除
     *
     * @param boxId .
     */
    public boolean deleteByBoxIdAndScnId(String boxId, String sceneId) {
        boolean isSuccess = false;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Both conditions must match: boxId "B1" with sceneId "S1" leaves rows of scene S1
            // that sit under other boxes.
            manager.delete(CustomSceneDevice.class, WhereBuilder.b("boxId", "=", boxId).and("sceneId", "=", sceneId));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除自定义情景设备
     *
     * @param bean 　自定义情景设备
     */
    public void deleteCustomSceneDevice(CustomSceneDevice bean) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Matches on devId, sceneId and boxId together, not on the primary key, so every row
            // with that triple is removed and the bean's id plays no part.
            manager.delete(CustomSceneDevice.class, WhereBuilder.b("devId", "=", bean.getDevId())
                    .and("sceneId", "=", bean.getSceneId()).and("boxId", "=", bean.getBoxId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有场景
     */
    public void deleteAll() {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // No condition, so every row is removed while the table itself stays.
            manager.delete(CustomSceneDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除　表
     */
    public void deleteTable() {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Drops the table itself rather than emptying it as deleteAll() does.
            manager.dropTable(CustomSceneDevice.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除没有数据中心编号的情景设备
     */
    public void deleteCusScn() {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // A null value here selects rows whose boxId is null; xUtils writes this as IS NULL
            // rather than = NULL.
            manager.delete(CustomSceneDevice.class,
                    WhereBuilder.b("boxId", "=", null));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过集合删除场景
     */
    public boolean deleteAll(List<CustomSceneDevice> list) {
        boolean isSuccess = false;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes the passed entities themselves rather than rows found by a condition; true
            // only means nothing was thrown.
            manager.delete(list);
            isSuccess = true;
            HyLogger.d(TAG, "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取场景信息集合
     *
     * @return 场景信息集合
     */
    public List<CustomSceneDevice> getSceneInfoList() {
        List<CustomSceneDevice> list = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Returns null, not an empty list, when the query throws.
            list = manager.findAll(CustomSceneDevice.class);
            if (list != null) {
                list.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据id 获取场景信息
     *
     * @return 场景信息
     */
    public CustomSceneDevice getSceneInfoById(String id) {
        CustomSceneDevice bean = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // findFirst gives null when no row matches, and the error path also leaves null, so
            // callers must check for null.
            bean = manager.selector(CustomSceneDevice.class)
                    .where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据情景编号 获取场景信息
     *
     * @return 场景信息
     */
    public CustomSceneDevice getSceneInfoBySceneId(String sceneId) {
        CustomSceneDevice bean = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Returns only the first row for the scene, although several device rows can share a
            // sceneId, as getCustomSceneDeviceList and deleteByScnId show.
            bean = manager.selector(CustomSceneDevice.class)
                    .where("sceneId", "=", sceneId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据数据中心 获取场景信息
     *
     * @return 场景信息
     */
    public List<CustomSceneDevice> getSceneInfoListByBoxId(String boxId) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        List<CustomSceneDevice> list = null;
        try {
            // Stays null if the query throws, so null means failure here.
            list = manager.selector(CustomSceneDevice.class).
                    where("boxId", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过 情景编号，数据中心编号，设备编号 获取 自定义情景设备属性
     *
     * @param sceneId .
     * @param boxId   .
     * @param devId   .
     * @return .
     */
    public CustomSceneDevice getCustomSceneDevice(String sceneId, String boxId, String devId) {
        CustomSceneDevice bean = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // All three values must match; any one of them null or different yields null.
            bean = manager.selector(CustomSceneDevice.class).
                    where("sceneId", "=", sceneId)
                    .and("boxId", "=", boxId)
                    .and("devId", "=", devId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 获取旧的自定义情景
     *
     * @return .
     */
    public List<CustomSceneDevice> getCustomScnsold() {
        List<CustomSceneDevice> list = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Same null comparison as deleteCusScn(): it returns the rows that have no boxId.
            list = manager.selector(CustomSceneDevice.class).
                    where("boxId", "=", null).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 根据 sceneId获取场景
     */
    public static CustomSceneDevice getSceneBySceneId(String sceneId) {
        // Same query as getSceneInfoBySceneId, but static, so it can be called without
        // getInstance.
        CustomSceneDevice bean = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {
            bean = manager.selector(CustomSceneDevice.class).
                    where("sceneId", "=", sceneId).findFirst();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * 更新信息
     */
    public void update(CustomSceneDevice bean) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();

        try {
            // The update is matched on the bean's id, so the bean should come from the database or
            // carry its id.
            manager.update(bean);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过 情景编号，数据中心编号 获取自定义情景属性
     *
     * @param sceneId .
     * @param boxId   .
     * @return .
     */
    public List<CustomSceneDevice> getCustomSceneDeviceList(String sceneId, String boxId) {
        Cursor cursor = null;
        List<CustomSceneDevice> list = null;
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        // 转义单引号，防止拼接到 SQL 字符串中时被注入
        String safeSceneId = String.valueOf(sceneId).replace("'", "''");
        // String.valueOf turns a null argument into the text "null", so a null id searches for the
        // literal 'null' instead of throwing.
        String safeBoxId = String.valueOf(boxId).replace("'", "''");
        // Joins each scene-device row to the device table on devId, and on its devBoxId matching
        // the device's boxId, so a device with the same devId under another box is not matched.
        // The left join keeps scene rows that have no device, leaving alias, name and type null;
        // getInt then reads type as 0.
        String sql = "select a.*,b.alias,b.name,b.type from CustomSceneDevice a " +
                "left join DeviceDataBase b on a.[devId]=b.[devId] and a.[devBoxId]=b.[boxId]" +
                " where a.sceneId='" + safeSceneId + "' and a.boxId='" + safeBoxId + "'";
        try {
            cursor = manager.execQuery(sql);
            if (cursor != null) {
                // Created only when a cursor comes back, so a query with no rows gives an empty
                // list while a failed query gives null.
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CustomSceneDevice bean = new CustomSceneDevice();
                    // Indexes are looked up by column name for every row. a.* supplies the
                    // scene-device columns and the join adds alias, name and type.
                    int id = cursor.getColumnIndex("id");//主键
                    int boxIdx = cursor.getColumnIndex("boxId");// 数据中心编号'
                    int devBoxIdx = cursor.getColumnIndex("devBoxId");// 数据中心编号'
                    int temperature = cursor.getColumnIndex("temperature");// 空调温度
                    int alias = cursor.getColumnIndex("alias");// 设备名称
                    int wind = cursor.getColumnIndex("wind");// 风速
                    int mode = cursor.getColumnIndex("mode");// 模式
                    int sw = cursor.getColumnIndex("sw");// 开关
                    int sceId = cursor.getColumnIndex("sceneId");// 情景编号
                    int brightness = cursor.getColumnIndex("brightness");// 亮度
                    int devId = cursor.getColumnIndex("devId");// 设备编号
                    int runstate = cursor.getColumnIndex("runstate");// 运行状态
                    int boxId2 = cursor.getColumnIndex("boxId");//  数据中心编号
                    int type = cursor.getColumnIndex("type");// 设备类型
                    int name = cursor.getColumnIndex("name");// 设备名称
                    int run = cursor.getColumnIndex("runstate2");// 运行状态
                    bean.setId(cursor.getInt(id));
                    bean.setBoxId(cursor.getString(boxIdx));
                    bean.setDevBoxId(cursor.getString(devBoxIdx));
                    bean.setTemperature(cursor.getInt(temperature));
                    bean.setWind(cursor.getInt(wind));
                    bean.setMode(cursor.getInt(mode));
                    bean.setSw(cursor.getInt(sw));
                    bean.setSceneId(cursor.getString(sceId));
                    bean.setBrightness(cursor.getInt(brightness));
                    bean.setDevId(cursor.getString(devId));
                    bean.setRunstate(cursor.getInt(runstate));
                    bean.setBoxId(cursor.getString(boxId2));
                    bean.setType(cursor.getInt(type));
                    String alias2 = cursor.getString(alias);
                    // Prefers the device alias and falls back to its name. An alias of null or ""
                    // with name "Lamp" gives "Lamp"; an alias of "Desk" gives "Desk".
                    if (TextUtils.isEmpty(alias2))
                        bean.setName(cursor.getString(name));
                    else
                        bean.setName(alias2);
                    bean.setRunstate2(cursor.getInt(run));
                    list.add(bean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // The close happens in finally, so the cursor is released whether the loop ends
            // normally or the query throws; close errors are only printed.
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 删除自定义情景
     *
     * @param id      .
     * @param boxCode .
     */
    public static void deleteCusScn(String id, String boxCode) {
        DbManager manager = PhoneDatabaseUtils.UserDbUtils();
        try {

            // Deletes the scene record, then its device rows, then its selection rows for the same
            // sceneId and boxId. If one delete throws, the later ones are skipped and the earlier
            // ones stay done.
            manager.delete(CustomScene.class,
                    WhereBuilder.b("sceneId", "=", id).and("boxId", "=", boxCode));
            manager.delete(CustomSceneDevice.class,
                    WhereBuilder.b("sceneId", "=", id).and("boxId", "=", boxCode));
            manager.delete(SeleCustomScene.class,
                    WhereBuilder.b("sceneId", "=", id).and("boxId", "=", boxCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
