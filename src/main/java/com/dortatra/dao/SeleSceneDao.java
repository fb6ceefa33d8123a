/*
 * Reads and writes SeleBoxScene rows through an xUtils DbManager obtained from
 * PhoneDatabaseUtils.UserDbUtils() on every call, so the class holds no instance state and its
 * static and instance methods behave alike. Each operation wraps one DbManager call, catches
 * DbException and prints the stack trace. Boolean methods report that failure as false, queries as
 * null, and void methods not at all, while other runtime exceptions propagate to the caller.
 * Queries filter by boxId, sceneId or both, and one query builds raw SQL and maps cursor columns
 * by hand instead of using the selector API.
 */
package com.dortatra.dao;

import android.database.Cursor;

import com.dortatra.entity.SeleBoxScene;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SeleSceneDao {
	private static final String TAG = "SeleSceneDao";

	/**
	 * Holder class: the instance is created when getInstance first loads this class, and JVM class
	 * initialisation runs that only once even when first calls overlap.
	 */
	private static class SingletonInstance {
		private final static SeleSceneDao instance = new SeleSceneDao();
	}

	private SeleSceneDao() {
	}

	public static SeleSceneDao getInstance() {
		return SingletonInstance.instance;
	}
	
	/**
	 * Inserts one scene and returns true unless db.save throws DbException.
	 */
	public boolean add(SeleBoxScene seleSn) {
		boolean isSuccess=true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.save(seleSn);
			HyLogger.d(TAG, "==add==success");
		}catch (DbException e){
			e.printStackTrace();
			HyLogger.d(TAG, "==add==error");
			isSuccess=false;
		}finally {
		}
		return isSuccess;
	}

	/**
	 * Hands the whole list to a single db.save call, so the result is false if that call throws
	 * DbException, with no indication of which element failed.
	 */
	public boolean addAll(List<SeleBoxScene> seleSns) {
		boolean isSuccess=true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.save(seleSns);
			HyLogger.d(TAG, "==add==success");
		}catch (DbException e){
			e.printStackTrace();
			HyLogger.d(TAG, "==add==error");
			isSuccess=false;
		}finally {
		}
		return isSuccess;
	}

	/**
	 * Deletes the given entities in one call; unlike add, a failure is only printed and not logged
	 * through HyLogger.
	 */
	public boolean deleteAll(List<SeleBoxScene> sns) {
		boolean isSuccess=true;
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.delete(sns);
			HyLogger.d(TAG,"==dele==success");
		} catch (DbException e) {
			e.printStackTrace();
			isSuccess=false;
		}finally {
		}
		return isSuccess;
	}

	/**
	 * Returns every SeleBoxScene row with no filter, or null if findAll throws; getSceneInfoList
	 * and getNoramlSceneInfoList run the same query.
	 */
	public List<SeleBoxScene> getBoxSceneInfoList(){
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SeleBoxScene> sceneInfoList=null;
		try {
			sceneInfoList=db.findAll(SeleBoxScene.class);
			if (sceneInfoList!=null){
				sceneInfoList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return sceneInfoList;
	}
	public List<SeleBoxScene> getSceneInfoList(){
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SeleBoxScene> sceneInfoList=null;
		try {
			sceneInfoList=db.findAll(SeleBoxScene.class);
			if (sceneInfoList!=null){
				sceneInfoList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return sceneInfoList;
	}


	public List<SeleBoxScene> getNoramlSceneInfoList(){
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SeleBoxScene> sceneInfoList=null;
		try {
			sceneInfoList=db.findAll(SeleBoxScene.class);
			if (sceneInfoList!=null){
				sceneInfoList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return sceneInfoList;
	}

	/**
	 * 获取自定义场景(旧版)
	 * boxId=null
	 * @return
	 */
	public static List<SeleBoxScene> getCusSeleScnsold(){
		// The result is null on DbException, so callers need a null check before iterating.
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SeleBoxScene> selectes = null;
		try {
			selectes =  db.selector(SeleBoxScene.class).where("boxId","=",null).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return selectes;
	}
	/**
	 * 获取自定义场景(新版)
	 * boxId like %box_%
	 * @return
	 */
	public static List<SeleBoxScene> getCusSeleScns(){
		// In SQL LIKE the underscore matches any single character, so this keeps boxId values
		// containing "box" followed by at least one more character: "box_1" and "boxA" match,
		// "box" alone does not.
		String sql = " select * from SelectedScene where boxId like "
				   + "'%box_%'";
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		Cursor cursor = null;
		List<SeleBoxScene> selectes = null;
		try {
			// Null here means no cursor came back, and null is also the result on DbException,
			// while an empty list means the query ran but matched nothing.
			cursor = db.execQuery(sql.toString());
			if (null == cursor) {
				return selectes;
			}
			selectes = new ArrayList<SeleBoxScene>();
			SeleBoxScene sItem = null;
			while (cursor.moveToNext()) {
				sItem = new SeleBoxScene();
				// Column indexes are looked up by name on every row; id and userId are read as
				// ints, boxId and sceneId as strings.
				int id_index = cursor.getColumnIndex("id");
				int boxId_index = cursor.getColumnIndex("boxId");
				int sceneId_index = cursor.getColumnIndex("sceneId");
				int userId_index = cursor.getColumnIndex("userId");
				sItem.setId(cursor.getInt(id_index));
				sItem.setBoxId(cursor.getString(boxId_index));
				sItem.setSceneId(cursor.getString(sceneId_index));
				sItem.setUserId(cursor.getInt(userId_index));
				selectes.add(sItem);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			// Close runs on every exit path, and any exception it raises is printed and ignored so
			// the collected list is still returned.
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return selectes;
	}
    
	/**
	 * Removes all rows but keeps the table, unlike deleteTable, which drops it; errors are only
	 * printed.
	 */
	public void deleteAll() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.delete(SeleBoxScene.class);
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
	}
	public void deleteTable() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.dropTable(SeleBoxScene.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes rows matching both boxId and sceneId; returns false only on DbException, so true
	 * does not mean a row existed.
	 */
	public boolean deleteByBoxIdAndScnId(String boxId,String scnId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		boolean result=true;
		try {
			db.delete(SeleBoxScene.class, WhereBuilder.b("boxId", "=", boxId).and("sceneId","=",scnId));
		} catch (DbException e) {
			result=false;
			e.printStackTrace();
		}finally {

		}
		return result;
	}
    
	/**
	 * 自定义场景
	 * boxId=null
	 */
	public boolean deleteCusScn() {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		boolean result=true;
		try {
			// Returns false only on DbException; matching no rows still returns true.
			db.delete(SeleBoxScene.class, WhereBuilder.b("boxId", "=", null));
		} catch (DbException e) {
			result=false;
			e.printStackTrace();
		}finally {

		}
		return result;
	}
	
	/**
	 * 根据场景id删除场景
	 * @param sceneId
	 */
	public static void delete(String sceneId) {
		// Removes every row with this sceneId whatever its boxId; failures are only printed and
		// nothing is returned.
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			db.delete(SeleBoxScene.class,WhereBuilder.b("sceneId", "=",sceneId));
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
	}
	
	/**
	 * 获取场景
	 * @return
	 */
    public static List<SeleBoxScene> getSeleSceneList() {
    	DbManager db = PhoneDatabaseUtils.UserDbUtils();
    	List<SeleBoxScene> selectes = null;
    	try {
    		selectes = db.selector(SeleBoxScene.class).findAll();
    	} catch (DbException e) {
    		e.printStackTrace();
    	}finally {
    	}
    	return selectes;
    }
	/**
	 * 更新场景
	 * @param seleSn
	 */
	public static void update(SeleBoxScene seleSn) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		try {
			// Errors from db.update are printed and not reported to the caller.
			db.update(seleSn);
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
	}
	
    /**
     * 通过场景id获取场景
     * @param sceneId
     * @return
     */
    public static SeleBoxScene getSeleSceneBySceneId(String sceneId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SeleBoxScene selectes = null;
		try {
			// findFirst yields a single row even if several boxIds share this sceneId;
			// getSeleScnInfoBySceneId runs the same query as an instance method.
			selectes  = db.selector(SeleBoxScene.class).where("sceneId", "=", sceneId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return selectes;
	}
	/**
	 * 获取场景
	 * @return
	 */
	public List<SeleBoxScene> getSeleScnListByBoxId(String boxId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		List<SeleBoxScene> selectes = null;
		try {
			// Null on DbException; otherwise every row whose boxId equals the argument.
			selectes = db.selector(SeleBoxScene.class).where("boxId","=",boxId).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return selectes;
	}

	
	/**
	 * 通过场景id获取场景
	 * @param sceneId
	 * @return
	 */
	public SeleBoxScene getSeleScnInfoBySceneId(String sceneId) {
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SeleBoxScene selectes = null;
		try {
			selectes  = db.selector(SeleBoxScene.class).where("sceneId", "=", sceneId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return selectes;
	}

	/**
	 * 根据scnId和boxId获取场景
	 * @param scnId
	 * @param boxId
	 * @return
	 */
	public SeleBoxScene getSeleScnByScnIdAndBoxId(String scnId,String boxId){
		DbManager db = PhoneDatabaseUtils.UserDbUtils();
		SeleBoxScene sceneInfoList=null;
		try {
			// Both conditions must hold; returns the first match, or null on DbException.
			sceneInfoList = db.selector(SeleBoxScene.class).where("sceneId","=",scnId).and("boxId","=",boxId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
		}
		return sceneInfoList;
	}
}
