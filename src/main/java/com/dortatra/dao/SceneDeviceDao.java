/*
 * Singleton data-access object for SceneDevice rows in the user database returned by
 * PhoneDatabaseUtils.UserDbUtils(), which each database method fetches again on every call instead
 * of caching it. Writes go through the xUtils DbManager's save, saveOrUpdate and delete calls,
 * while the two detail reads run raw SQL that left-joins DeviceDataBase to add device name and
 * type. Every DbException is caught and printed, so callers learn of failure only through a false
 * return, a null list, or not at all for the void methods. A row is identified by sceneId, devId
 * and boxId together in update and deleteSceneDevice, but several deletes match on fewer of these
 * keys.
 */
package com.dortatra.dao;

import android.database.Cursor;

import com.dortatra.entity.CustomScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SceneDeviceDao {
	private static final String TAG = "SceneDeviceDao";
	/**
	 * Holder idiom: the instance is built by the JVM's class initialization the first time
	 * getInstance touches this nested class, so exactly one is created without explicit locking.
	 */
	private static class SingletonInstance {
		private static final SceneDeviceDao instance = new SceneDeviceDao();
	}
	
	/**
	 * Private so getInstance is the only way to obtain the object.
	 */
	private SceneDeviceDao() {
	}
	
	public static SceneDeviceDao getInstance() {
		return SingletonInstance.instance;
	}
	
	/**
	 * 添加一个SceneDevice
	 */
	public boolean add(SceneDevice sceneDevice) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		// Starts true and flips to false only when save throws.
		boolean result = true;
		try {
			dbManager.save(sceneDevice);
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Partial update: finds the stored row by sceneId, devId and boxId, copies each numeric field
	 * only when the incoming value is not -1, saves it, and returns false when no such row exists
	 * or the database throws. For example, incoming brightness 80 and color -1 give a stored
	 * brightness of 80 with the old color kept.
	 */
	public boolean update(SceneDevice curScnDev) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = false;
		try {
			//更新SceneDevice表
			SceneDevice curDevice =  dbManager.selector(SceneDevice.class)
					.where("sceneId", "=", curScnDev.getSceneId())
					.and("devId","=",curScnDev.getDevId())
					.and("boxId", "=", curScnDev.getBoxId()).findFirst();
			HyLogger.d(TAG,"==update sceneDevice =devId:"+curScnDev.getDevId()+"==sceneId:"+curScnDev.getSceneId());
			if(curDevice != null) {
				if(curScnDev.getBrightness() != -1) {
					curDevice.setBrightness(curScnDev.getBrightness());
				}
				if(curScnDev.getColor() != -1) {
					curDevice.setColor(curScnDev.getColor());
				}
				if(curScnDev.getMode() != -1) {
					curDevice.setMode(curScnDev.getMode());
				}
				if(curScnDev.getRunstate() != -1) {
					curDevice.setRunstate(curScnDev.getRunstate());
				}
				if(curScnDev.getRunstate2() != -1) {
					curDevice.setRunstate2(curScnDev.getRunstate2());
				}
				if(curScnDev.getSw() != -1) {
					curDevice.setSw(curScnDev.getSw());
				}
				if(curScnDev.getTemperature() != -1) {
					curDevice.setTemperature(curScnDev.getTemperature());
				}
				if(curScnDev.getWind() != -1) {
					curDevice.setWind(curScnDev.getWind());
				}
				// Unlike the numeric fields, the name has no -1 style sentinel and is always
				// overwritten, even with null.
				curDevice.setName(curScnDev.getName());
				dbManager.saveOrUpdate(curDevice);
				HyLogger.d(TAG,"==update sceneDevice success==");
				result = true;
			}
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
		
	}
	
	
	/**
	 * 添加所有SceneDevice
	 */
	public boolean addAll(List<SceneDevice> sceneDevice) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			// The whole list goes to one save call, so a failure gives a single false for the
			// batch.
			dbManager.save(sceneDevice);
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据id删除SceneDevice
	 */
	public void delete(int id) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Deletes by primary key; the method returns nothing, so a failed delete is visible
			// only in the log.
			dbManager.deleteById(SceneDevice.class,id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除情景用到的所有表的sceneId的数据
	 */
	public static void deleteCusScn(String sceneId,String seleBoxId){
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		try {
			dbManager.delete(CustomScene.class, WhereBuilder.b("sceneId", "=", sceneId).and("boxId", "=", seleBoxId));
			dbManager.delete(SceneDevice.class, WhereBuilder.b("sceneId", "=", sceneId).and("boxId", "=", seleBoxId));
			dbManager.delete(SeleCustomScene.class, WhereBuilder.b("sceneId", "=", sceneId).and("boxId", "=", seleBoxId));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据sceneId删除所有Sceneid的数据
	 */
	public boolean deleteBySceneId(String sceneId) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			// Matches on sceneId alone, so rows for that scene in every box are removed.
			dbManager.delete(SceneDevice.class, WhereBuilder.b("sceneId", "=", sceneId));
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据devId和sceneId删除数据
	 */
	public boolean deleteByDevIdAndScnId(String devId,String sceneId) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			// boxId is not part of the filter, so the device's rows for this scene are removed in
			// every box.
			dbManager.delete(SceneDevice.class, WhereBuilder.b("devId", "=", devId).and("sceneId", "=", sceneId));
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据boxId删除数据
	 */
	public boolean deleteByBoxId(String boxId) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			dbManager.delete(SceneDevice.class, WhereBuilder.b("boxId", "=", boxId));
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除所有SceneDevice
	 */
	public void deleteAll() {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Empties the table but keeps it, unlike deleteTable, which drops the table itself.
			dbManager.delete(SceneDevice.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除表
	 */
	public void deleteTable() {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		try {
			dbManager.dropTable(SceneDevice.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除一些SceneDevice
	 */
	public boolean deleteAll(List<SceneDevice> sceneDevices) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			// Deletes the rows that correspond to the given entity objects in one call.
			dbManager.delete(sceneDevices);
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text null, and each quote is doubled for an SQL
		// literal; for example O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 根据sceneId获取 对应sceneId ，客户端host的所有设备情景数据
	 * @param sceneId
	 * @param customBoxId
	 */
    public static List<SceneDevice> getCustomScnDevByScnBoxId(String sceneId,String customBoxId){
        DbManager dBManager = PhoneDatabaseUtils.UserDbUtils();
        List<SceneDevice> sceneDevList = null;
        StringBuilder sb = new StringBuilder();
		// Both inputs are passed through escapeSql because they are pasted into the SQL text
		// rather than bound as arguments.
		String sql ="select a.*,b.alias,b.name,b.type from SceneDevice a "
				+ "left join DeviceDataBase b on a.[devId]=b.[devId] and a.[boxId]=b.[boxId] "
				+ "where a.sceneId='"+escapeSql(sceneId)+"' and a.customBoxId='"+escapeSql(customBoxId)+"'";
        sb.append(sql);
        Cursor cursor = null;

        try {
			cursor = dBManager.execQuery(sb.toString());


            if (cursor == null)  return sceneDevList;

            sceneDevList = new ArrayList<SceneDevice>();

            // Each cursor row becomes one SceneDevice, looking up the column positions by name and
            // copying every field, including boxId, alias and customBoxId.
            while (cursor.moveToNext()) {
                SceneDevice sceneDevice = new SceneDevice();

                int index_id = cursor.getColumnIndex("id");
                int index_tem = cursor.getColumnIndex("temperature");
				int index_wind = cursor.getColumnIndex("wind");
				int index_mode = cursor.getColumnIndex("mode");
				int index_color = cursor.getColumnIndex("color");
				int index_sw = cursor.getColumnIndex("sw");
                int index_sceneId = cursor.getColumnIndex("sceneId");
                int index_brightness = cursor.getColumnIndex("brightness");
                int index_devId = cursor.getColumnIndex("devId");
                int index_runstate = cursor.getColumnIndex("runstate");
				int index_boxId = cursor.getColumnIndex("boxId");
				int index_type = cursor.getColumnIndex("type");
				int index_name = cursor.getColumnIndex("name");
				int index_alias = cursor.getColumnIndex("alias");
				int index_runstate2 = cursor.getColumnIndex("runstate2");
				int index_macaddr = cursor.getColumnIndex("macAddr");
				int index_wipe = cursor.getColumnIndex("wipe");
				int index_customBoxId = cursor.getColumnIndex("customBoxId");

				sceneDevice.setId(cursor.getInt(index_id));
				sceneDevice.setTemperature(cursor.getInt(index_tem));
				sceneDevice.setWind(cursor.getInt(index_wind));
				sceneDevice.setMode(cursor.getInt(index_mode));
				sceneDevice.setColor(cursor.getInt(index_color));
				sceneDevice.setSw(cursor.getInt(index_sw));
				sceneDevice.setSceneId(cursor.getString(index_sceneId));
				sceneDevice.setBrightness(cursor.getInt(index_brightness));
				sceneDevice.setDevId(cursor.getString(index_devId));
				sceneDevice.setRunstate(cursor.getInt(index_runstate));
				sceneDevice.setBoxId(cursor.getString(index_boxId));
				sceneDevice.setType(cursor.getInt(index_type));
				sceneDevice.setName(cursor.getString(index_name));
				sceneDevice.setAlias(cursor.getString(index_alias));
				sceneDevice.setRunstate2(cursor.getInt(index_runstate2));
				sceneDevice.setMacAddr(cursor.getString(index_macaddr));
				sceneDevice.setWipe(cursor.getInt(index_wipe));
				sceneDevice.setCustomBoxId(cursor.getString(index_customBoxId));
                sceneDevList.add(sceneDevice);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }finally {
			try{cursor.close();}catch (Exception e){e.printStackTrace();}
		}
        return sceneDevList;
    }

	/**
	 * 根据sceneId获取 对应sceneId ，网关的所有设备情景数据
	 * @param sceneId
	 * @param boxId
	 */
	public static List<SceneDevice> getScnDevDetailByScnBoxId(String sceneId,String boxId){
		DbManager dBManager = PhoneDatabaseUtils.UserDbUtils();
		List<SceneDevice> sceneDevList = null;
		StringBuilder sb = new StringBuilder();
		String sql ="select a.*,b.name,b.type from SceneDevice a " +
				"left join DeviceDataBase b on a.[devId]=b.[devId] and a.[boxId]=b.[boxId]" +
				" where a.sceneId='"+escapeSql(sceneId)+"' and b.boxId='"+escapeSql(boxId)+"'";
		Cursor cursor = null;
		sb.append(sql);

		try {
			cursor = dBManager.execQuery(sb.toString());
			if (cursor == null)  return sceneDevList;

			sceneDevList = new ArrayList<SceneDevice>();

			while (cursor.moveToNext()) {
				SceneDevice sceneDevice = new SceneDevice();

				int index_id = cursor.getColumnIndex("id");
				int index_tem = cursor.getColumnIndex("temperature");
				int index_wind = cursor.getColumnIndex("wind");
				int index_mode = cursor.getColumnIndex("mode");
				int index_color = cursor.getColumnIndex("color");
				int index_sw = cursor.getColumnIndex("sw");
				int index_sceneId = cursor.getColumnIndex("sceneId");
				int index_brightness = cursor.getColumnIndex("brightness");
				int index_devId = cursor.getColumnIndex("devId");
				int index_runstate = cursor.getColumnIndex("runstate");
				int index_name = cursor.getColumnIndex("name");
				int index_type = cursor.getColumnIndex("type");
				int index_runstate2 = cursor.getColumnIndex("runstate2");
				int index_macaddr = cursor.getColumnIndex("macAddr");
				int index_wipe = cursor.getColumnIndex("wipe");
				// Type is read before the other columns so excluded rows are skipped without
				// building a device.
				int type = cursor.getInt(index_type);
				if(type == 1130 || type == 1020) //这两种设备类型不在情景中展示
					continue;

				// This mapping leaves boxId, alias and customBoxId unset, unlike the client-host
				// query.
				sceneDevice.setId(cursor.getInt(index_id));
				sceneDevice.setTemperature(cursor.getInt(index_tem));
				sceneDevice.setWind(cursor.getInt(index_wind));
				sceneDevice.setMode(cursor.getInt(index_mode));
				sceneDevice.setColor(cursor.getInt(index_color));
				sceneDevice.setSw(cursor.getInt(index_sw));
				sceneDevice.setSceneId(cursor.getString(index_sceneId));
				sceneDevice.setBrightness(cursor.getInt(index_brightness));
				sceneDevice.setDevId(cursor.getString(index_devId));
				sceneDevice.setRunstate(cursor.getInt(index_runstate));
				sceneDevice.setName(cursor.getString(index_name));
				sceneDevice.setType(cursor.getInt(index_type));
				sceneDevice.setRunstate2(cursor.getInt(index_runstate2));
				sceneDevice.setMacAddr(cursor.getString(index_macaddr));
				sceneDevice.setWipe(cursor.getInt(index_wipe));
				sceneDevList.add(sceneDevice);

			}

		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			try{cursor.close();}catch (Exception e){e.printStackTrace();}
		}
		return sceneDevList;
	}

	/**
	 * 获取所有SceneDevice
	 */
	public List<SceneDevice> getAllScnDevList() {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		List<SceneDevice> sceneDevices = null;
		try {
			sceneDevices = dbManager.findAll(SceneDevice.class);
			if(sceneDevices != null) {
				sceneDevices.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return sceneDevices;
	}
	
	//删除指定的SceneDevice记录
    public void deleteSceneDevice(SceneDevice delscene){
    	DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
    	try {
    		dbManager.delete(SceneDevice.class, WhereBuilder.b("devId", "=", delscene.getDevId()).and("sceneId", "=", delscene.getSceneId()).and("boxId","=",delscene.getBoxId()));
		} catch (DbException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Static counterpart that removes every device for one scene within a single box, returning
	 * false only if the delete throws.
	 */
	public static boolean deleteByBoxIdAndScnId(String boxId,String scnId) {
		DbManager dbManager = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			dbManager.delete(SceneDevice.class, WhereBuilder.b("boxId", "=", boxId).and("sceneId", "=", scnId));
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	
}
