/*
 * Reads and writes Navigation rows in the device database, and rebuilds the table from the stored
 * devices when it is empty. getNavigations and getNavigationList both fall back to init, which
 * clears the table and saves a set of entries, some of them only when DeviceDao reports devices of
 * a given type code. The static AlwaysOnline flag forces two of those entries even when no such
 * devices exist. getAllDeviceList joins Navigation to DeviceDatabase by devId to build DeviceDb
 * objects. Failures are printed and yield false, null or nothing.
 */
package com.dortatra.smartutils.dao;

import android.database.Cursor;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.Navigation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class NavigationDao {

    private static final String TAG = "NavigationDao";

    /**
     * Mutable static flag read by init. While it is true, the entries of types 5 and 6 are saved
     * whatever DeviceDao returns.
     */
    public static boolean AlwaysOnline = true;
    public static boolean FloorHeaterAlwaysOnline = true;
    public static boolean FreshAirAlwaysOnline = true;
    public static boolean AirConditionerAlwaysOnline = true;


    public boolean add(Navigation navigation) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.save(navigation);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike add, this method is static. It uses saveOrUpdate, so a Navigation that has no stored
     * row is inserted.
     */
    public static boolean update(Navigation navigation) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.saveOrUpdate(navigation);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void delete(int id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.deleteById(Navigation.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void deleteAll() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(Navigation.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose devId matches. Finding no match is not an error.
     */
    public void deleteByDevId(String devId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(Navigation.class, WhereBuilder.b("devId", "=", devId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or missing table triggers init, and the table is then queried again so the result
     * comes back sorted by the order column. If init saved nothing, or either query fails, the
     * result can still be null or empty.
     */
    public static List<Navigation> getNavigations() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<Navigation> list = null;
        try {
            list = dbManager.selector(Navigation.class)
                    .orderBy("order")
                    .findAll();
            if (list == null || list.isEmpty()) {
                init();
                list = dbManager.selector(Navigation.class)
                        .orderBy("order")
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike getNavigations, this returns rows in findAll order. On an empty table it returns the
     * list built by init directly instead of re-reading it.
     */
    public static List<Navigation> getNavigationList() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<Navigation> list = null;
        try {
            list = dbManager.findAll(Navigation.class);
            if (list == null || list.isEmpty()) {
                list = NavigationDao.init();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Selects rows whose anchor is not the empty string. In SQL a NULL anchor also fails the !=
     * test, so rows with no anchor set are left out as well.
     */
    public List<Navigation> getAnchorList() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<Navigation> list = null;
        try {
            list = dbManager.selector(Navigation.class)
                    .where("anchor", "!=", "")
                    .findAll();
            if (list != null) {
                list.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Every Navigation row produces one entry because of the left join. The name, macAddr, status
     * and devCongfigure fields come from the matching DeviceDatabase row. Column indexes are
     * looked up by name inside the loop.
     */
    public List<DeviceDb> getAllDeviceList() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select a.[devId],b.[name],a.[type],b.[macAddr],b.status,b.[devCongfigure] from Navigation a ")
                .append("left join DeviceDatabase b ")
                .append("on a.[devId]=b.devId");
        try {
            Cursor cursor = dbManager.execQuery(sql.toString());
            if (cursor != null) {
                deviceList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DeviceDb device = new DeviceDb();
                    int devId = cursor.getColumnIndex("devId");
                    int name = cursor.getColumnIndex("name");
                    int type = cursor.getColumnIndex("type");
                    int macAddr = cursor.getColumnIndex("macAddr");
                    int status = cursor.getColumnIndex("status");
                    int devCongfigure = cursor.getColumnIndex("devCongfigure");
                    device.setName(cursor.getString(name));
                    device.setDevId(cursor.getString(devId));
                    device.setType(cursor.getInt(type));
                    device.setMacAddr(cursor.getString(macAddr));
                    device.setStatus(cursor.getInt(status));
                    device.setDevCongfigure(cursor.getString(devCongfigure));
                    deviceList.add(device);
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Returns the first row whose anchor matches exactly, or null when none matches or the query
     * fails.
     */
    public static Navigation getNavigationByAnchor(String anchor) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Navigation navigation = null;
        try {
            navigation = dbManager.selector(Navigation.class)
                    .where("anchor", "=", anchor)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return navigation;
    }

    /**
     * The id arrives as a string and SQLite compares it with the id column. Returns null when no
     * row matches.
     */
    public Navigation getNavigationById(String id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Navigation navigation = null;
        try {
            navigation = dbManager.selector(Navigation.class)
                    .where("id", "=", id)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return navigation;
    }

    public static List<Navigation> init() {
        List<Navigation> list = null;
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            // Clearing the table first means repeated calls do not stack duplicate entries. The
            // existence check avoids deleting from a table that has not been created yet.
            if (dbManager.getTable(Navigation.class).tableIsExist()) {
                dbManager.delete(Navigation.class);
            }
            list = new ArrayList<>();
            // Each device-backed entry is saved only when DeviceDao returns at least one device of
            // the given type code. Because && binds tighter than ||, the test reads (devices
            // present) || AlwaysOnline, so while the flag is true this entry is always added.
            List<DeviceDb> floorHeaters = DeviceDao.getDeviceListByType(1060);
            if (floorHeaters != null && !floorHeaters.isEmpty() || NavigationDao.AlwaysOnline) {
                Navigation floorHeatNav = new Navigation();
                floorHeatNav.setName("地暖");
                floorHeatNav.setType(5);
                dbManager.save(floorHeatNav);
                list.add(floorHeatNav);
            }

            List<DeviceDb> freshAirs = DeviceDao.getDeviceListByType(1070);
            if (freshAirs != null && !freshAirs.isEmpty() || NavigationDao.AlwaysOnline) {
                Navigation freshAirNav = new Navigation();
                freshAirNav.setName("新风");
                freshAirNav.setType(6);
                dbManager.save(freshAirNav);
                list.add(freshAirNav);
            }

            // This entry and the two after it have no AlwaysOnline override. They appear only when
            // matching devices exist.
            List<DeviceDb> airQualitySensors = DeviceDao.getDeviceListByType(1130);
            if ((airQualitySensors != null && !airQualitySensors.isEmpty())) {
                Navigation airQualityNav = new Navigation();
                airQualityNav.setName("空气质量");
                airQualityNav.setType(7);
                dbManager.save(airQualityNav);
                list.add(airQualityNav);
            }

            List<DeviceDb> doorSensors = DeviceDao.getDeviceListByType(1090);
            if (doorSensors != null && !doorSensors.isEmpty()) {
                Navigation doorSensorNav = new Navigation();
                doorSensorNav.setName("门窗磁");
                doorSensorNav.setType(8);
                dbManager.save(doorSensorNav);
                list.add(doorSensorNav);
            }

            List<DeviceDb> mattresses = DeviceDao.getDeviceListByType(1190);
            if (mattresses != null && !mattresses.isEmpty()) {
                Navigation bedNav = new Navigation();
                bedNav.setName("智能床垫");
                bedNav.setType(12);
                dbManager.save(bedNav);
                list.add(bedNav);
            }

                // This entry and the next are saved unconditionally. After a successful init the
                // table therefore holds between two and seven rows, and at least four while
                // AlwaysOnline is true.
                Navigation armingNav = new Navigation();
                armingNav.setName("布防");
                armingNav.setType(9);
                dbManager.save(armingNav);
                list.add(armingNav);

                Navigation settingsNav = new Navigation();
                settingsNav.setName("设置");
                settingsNav.setType(11);
                dbManager.save(settingsNav);
                list.add(settingsNav);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
