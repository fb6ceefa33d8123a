/*
 * Stores timer settings as SetTimeInfo rows through an xUtils DbManager fetched from
 * PhoneDatabaseUtils.UserDbUtils() on each call. Timer-id based methods first call
 * getSetTimeInfoByTimeId and then act on the stored record it returns, so add merges into an
 * existing row while update passes its argument straight to saveOrUpdate. Failures are caught as
 * DbException and printed; boolean methods turn them into false, lookups into null, and the void
 * methods give the caller no signal.
 */
package com.dortatra.dao;

import com.dortatra.smartutils.entity.SetTimeInfo;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SetTimeInfoDao {
	private static final String TAG = "SetTimeInfoDao";

	private static class SingletonInstance {
		/**
		 * Created once, when getInstance first loads this holder class.
		 */
		private final static SetTimeInfoDao instance = new SetTimeInfoDao();
	}

	private SetTimeInfoDao() {
	}

	public static SetTimeInfoDao getInstance() {
		return SingletonInstance.instance;
	}

	/**
	 * 保存单个定时设置信息.
	 * <p>若存在则更新信息</p>
	 *
	 * @param setTimeInfo
	 *
	 * @return
	 */
	public boolean add(SetTimeInfo setTimeInfo) {
		boolean result = true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		// The lookup runs outside the try, so a null setTimeInfo throws here; because the lookup
		// swallows DbException and returns null, a failed lookup sends the call down the insert
		// branch.
		SetTimeInfo setTimeInfoFind = getSetTimeInfoByTimeId(setTimeInfo.getTimerId());
		try {
			// When a row with this timer id exists, ten fields are copied onto that stored record
			// so it keeps its own id, and that record rather than the argument is written back.
			if (setTimeInfoFind != null) {
				setTimeInfoFind.setSw(setTimeInfo.getSw());
				setTimeInfoFind.setWind(setTimeInfo.getWind());
				setTimeInfoFind.setMode(setTimeInfo.getMode());
				setTimeInfoFind.setTemperature(setTimeInfo.getTemperature());
				setTimeInfoFind.setDevId(setTimeInfo.getDevId());
				setTimeInfoFind.setDevType(setTimeInfo.getDevType());
				setTimeInfoFind.setEnable(setTimeInfo.getEnable());
				setTimeInfoFind.setTime(setTimeInfo.getTime());
				setTimeInfoFind.setType(setTimeInfo.getType());
				setTimeInfoFind.setWeekday(setTimeInfo.getWeekday());
				db.saveOrUpdate(setTimeInfoFind);
			} else {
				db.saveOrUpdate(setTimeInfo);
			}
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		} finally {
		}
		return result;
	}

	/**
	 * 保存定时设置信息.
	 *
	 * @param setTimeInfo
	 * @return
	 */
	public boolean update(SetTimeInfo setTimeInfo) {
		boolean result = true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Unlike add, there is no lookup by timer id; the object is passed to saveOrUpdate as is.
			db.saveOrUpdate(setTimeInfo);

		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		} finally {
		}
		return result;
	}

	/**
	 * All rows go through one db.save call with no timer-id lookup, so existing timers are not
	 * merged as they are in add.
	 */
	public boolean addAll(List<SetTimeInfo> setTimeInfoList) {
		boolean result = true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.save(setTimeInfoList);
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		} finally {
		}
		return result;
	}

	/**
	 * 设置定时设备的使能
	 *
	 * @param timerID
	 * @param enable
	 */
	public void setEnabled(long timerID, boolean enable) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SetTimeInfo setTimeInfoFind = getSetTimeInfoByTimeId(timerID);
		// Nothing is written when no timer has this id.
		if (setTimeInfoFind != null) {
			try {
				// The flag is stored as an int: true becomes 1 and false becomes 0.
				int enble = enable == true ? 1 : 0;
				setTimeInfoFind.setEnable(enble);
				db.saveOrUpdate(setTimeInfoFind);
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
			}
		}
	}

	/**
	 * 删除设备定时设置
	 *
	 * @param id
	 */
	public void delete(int id) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Removes the row whose primary key equals id; failures are only printed.
			db.deleteById(SetTimeInfo.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * 按定时id删除定时设置.
	 *
	 * @param timerID
	 * @return false失败
	 */
	public boolean deleteByTimerId(long timerID) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SetTimeInfo setTimeInfoFind = getSetTimeInfoByTimeId(timerID);
		// Returns true both when the row was deleted and when no timer had this id; false only
		// when db.delete throws.
		if (setTimeInfoFind != null) {
			try {
				db.delete(setTimeInfoFind);
			} catch (DbException e) {
				e.printStackTrace();
				return false;
			} finally {
			}
		}
		return true;
	}

	/**
	 * 删除表中的所有数据.
	 */
	public void deleteAll() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Empties the table but keeps it, unlike deleteTable, which drops it.
			db.delete(SetTimeInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * 删除整个表.
	 */
	public void deleteTable() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.dropTable(SetTimeInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找所有定时设置信息
	 *
	 * @return
	 */
	public List<SetTimeInfo> getSetTimeInfoList() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SetTimeInfo> setTimeInfoList = null;
		try {
			// Null on DbException; otherwise all rows, unfiltered.
			setTimeInfoList = db.findAll(SetTimeInfo.class);
			if (setTimeInfoList != null) {
				setTimeInfoList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
		return setTimeInfoList;
	}

	/**
	 * 通过TimerId查找定时信息.
	 */
	public SetTimeInfo getSetTimeInfoByTimeId(long timeId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SetTimeInfo timerInfo = null;
		try {
			// findFirst returns one row even if several share this timer id; errors yield null,
			// which add, setEnabled and deleteByTimerId read as no such timer.
			timerInfo = db.selector(SetTimeInfo.class).where("TimerId", "=", timeId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
		return timerInfo;
	}

	public SetTimeInfo getSetTimeInfoByBoxId(String id) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SetTimeInfo timerInfo = null;
		try {
			// Despite the method name, this matches the id column against the string argument.
			timerInfo = db.selector(SetTimeInfo.class).where("id", "=", id).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
		return timerInfo;
	}

	/**
	 * 通过DevId查找定时信息
	 *
	 * @param devId
	 * @return
	 */
	public List<SetTimeInfo> getSetTimeInfoByDevId(String devId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SetTimeInfo> timerInfo = null;
		try {
			// All timers whose devId equals the argument, or null on DbException.
			timerInfo = db.selector(SetTimeInfo.class).where("devId", "=", devId).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
		}
		return timerInfo;
	}

	/***
	 * 删除相关的定时
	 *
	 * @param devId
	 * @return
	 */
	public boolean DeleteByDevId(String devId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		boolean result = true;
		try {
			// Removes every timer of the device in one statement; returns false only on
			// DbException and true even when no row matched.
			db.delete(SetTimeInfo.class, WhereBuilder.b("devId", "=", devId));
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		} finally {

		}
		return result;
	}
}
