/*
 * Keeps the VoiceConfig table, which marks the devices that take part in voice light control, in
 * step with the DeviceDataBase device table. initLightData rebuilds VoiceConfig by copying devices
 * of types 1030, 1031 and 1032 with enable set to 1. getVoiceConfigs and getMainLights call it
 * when the table reads as empty, then join VoiceConfig back to DeviceDataBase by devId to fill in
 * names, types and other device fields. setEnable changes one row, and the other methods add,
 * delete, count or filter rows. Database errors are printed rather than thrown.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.entity.VoiceConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

/**
 * 语音灯光配置模块
 * 
 */
public class VoiceConfigDao {
    private final static String TAG = "BoxInfoDao";
    private Context mContext = null;
    /**
     * This is the voice text written into every row that initLightData creates, and
     * getVoiceConfigListByVoiceText can filter on it.
     */
    public static final String VOICE_TEXT_LIGHT = "开关灯";// 语音灯光控制语音语义
    

    /**
     * These are the values of the enable column. initLightData inserts rows with 1, and
     * getLightDeviceList returns only rows whose enable is 1.
     */
    public final static int ENABLE = 1;
    public final static int DISABLE = 0;

    public VoiceConfigDao(Context context) {
        this.mContext = context;
    }

    // 数据库操作------------------------------------------------

    /**
     * 新增一条语音配置
     * 
     * @param obj
     * @return
     */
    public static boolean add(VoiceConfig obj) {
        boolean bRet = true;
        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        try {
            try {
                devUtil.save(obj);
            } catch (DbException e) {
                e.printStackTrace();
                bRet = false;
            }

        } finally {
        }

        return bRet;
    }

    /**
     * 获取语音配置列表，为空时先初始化语音配置表
     * 
     * @return
     */
    public List<VoiceConfig> getVoiceConfigs() {
        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        StringBuilder sb = new StringBuilder();
        // The left join keeps every VoiceConfig row even when no device has its devId. Such rows
        // come back with null device columns, including b.devId, because devId is read from the
        // device side.
        sb.append("select a.enable,b.* from VoiceConfig a left join DeviceDataBase b on a.devId = b.devId");
        Cursor cursor = null;
        try {
            cursor = devUtil.execQuery(sb.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<VoiceConfig> arrayList = null;

        // The getCount guard leaves arrayList null on an empty result, and that null triggers the
        // rebuild below.
        if (null != cursor && cursor.getCount() > 0) {
            arrayList = new ArrayList<VoiceConfig>();
            while (cursor.moveToNext()) {
                VoiceConfig config = new VoiceConfig();
                int idx = cursor.getColumnIndex("devId");
                config.setDevId(cursor.getString(idx));
                // devId is read from the joined device row, so a config whose device no longer
                // exists reads as empty and is skipped.
                if(TextUtils.isEmpty(config.getDevId())){
                    continue;
                }
                String devName = "";
                String strDevName = cursor.getString(cursor.getColumnIndex("name"));
                String strAliasName = cursor.getString(cursor.getColumnIndex("alias"));
                // The alias wins when it is not empty. For example, alias "Hall" with name "Lamp
                // 1" gives "Hall", and a null alias gives "Lamp 1".
                devName = TextUtils.isEmpty(strAliasName) ? strDevName : strAliasName;
                config.setDevName(devName);
                idx = cursor.getColumnIndex("type");
                config.setType(cursor.getInt(idx));
                idx = cursor.getColumnIndex("enable");
                config.setEnable(cursor.getInt(idx));
                arrayList.add(config);
            }
        }
        // The first cursor is closed here so it is not left open while initLightData rewrites the
        // table.
        if (null != cursor) {
            cursor.close();
            cursor = null;
        }
        // If nothing usable came back, the table is rebuilt from the device table and the same
        // join runs once more. This includes the case where every row was skipped for an empty
        // devId, which leaves the list empty but not null. If the second query also finds nothing,
        // null is returned.
        if(arrayList == null || arrayList.isEmpty()){
            initLightData(); // 初始化语音配置表
            try {
                cursor = devUtil.execQuery(sb.toString());
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (null != cursor && cursor.getCount() > 0) {
                arrayList = new ArrayList<VoiceConfig>();
                while (cursor.moveToNext()) {
                    VoiceConfig config = new VoiceConfig();
                    int idx = cursor.getColumnIndex("devId");
                    config.setDevId(cursor.getString(idx));
                    String devName = "";
                    String strDevName = cursor.getString(cursor.getColumnIndex("name"));
                    String strAliasName = cursor.getString(cursor.getColumnIndex("alias"));
                    devName = TextUtils.isEmpty(strAliasName) ? strDevName : strAliasName;
                    config.setDevName(devName);
                    idx = cursor.getColumnIndex("type");
                    config.setType(cursor.getInt(idx));
                    idx = cursor.getColumnIndex("enable");
                    config.setEnable(cursor.getInt(idx));
                    arrayList.add(config);
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 获取包含有开关功能的设备
     * 
     * @return List<DeviceDb>
     */
    public List<DeviceDb> getMainLights() {

        // A rebuild happens only when VoiceConfig has no rows at all. A failed findAll also counts
        // as 0. A table whose rows are all disabled is left as it is and gives an empty device
        // list.
        int count = getVoiceConfigListCount();
        if (count == 0) {
            initLightData(); // 初始化
        }
        return getLightDeviceList();

    }

    /**
     * 初始化语音配置数据
     * 
     * @return
     */
    public boolean initLightData() {

        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        boolean bRet = true;

        StringBuilder sb = new StringBuilder();

        sb.append("INSERT INTO VoiceConfig (voiceText,devId,devName,type,enable) ");
        // Copies every device of type 1030, 1031 or 1032 into VoiceConfig. Each copy gets the
        // fixed voice text, the device name as devName and enable 1. Devices of other types get no
        // row.
        sb.append("select '" + VOICE_TEXT_LIGHT + "',devId,name,type,1 from DeviceDataBase Where type = " + 1030);
        sb.append(" or type = " + 1032);
        sb.append(" or type = " + 1031);

        try {
            TableEntity<VoiceConfig> table = devUtil.getTable(VoiceConfig.class);

            // Saving an empty entity and then deleting every VoiceConfig row leaves the table
            // empty before the copy. Repeated calls therefore replace rows instead of adding
            // duplicates. Errors in this step are only printed, so the insert is still attempted.
            try {
                devUtil.save(table.createEntity());
                devUtil.delete(VoiceConfig.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The method returns false only if getTable or this insert fails.
            devUtil.execNonQuery(sb.toString());
            LogUtils.d(TAG, "initLightData:" + sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * 删除全部数据
     * 
     */
    public void deleteAll() {
        DbManager devUtil = DatabaseUtils.DeviceDbUtils();

        try {
            try {
                devUtil.delete(VoiceConfig.class);
            } catch (DbException e) {
                e.printStackTrace();
            }

        } finally {
        }
    }

    /**
     * 删除
     * 
     * @param devId
     */
    public static void deleteByDevId(String devId) {

        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        try {
            try {
                // Removes every row with this devId. Errors are printed and not reported to the
                // caller.
                devUtil.delete(VoiceConfig.class, WhereBuilder.b("devId", "=", devId));
            } catch (DbException e) {
                e.printStackTrace();
            }

        } finally {
        }

    }

    /**
     * 设置灯光开关状态是否参与语音控制
     * 
     * @param devId
     * @param enable
     */
    public void setEnable(String devId, int enable) {

        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        try {
            // 查询设备是否存在
            VoiceConfig config = devUtil.selector(VoiceConfig.class).where("devId", "=", devId).findFirst();
            // Only the first row with this devId is changed. An unknown devId is ignored, and no
            // row is created for it.
            if (null != config) {
                config.setEnable(enable);
                devUtil.saveOrUpdate(config);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取语音开关灯配置表数据总量
     * @return
     */
    public int getVoiceConfigListCount() {
        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        List<VoiceConfig> arrayList = null;
        try {
            try {
                // Loads every row just to count them. A DbException leaves the list null, which is
                // returned as 0.
                arrayList = devUtil.findAll(VoiceConfig.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
        }

        return null == arrayList ? 0 : arrayList.size();
    }

    /**
     * 获取语音配置列表
     * 
     * @param type 
     * @return
     */
    public List<VoiceConfig> getVoiceConfigListByType(int type) {

        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        List<VoiceConfig> arrayList = null;
        try {
            try {
                // Returns null if the query throws a DbException.
                arrayList = devUtil.selector(VoiceConfig.class).where("type", "=", type).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
        }

        return arrayList;
    }

    /**
     * 获取语音开关灯配置表
     * @param voiceText
     * @return
     */
    public List<VoiceConfig> getVoiceConfigListByVoiceText(String voiceText) {

        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        List<VoiceConfig> arrayList = null;
        try {
            try {
                // Returns null if the query throws a DbException.
                arrayList = devUtil.selector(VoiceConfig.class).where("voiceText", "=", voiceText).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
        }

        return arrayList;
    }
    
    /**
     * elp：获取满足条件的主页灯光设备列表
     * 
     * @return
     */
    public List<DeviceDb> getLightDeviceList() {
        DbManager devUtil = DatabaseUtils.DeviceDbUtils();
        StringBuilder sb = new StringBuilder();
        // Only enabled rows are joined, and every field is read from the device side. A config
        // whose device is missing therefore yields a DeviceDb with empty or zero fields.
        sb.append("select b.* from VoiceConfig a left join DeviceDataBase b on a.devId = b.devId where a.enable=1");

        List<DeviceDb> lstVoiceConfig = null;
        try {
            Cursor cursor;
            try {
                cursor = devUtil.execQuery(sb.toString());
                // A non-null cursor always produces a list, which may be empty. The list stays
                // null only when the query throws.
                if (cursor != null) {
                    lstVoiceConfig = new ArrayList<DeviceDb>();
                    while (cursor.moveToNext()) {
                        DeviceDb OffLineDevice = new DeviceDb();

                        int idx = cursor.getColumnIndex("devId");
                        String devId = cursor.getString(idx);
                        idx = cursor.getColumnIndex("name");
                        String devName = cursor.getString(idx);

                        idx = cursor.getColumnIndex("type");
                        int type = cursor.getInt(idx);

                        idx = cursor.getColumnIndex("macAddr");
                        String macAddr = cursor.getString(idx);

                        idx = cursor.getColumnIndex("boxId");
                        String boxId = cursor.getString(idx);

                        idx = cursor.getColumnIndex("brightness");
                        int brightness = cursor.getInt(idx);

                        idx = cursor.getColumnIndex("alias");
                        String alias = cursor.getString(idx);

                        // Uses the same alias-over-name rule as getVoiceConfigs, stored as the
                        // name of the returned DeviceDb.
                        String devAlias = TextUtils.isEmpty(alias) ? devName : alias;
                        OffLineDevice.setBrightness(brightness);
                        OffLineDevice.setName(devAlias);
                        OffLineDevice.setDevId(devId);
                        OffLineDevice.setType(type);
                        OffLineDevice.setMacAddr(macAddr);
                        OffLineDevice.setBoxId(boxId);
                        lstVoiceConfig.add(OffLineDevice);
                    }
                    cursor.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
        }
        return lstVoiceConfig;
    }
}
