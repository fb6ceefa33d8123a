/*
 * Reads and writes BoxInfo rows in the device database from DatabaseUtils.DeviceDbUtils(), which
 * each method fetches afresh. Failures are caught and printed, so callers get false, null or 0
 * instead of an exception. Several methods work on the first row found and treat the table as
 * holding this device's own box record.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class BoxInfoDaoUtil{
	
	private static final String TAG = "BoxInfoDao";
	
	private Context mContext = null;
	
	public BoxInfoDaoUtil(Context context){
		mContext = context;
	}
	
	/**
	 * Inserts with save, whereas update uses saveOrUpdate to insert or overwrite.
	 */
	public boolean add(BoxInfo obj){
		boolean isSuccess = false;
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			dbUtils.save(obj);
			isSuccess = true;
		} catch (DbException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	
	public boolean update(BoxInfo obj){
		boolean isSuccess =false;
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			dbUtils.saveOrUpdate(obj);		
			isSuccess = true;
		} catch (DbException e) {
			e.printStackTrace();
			isSuccess= false;
		}
		 
		return isSuccess;
	}
	
	/**
	 * Removes the row whose primary key is id; errors are only printed.
	 */
	public void delete(int id){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			dbUtils.deleteById(BoxInfo.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAll(){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			dbUtils.delete(BoxInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null rather than a list when the query throws.
	 */
	public List<BoxInfo> getBoxInfoList() {
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		List<BoxInfo> boxInfoList = null;
		try {
			boxInfoList = dbUtils.findAll(BoxInfo.class);
			if (boxInfoList != null) {
				boxInfoList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return boxInfoList;
	}

	/**
	 * Looks up by the boxId column, not the primary key; if several rows match, only the first
	 * returned is used.
	 */
	public BoxInfo getBoxInfoByBoxId(String boxId){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		BoxInfo boxInfo = null;
		try {
			boxInfo = dbUtils.selector(BoxInfo.class).where("boxId", "=", boxId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return boxInfo;
	}
	
	public BoxInfo getBoxInfoByRegionId(int regionId){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		BoxInfo boxInfo = null;
		try {
			boxInfo = dbUtils.selector(BoxInfo.class).where("regionId", "=", regionId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return boxInfo;
	}
	
	/**
	 * Does nothing when the table is empty; otherwise it changes the first row and writes it back
	 * with saveOrUpdate.
	 */
	public void setBoxPhyisicalId(String boxPhyiscalId){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			BoxInfo boxInfo = dbUtils.findFirst(BoxInfo.class);
			if(boxInfo == null){
				return;
			}
			boxInfo.setPhyisicalId(boxPhyiscalId);
			dbUtils.saveOrUpdate(boxInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 both when no row exists and when the query fails.
	 */
	public int getLocalRegionId(){
		int RegionId = 0;
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		try {
			BoxInfo mBoxInfo = dbUtils.findFirst(BoxInfo.class);
			if(mBoxInfo != null){
				RegionId = mBoxInfo.getRegionId();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return RegionId;
	}
	
	/**
	 * Static, unlike the other methods, so it needs no instance; returns null when the table is
	 * empty or the query fails.
	 */
	public static BoxInfo getMyBoxInfo(){
		DbManager dbUtils = DatabaseUtils.DeviceDbUtils();
		BoxInfo mBoxInfo = null;
		try {
			mBoxInfo = dbUtils.findFirst(BoxInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mBoxInfo;
	}
	
}
