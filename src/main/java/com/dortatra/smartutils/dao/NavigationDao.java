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
     * Read by init. While it is true, the entries for types 1060 and 1070 are created even when no
     * such devices exist.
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

    public void deleteByDevId(String devId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(Navigation.class, WhereBuilder.b("devId", "=", devId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are sorted by the order column. An empty table is rebuilt by init and then read again,
     * so the caller gets the stored rows in sorted order. A DbException leaves whatever the last
     * successful read returned, which may be null.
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
     * Unlike getNavigations, an empty table returns init's own list directly. That list is in
     * insertion order and is neither re-read nor sorted.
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
     * This is a left join. A navigation row with no matching devId in DeviceDatabase still
     * produces a device. Its name, macAddr, status and devCongfigure are then read from NULL
     * columns.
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
     * Returns the first match only. Returns null when nothing matches or the query fails.
     */
    public static Navigation getNavigationByAnchor(String anchor) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Navigation navigation = null;
        try {
            navigation = (Navigation) dbManager.selector(Navigation.class)
                    .where("anchor", "=", anchor)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return navigation;
    }

    public Navigation getNavigationById(String id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Navigation navigation = null;
        try {
            navigation = (Navigation) dbManager.selector(Navigation.class)
                    .where("id", "=", id)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return navigation;
    }

    /**
     * Deletes every Navigation row before inserting, so calling this throws away the existing
     * entries and their ids. Entries are saved in a fixed order, and the last two are always
     * added.
     */
    public static List<Navigation> init() {
        List<Navigation> list = null;
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            if (dbManager.getTable(Navigation.class).tableIsExist()) {
                dbManager.delete(Navigation.class);
            }
            list = new ArrayList<>();
            List<DeviceDb> floorHeaters = DeviceDao.getDeviceListByType(1060);
            // && binds tighter than ||. So while AlwaysOnline is true, this entry is added even
            // when there are no type 1060 devices.
            if (floorHeaters != null && !floorHeaters.isEmpty() || NavigationDao.AlwaysOnline) {
                Navigation na1 = new Navigation();
                na1.setName("地暖");
                na1.setType(5);
                dbManager.save(na1);
                list.add(na1);
            }

            List<DeviceDb> freshAirs = DeviceDao.getDeviceListByType(1070);
            // Same rule as above, for type 1070.
            if (freshAirs != null && !freshAirs.isEmpty() || NavigationDao.AlwaysOnline) {
                Navigation na2 = new Navigation();
                na2.setName("新风");
                na2.setType(6);
                dbManager.save(na2);
                list.add(na2);
            }

            List<DeviceDb> airConditioners = DeviceDao.getDeviceListByType(1130);
            // Added only when devices of type 1130 exist. AlwaysOnline is not checked here, nor
            // for the two entries below.
            if ((airConditioners != null && !airConditioners.isEmpty())) {
                Navigation na3 = new Navigation();
                na3.setName("空气质量");
                na3.setType(7);
                dbManager.save(na3);
                list.add(na3);
            }

            List<DeviceDb> airCurtains = DeviceDao.getDeviceListByType(1090);
            if (airCurtains != null && !airCurtains.isEmpty()) {
                Navigation na4 = new Navigation();
                na4.setName("门窗磁");
                na4.setType(8);
                dbManager.save(na4);
                list.add(na4);
            }

            List<DeviceDb> cleanMachine = DeviceDao.getDeviceListByType(1190);
            if (cleanMachine != null && !cleanMachine.isEmpty()) {
                Navigation bedNav = new Navigation();
                bedNav.setName("智能床垫");
                bedNav.setType(12);
                dbManager.save(bedNav);
                list.add(bedNav);
            }

                // Added every time, whatever devices exist.
                Navigation na5 = new Navigation();
                na5.setName("布防");
                na5.setType(9);
                dbManager.save(na5);
                list.add(na5);

                Navigation na6 = new Navigation();
                na6.setName("设置");
                na6.setType(11);
                dbManager.save(na6);
                list.add(na6);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
