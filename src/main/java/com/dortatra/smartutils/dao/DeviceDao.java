/*
 * Reads and writes device rows through the xUtils DbManager returned by
 * DatabaseUtils.DeviceDbUtils(), which every method fetches afresh, so the static lookups need no
 * DeviceDao instance. The lookups filter the DeviceDb table by device id, MAC, name, type, region,
 * box or page. Most of them catch DbException and NumberFormatException, print the stack trace and
 * return null, or whatever was assigned before the failure. update merges a caller's partial
 * object into the stored row found by devId before saving, while saveOrupdate writes the given
 * object as it is. The int constants hold status codes, type codes matched against the type
 * column, and network codes that NetworkToString turns into labels.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.LogUtils;

import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 设备表数据库处理类
 */
public class DeviceDao {

    /**
     * Log tag used by update for its success and error lines.
     */
    private static final String TAG = "DeviceDao";

    /**
     * Status codes held in a device's status field; update copies the caller's status over the
     * stored one unconditionally.
     */
    public static final int Dev_STATUS_eUnused = 0;         /* 该状态为初始状态，不可用 */
    public static final int Dev_STATUS_eNew = 1;            /* 该状态用来表示为新收到的广播请求添加的设备，在此状态下不能控制该设备 */
    public static final int Dev_STATUS_eDisconnect = 2;     /* 设备在网络中不可用，但设备还在网络中 */
    public static final int Dev_STATUSe_Connecting = 3;     /* 设备正在建立SESS连接状态 */
    public static final int Dev_STATUS_eConnected = 4;      /* 设备已连接 */
    public static final int Dev_STATUS_eReject = 5;         /* 拒绝向服务器发送的数据 */
    public static final int Dev_STATUS_eLossconnect = 6;    /* 设备长连接断开*/
    public static final int Dev_STATUS_eUnused1 = 255;      /* 该状态为初始状态，不可用 */

    /**
     * Type codes are compared against the integer type column by the lookups below, such as
     * getLightList and getAirConditionerList, and by the switches in devTypeToString and
     * getTypeName.
     */
    public static final int DEV_TYPE_SENSOR_HUB =   1010;           /* 智能面板 */
    public static final int DEV_TYPE_SWITCH =       1020;           /* 智能调光器 */
    public static final int DEV_TYPE_LIGHT =        1030;           /* 智能插座 */
    public static final int DEV_TYPE_LIGHT_BRIGHTNESS = 1031;       /* 山地平台智能调光器 */
    public static final int DEV_TYPE_LIGHT_RELAY =  1032;           /* 调光器底层 */
    public static final int DEV_TYPE_LIGHT_BLUE =   1035;       /* 蓝光山地平台调光器底层 */
    public static final int DEV_TYPE_LIGHT_BLUE_SW = 1034;       /* 蓝光山地平台智能调光器 */
    public static final int DEV_TYPE_LIGHT_EIGHT=   1033;       /* 智能8路调光器 */
    public static final int DEV_TYPE_AIRCON  =      1050;           /* 智能空调 */
    public static final int DEV_TYPE_AIRCON_PEER =  1080;           /* 中央空调 */
    public static final int DEV_TYPE_CURTAIN =      1040;           /* 智能窗帘 */
    public static final int DEV_TYPE_AIR_SERVICE =  5010;          /* 生命维持系统*/
    public static final int DEV_TYPE_FLOOR_HEATING= 1060;           /* 地暖 */
    public static final int DEV_TYPE_FRESH_AIR =    1070;           /* 新风 */
    public static final int DEV_TYPE_DOOR_SENSOR =  1090;           /* 开关门 */
    public static final int DEV_TYPE_CUPBOARD =     1160;           /* 酒柜 */
    /**
     * Shares the value 1160 with DEV_TYPE_CUPBOARD, so a query on either constant returns the rows
     * of both; getRemoteControl uses this one.
     */
    public static final int DEV_TYPE_CONTROL =      1160;           /* 智能红外遥控器 */
    /**
     * 1121 is distinct from DEV_TYPE_INFRARED (1120), so the two are separate rows in a type
     * query.
     */
    public static final int DEV_TYPE_THREE_ONE_DEV = 1121;          //三合一人体传感器
    public static final int DEV_TYPE_INFRARED =     1120;           //智能红外
    public static final int DEV_TYPE_BOX =          1000;           /* 智能集控盒子 */
    public static final int DEV_TYPE_INFRAREDTRANS =1011;           /* 智能红外转发盒子 */
    public static final int DEV_TYPE_BIO_RADAR =    1210;           /* 生物雷达 */
    public static final int DEV_TYPE_GAS_SENSOR =   1220;           /* 燃气 */
    public static final int DEV_TYPE_MATTRESS   =   1190;           /* 智能床垫 */
    public static final int DEV_TYPE_RAIN_SENSOR =  1230;           /* 雨滴 */
    public static final int DEV_TYPE_WINDOW_PUSHER= 1200;           /* 电动推窗器*/
    public static final int DEV_TYPE_PROJECT =      1100;           /* 智能投影仪*/
    public static final int DEV_TYPE_VIDEO =        1150;           /* 智能监控 */
    public static final int DEV_TYPE_WATER_PURIFIER=1170;           /* 净水器 */
    public static final int DEV_TYPE_SHOCK_SENSOR = 1140;           /* 震动传感器 */
    public static final int DEV_TYPE_AIR_CLEANER =  1110;           /* 空气净化器 */
    public static final int DEV_TYPE_AIR_CLEANER_2 =1180;          /* 空气净化器 2 */
    /**
     * Same value, 1120, as DEV_TYPE_INFRARED, so both names select the same rows.
     */
    public static final int DEV_TYPE_BODY_INDUCTION=1120;           /* 3合1人体感应器底层 */
    public static final int DEV_TYPE_NOISE_SENSOR = 1240;           /* 噪声传感器 */
    public static final int DEV_TYPE_SINGLEBIO_RADAR_BATHROOM = 1250;   /* 单双人卫生间生物雷达 */
    public static final int DEV_TYPE_SMART_SHOES =  1260;           /* 智能鞋柜*/
    public static final int DEV_TYPE_AIR_RADIO =    1130;           /* 空气检测仪 */

    /**
     * getDeviceListExcludeGateway and getDeviceListExcludeType exclude only this gateway code;
     * rows of type 2010 or 2011 are still returned.
     */
    public static final int DEV_TYPE_BLU_GATEWAY =  8020;           /* 智能网关 */
    public static final int DEV_TYPE_SENSOR_HUB_NEW =2010;          /* 感应开关，网关 */
    public static final int DEV_TYPE_NETWORK_SWITCH  =2011;         /* 输出型继电器网关 */
    public static final int DEV_SERVICE_PHONE =     6010;           /* 服务电话号码*/

//    -> 1 = Zigbee, 2 = Bluetooth, 3 = Ethernet, 4 = Wifi
    public static final int ZIGBEE_NETWORK = 1;
    /**
     * These four codes are compared against a device's netType in getDeviceByType(int, int) and
     * are turned into labels by NetworkToString.
     */
    public static final int BLE_NETWORK = 2;
    public static final int ETHERNET_NETWORK = 3;
    public static final int WIFI_NETWORK = 4;

    private Context mContext = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public DeviceDao(Context context) {
        // The stored context is not needed by any query here, since each one reaches the database
        // through DatabaseUtils.DeviceDbUtils().
        this.mContext = context;
    }

    /**
     * 功  能：更新数据库中某一条记录
     * 参  数： DeviceDb
     * 返回值：
     */
    public boolean update(DeviceDb deviceDbUpdate) {
        // Merges the caller's values into the stored row instead of saving the caller's object, so
        // that columns not copied below, such as macAddr or type, keep their stored values.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        boolean ret;
        /* 修改数据库中的记录成功，返回true */
        DeviceDb deviceDb = this.getDeviceInfoByDevId(deviceDbUpdate.getDevId());
        if (deviceDb == null) {
            return false;
        }
        try {
            // Reference fields are copied only when non-null, so a caller can leave bindSw1,
            // bindSw2, alias, curtianCfg and infrared null to keep the stored values.
            if(deviceDbUpdate.getBindSw1() != null){
                deviceDb.setBindSw1(deviceDbUpdate.getBindSw1());
            }
            if(deviceDbUpdate.getBindSw2() != null){
                deviceDb.setBindSw2(deviceDbUpdate.getBindSw2());
            }
            // -1 marks "icon not given"; any other value, 0 included, replaces the stored icon.
            if(deviceDbUpdate.getIcon() != -1){
                deviceDb.setIcon(deviceDbUpdate.getIcon());
            }
            if(deviceDbUpdate.getAlias() != null){
                deviceDb.setAlias(deviceDbUpdate.getAlias());
            }
            // From here on, the numeric and state fields are copied without any check, so a caller
            // that leaves one at its default overwrites the stored value with that default, for
            // example a brightness of 0.
            deviceDb.setBrightness(deviceDbUpdate.getBrightness());
            deviceDb.setCO2(deviceDbUpdate.getCO2());
            deviceDb.setColor(deviceDbUpdate.getColor());
            deviceDb.setCurtainState(deviceDbUpdate.getCurtainState());
            if(deviceDbUpdate.getCurtianCfg() != null){
                deviceDb.setCurtianCfg(deviceDbUpdate.getCurtianCfg());
            }
            deviceDb.setDimmer(deviceDbUpdate.getDimmer());
            deviceDb.setHumidity(deviceDbUpdate.getHumidity());
            if(deviceDbUpdate.getInfrared() != null){
                deviceDb.setInfrared(deviceDbUpdate.getInfrared());
            }
            deviceDb.setMode(deviceDbUpdate.getMode());
            deviceDb.setPir(deviceDbUpdate.getPir());
            deviceDb.setPM25(deviceDbUpdate.getPM25());
            deviceDb.setSetTemp(deviceDbUpdate.getSetTemp());
            deviceDb.setState(deviceDbUpdate.getState());
            deviceDb.setStatus(deviceDbUpdate.getStatus());
            deviceDb.setSw(deviceDbUpdate.getSw());
            deviceDb.setTEMP(deviceDbUpdate.getTEMP());
            deviceDb.setTemperature(deviceDbUpdate.getTemperature());
            deviceDb.setVOC(deviceDbUpdate.getVOC());
            deviceDb.setWind(deviceDbUpdate.getWind());
            deviceDb.setWipe(deviceDbUpdate.getWipe());
            deviceDb.setVisible(deviceDbUpdate.getVisible());
            // The merged row is written back; a DbException here is caught below, and the method
            // then reports false.
            db.saveOrUpdate(deviceDb);
            ret = true;
            LogUtils.d(TAG, "==add==success");
        } catch (DbException e) {
            /* 数据库操作异常 */
            e.printStackTrace();
            ret = false;
            LogUtils.d(TAG, "==add==error");
        }
        return ret;
    }

    /**
     * Unlike update, the given object is saved as it is, with no merge and no lookup first. It
     * returns true when saveOrUpdate completes and false on a DbException.
     */
    public boolean saveOrupdate(DeviceDb deviceDb) {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        boolean ret;
        /* 修改数据库中的记录成功，返回true */
        try {
            db.saveOrUpdate(deviceDb);
            ret = true;
        } catch (DbException e) {
            /* 数据库操作异常 */
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
	
    //-------------------------------------------数据库操作--------------------------------------------
    /**
     * 通过deviceid获取相应的DeviceDb数据库的类，如果deviceid的记录不存在，返回null
     *
     * @param deviceId 设备id
     * @return DeviceDb: 返回deviceid得到的数据库类，当设备id不存在时，返回null.
     */
    public DeviceDb getDeviceInfoByDevId(String deviceId) {
        // The inner catch turns a DbException into a null result, so callers cannot tell a missing
        // devId from a database error. The outer try and finally do nothing extra.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            DeviceDb deviceDbInfo = null;
            try {
                deviceDbInfo = db.selector(DeviceDb.class)
                        .where("devId", "=", deviceId)
                        .findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            return deviceDbInfo;
        } finally {
        }
    }

    // 根据type返回某一类设备信息列表
    public List<DeviceDb> getDevicesByType(int type) {
        // Runs the same type query as getDeviceListByType and getRelayList; null is returned only
        // on an exception.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            List<DeviceDb> deviceDbInfo = null;
            deviceDbInfo = db.selector(DeviceDb.class)
                    .where("type", "=", type)
                    .findAll();
            return deviceDbInfo;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }

    // 根据type返回某一类设备信息列表
    public static DeviceDb getDeviceByType(int type) {
        // Despite the list-style comment, this returns only the first row whose type matches, or
        // null when there is none or on an error.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            DeviceDb deviceDbInfo = null;
            deviceDbInfo = db.selector(DeviceDb.class)
                    .where("type", "=", type)
                    .findFirst();
            return deviceDbInfo;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }

    /**
     * 通过deviceid获取相应的DeviceDb数据库的类，如果deviceid的记录不存在，返回null
     *
     * @param deviceId 设备id
     * @return DeviceDb: 返回deviceid得到的数据库类，当设备id不存在时，返回null.
     * 不用context传参
     */
    public static DeviceDb getDeviceByDeviceId(String deviceId) {
        // Static twin of getDeviceInfoByDevId: the same devId query, returning the first match or
        // null.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            DeviceDb deviceDbInfo = null;
            deviceDbInfo = db.selector(DeviceDb.class)
                    .where("devId", "=", deviceId)
                    .findFirst();
            return deviceDbInfo;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }

    /**
     * 通过deviceId列表获取相应的DeviceDb数据库的类，如果deviceId列表对应的的记录不存在，返回null
     *
     * @param strDeviceIdList 设备ID列表
     * @return List<DeviceDb>: 返回strDeviceIdList得到的数据库类列表，当设备id不存在时，返回null.
     */
    public List<DeviceDb> getDeviceByDeviceIdList(String[] strDeviceIdList) {
        // The whole array is passed to an "in" condition, so one query fetches every row whose
        // devId is any of the given ids; ids with no row are simply absent from the result.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        LogUtils.d("UpLoadDeviceStatus", "getDeviceByDeviceIdList===strDeviceIdList:"+strDeviceIdList);
        try {
            List<DeviceDb> deviceDbInfoList = db
                    .selector(DeviceDb.class)
                    .where("devId","in",strDeviceIdList)
                    .findAll();
            return deviceDbInfoList;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }


    /**
     * 通过macAddr获取相应的DeviceDb数据库的类，如果macAddr的记录不存在，返回null
     *
     * @param macAddr 设备mac地址
     * @return DeviceDb: 返回macAddr得到的数据库类，当记录不存在时，返回null.
     * 不用context传参
     */
    public static DeviceDb getDeviceByMacaddr(String macAddr) {
        // A null MAC returns null before any query is run.
        if (macAddr == null) {
            return null;
        }
        DbManager db = DatabaseUtils.DeviceDbUtils();
        DeviceDb deviceDbInfo = null;
        List<DeviceDb> deviceDbList = null;
        try {
            deviceDbList = db.selector(DeviceDb.class)
                    .where("macAddr", "=", macAddr)
                    .findAll();
            // The query already filters on macAddr, so the first row normally passes the equals
            // check and is returned. If the loop ends without a match, deviceDbInfo still holds
            // the last row read, and that row is what gets returned; an empty list leaves it null.
            if (deviceDbList != null && deviceDbList.size() > 0) {
                for (int i = 0; i < deviceDbList.size(); i++) {
                    deviceDbInfo = deviceDbList.get(i);
                    if (macAddr.equals(deviceDbInfo.getMacAddr())) {
                        return deviceDbInfo;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return deviceDbInfo;
    }

    /**
     * 通过deviceName获取相应的DeviceDb数据库的类（匹配name或alias），如果记录不存在，返回null
     *
     * @param deviceName 设备名称
     * @return DeviceDb: 返回deviceName得到的数据库类，当记录不存在时，返回null.
     */
    public DeviceDb getDeviceByDeviceName(String deviceName) {
        // Matches the name column or the alias column, so a user-given alias finds the device as
        // well; the first such row wins.
        if (deviceName == null) {
            return null;
        }
        DbManager db = DatabaseUtils.DeviceDbUtils();
        DeviceDb deviceDbInfo = null;
        try {
            deviceDbInfo = db.selector(DeviceDb.class)
                    .where("name", "=", deviceName).or("alias", "=", deviceName)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return deviceDbInfo;
    }

    /**
     * Queries the deviceName column, not the name or alias columns that getDeviceByDeviceName
     * uses; returns the first match, or null on no match, null input or error.
     */
    public static DeviceDb getDeviceByACName(String ACName) {
        if (ACName == null) {
            return null;
        }
        DbManager db = DatabaseUtils.DeviceDbUtils();
        DeviceDb deviceDbInfo = null;
        try {
            deviceDbInfo = db.selector(DeviceDb.class)
                    .where("deviceName", "=", ACName)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return deviceDbInfo;
    }

    /**
     * 通过deviceName和设备类型获取相应的DeviceDb数据库的类
     *
     * @param deviceName 设备名称
     * @param type       设备类型
     * @return DeviceDb: 名称匹配的记录；无匹配时返回最后遍历到的记录，列表为空时返回null.
     */
    public DeviceDb getDeviceByDeviceName(String deviceName, int type) {
        // Example: with type 1030 and rows named A, B and C, the name "B" returns the B row, while
        // the name "Z" falls through the loop and returns the C row, the last one read.
        if (deviceName == null) {
            return null;
        }
        DbManager db = DatabaseUtils.DeviceDbUtils();
        DeviceDb deviceDbInfo = null;
        List<DeviceDb> deviceDbList = null;
        try {
            deviceDbList = db.selector(DeviceDb.class)
                    .where("type", "=", type)
                    .findAll();
            if (deviceDbList != null && deviceDbList.size() > 0) {
                for (int i = 0; i < deviceDbList.size(); i++) {
                    deviceDbInfo = deviceDbList.get(i);
                    if (deviceName.equals(deviceDbInfo.getName())) {
                        return deviceDbInfo;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return deviceDbInfo;
    }




    /**
     * 从表中读取所有设备
     *
     * @return List<DeviceDb> 返回所有设备列表信息
     * 不用context传参
     */
    public static List<DeviceDb> getAllDeviceList() {
        // Reads the whole table unfiltered; the result is null only when an exception was caught.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.findAll(DeviceDb.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 获取除网关外的所有设备
     *
     * @return List<DeviceDb> 设备列表信息
     */
    public static List<DeviceDb> getDeviceListExcludeGateway() {
        // Keeps every type except the gateway code 8020.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "<>", DeviceDao.DEV_TYPE_BLU_GATEWAY)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 根据regionId获取设备列表
     *
     * @return List<DeviceDb>
     */
    public List<DeviceDb> getDeviceListByRegionId(int regionId) {
        // Returns every device whose regionId equals the argument, or null after a caught
        // exception.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("regionId", "=", regionId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * pageNo counts from 1: the offset is (pageNo - 1) * pageSize, so pageNo 3 with pageSize 20
     * skips 40 rows and returns up to 20 rows, the 41st to the 60th.
     */
    public List<DeviceDb> getDeviceListByPage(int pageNo, int pageSize) {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .limit(pageSize)
                    .offset((pageNo - 1) * pageSize)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 根据type和网络类型获取设备对象，不存在时返回新建的空对象
     *
     * @return DeviceDb
     */
    public DeviceDb getDeviceByType(int meshDevType, int nativeNavType) {

        /* 设置数据库 */
        DbManager db = DatabaseUtils.DeviceDbUtils();

        /* 获取数据库记录 */
        List<DeviceDb> deviceDbList;
        DeviceDb deviceDb = null;
        try {
            // Loads the whole table and filters in memory, so both type and netType must match.
            // The loop stops at the first row that matches both.
            deviceDbList = db.findAll(DeviceDb.class);
            if (deviceDbList != null) {

                for (DeviceDb deviceDbIterate : deviceDbList) {
                    /* 遍历数据库 */
                    if (deviceDbIterate.getType() == meshDevType && deviceDbIterate.getNetType() == nativeNavType) {
                        /* 数据库中存在该设备，返回此记录数据库内容 */
                        deviceDb = deviceDbIterate;
                        break;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }

        // When no row matches, or an exception occurred, a new, unsaved DeviceDb is returned
        // instead of null, so callers should check its fields rather than test for null.
        if (deviceDb == null) {
            deviceDb = new DeviceDb();
        }
        return deviceDb;
    }

    /**
     * 根据type的获取设备列表
     *
     * @param meshDevType
     * @return List<DeviceDb>
     * 不用context传参
     */
    public static List<DeviceDb> getDeviceListByType(int meshDevType) {
        // Same query as getDevicesByType, but static; null is returned only after a caught
        // exception.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "=", meshDevType)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 根据type的获取继电器列表
     *
     * @param relayType
     * @return List<DeviceDb>
     * 不用context传参
     */
    public static List<DeviceDb> getRelayList(int relayType) {
        // Runs the type query with whatever code is passed; nothing here limits it to relay types.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "=", relayType)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }


    /**
     * 获取除指定类型和网关外的设备
     *
     * @return List<DeviceDb> 设备列表信息
     */
    public static List<DeviceDb> getDeviceListExcludeType(int deviceType) {
        // Both conditions must hold, so the result leaves out the given type and the gateway type
        // 8020; passing 8020 itself removes only that one type.
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "<>", deviceType)
                    .and("type", "<>", DeviceDao.DEV_TYPE_BLU_GATEWAY)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }


    /**
     * 获取所有灯光设备
     *
     * @return
     */
    public static List<DeviceDb> getLightList() {
        // Three groups joined by OR, each requiring visible = 1, pick the visible rows of type
        // 1032, 1030 or 1031; the other dimmer codes (1033, 1034, 1035) are not included.
        DbManager db = DatabaseUtils.DeviceDbUtils();

        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where(WhereBuilder.b("type", "=", DEV_TYPE_LIGHT_RELAY).and("visible", "=", 1))
                    .or(WhereBuilder.b("type", "=", DEV_TYPE_LIGHT).and("visible", "=", 1))
                    .or(WhereBuilder.b("type", "=", DEV_TYPE_LIGHT_BRIGHTNESS).and("visible", "=", 1))
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 获取全部空调设备
     *
     * @return
     */
    public static List<DeviceDb> getAirConditionerList() {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<DeviceDb> deviceList = null;

        try {
            // Returns rows of either the infrared forwarding box type (1011) or the
            // air-conditioner type (1050).
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "=", DEV_TYPE_INFRAREDTRANS)
                    .or(WhereBuilder.b("type", "=", DEV_TYPE_AIRCON))
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * 获取所有设备中的窗帘设备
     *
     * @return
     */
    public static List<DeviceDb> getCurtainList() {
        DbManager db = DatabaseUtils.DeviceDbUtils();

        List<DeviceDb> deviceList = null;

        try {
            // Only type 1040 rows are returned, visible or not, unlike getLightList.
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "=", DeviceDao.DEV_TYPE_CURTAIN)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }


    /**
     * 获取已经绑定遥控器的设备列表
     *
     * @return
     */
    public static List<DeviceDb> getRemoteControl() {
        DbManager db = DatabaseUtils.DeviceDbUtils();

        List<DeviceDb> deviceList = null;
        try {
            // Catches only DbException; the result is every row of type 1160, which takes in
            // DEV_TYPE_CUPBOARD rows too because the two constants share that value.
            deviceList = db.selector(DeviceDb.class)
                    .where("type", "=", DeviceDao.DEV_TYPE_CONTROL)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * 功  能：从表中读取所有设备列表信息
     * 参  数：
     * 返回值：List<DeviceDb> 返回所有设备列表信息
     */
    public List<DeviceDb> getDeviceList() {
        /* 连接到数据库 */
        DbManager db = DatabaseUtils.DeviceDbUtils();
        // Same full-table read as getAllDeviceList, but called on an instance; null is returned
        // after a DbException.
        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Returns the devices whose boxId equals the argument, or null after a caught exception.
     */
    public List<DeviceDb> getDeviceListByBoxId(String boxId) {
        DbManager db = DatabaseUtils.DeviceDbUtils();

        List<DeviceDb> deviceList = null;
        try {
            deviceList = db.selector(DeviceDb.class)
                    .where("boxId", "=", boxId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
        }
        return deviceList;
    }

    /**
     * Maps the network codes 1 to 4 to labels; any other value yields "error".
     */
    public static String NetworkToString(int NetworkType) {
//        -> 1 = Zigbee, 2 = Bluetooth, 3 = Ethernet, 4 = Wifi
        switch (NetworkType) {
            case ZIGBEE_NETWORK:                //设备本质上是通过zigbee网关构建的
                return "Zigbee";
            case BLE_NETWORK:                //设备本质上是通过蓝光网关构建的
                return "BLE";
            case ETHERNET_NETWORK:                //设备本质上是通过智能集控盒子构建的
                return "Ethernet";
            case WIFI_NETWORK:
                return "Wifi";
            default:
                return "error";

        }
    }

    /**
     * Both DEV_TYPE_LIGHT and DEV_TYPE_LIGHT_RELAY map to "Light", and type codes without a case
     * here, such as 1031 or 8020, fall to "error".
     */
    public static String devTypeToString(int type) {
        switch (type) {
            case DEV_TYPE_SENSOR_HUB:
                return "SensorHub";
            case DEV_TYPE_SWITCH:
                return "setSwitcher Panel";
            case DEV_TYPE_LIGHT:
                return "Light";
            case DEV_TYPE_AIRCON:
                return "Air condition";
            case DEV_TYPE_CURTAIN:
                return "Curtain";
            case DEV_TYPE_DOOR_SENSOR:
                return "door open/shut sensor";
            case DEV_TYPE_LIGHT_RELAY:
                return "Light";
            case DEV_TYPE_BOX:
                return "BOX";
            case DEV_TYPE_AIRCON_PEER:
                return "Central Air condition";
            case DEV_TYPE_FRESH_AIR:
                return "Air refreshing";
            case DEV_TYPE_FLOOR_HEATING:
                return "Floor heating";
            default:
                return "error";

        }
    }

    /**
     * Names only the four light and curtain types; every other code, DEV_TYPE_SWITCH included,
     * gives "UNKNOW".
     */
    public static String getTypeName(int type) {
        switch (type) {
            case DeviceDao.DEV_TYPE_LIGHT_BRIGHTNESS:
                return "调光灯";
            case DeviceDao.DEV_TYPE_LIGHT:
                return "开关灯";
            case DeviceDao.DEV_TYPE_LIGHT_RELAY:
                return "继电器灯";
            case DeviceDao.DEV_TYPE_CURTAIN:
                return "窗帘";
            default:
                return "UNKNOW";
        }
    }

}
