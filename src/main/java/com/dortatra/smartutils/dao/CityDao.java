/*
 * Keeps a city table in a SQLite file under external storage, seeded by copying a database bundled
 * in the app's assets. initCityDatabase puts the file in place, and every query method opens it
 * through getDbUtils, which points xUtils at the same directory and file name. Lookups go by city
 * name or by pinyin, and the update methods overwrite the weather fields of the matching row.
 * Database errors are caught and printed.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;
import android.os.Environment;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.entity.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CityDao{

	private static final String TAG = "CityDao";
	private static final String CITY_DATABASE_NAME = "CityDb.db";
	
	private Context mContext = null;
	
	public CityDao(Context context){
		mContext = context;
	}
	
	public void initCityDatabase()
	{
		String strPath = Environment.getExternalStorageDirectory()+"/database";
		File pathStr = new File(strPath);
		LogUtils.i("test", "pathStr="+pathStr);
		
		if (!pathStr.exists()) {
			pathStr.mkdir();
		}	
		
		File file = new File(strPath + "/" + CITY_DATABASE_NAME);
		
		// The copy is skipped only when the file exists and its table holds at least one city; a
		// missing file or an empty table triggers a fresh copy over it.
		if (file.exists() && new CityDao(mContext).getCityCount() != 0) {
			return;
		}
		
		// Copy the bundled city database from assets to external storage
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = mContext.getAssets().open(CITY_DATABASE_NAME);
			LogUtils.i("test", is+"");
			fos = new FileOutputStream(strPath + "/" + CITY_DATABASE_NAME);
			
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				LogUtils.i(TAG, "生成城市数据表");
				fos.write(buffer, 0, count);
			}
			
			fos.flush();
			fos.close();
			is.close();
		}
		catch (IOException e){
			e.printStackTrace();
			// On a failed copy the output stream is closed before the partial file is deleted, and
			// fos is nulled so the finally block has only the input stream left to close.
			IOUtil.closeQuietly(fos);
			fos = null;
			file.delete();
			LogUtils.d(TAG, "city database init failed!");
			return;
		}
		finally {
			IOUtil.closeQuietly(fos);
			IOUtil.closeQuietly(is);
		}
		
		LogUtils.d(TAG, "city database init success!");
	}
	
	private DbManager getDbUtils(){
		
		// Uses the same directory and file name that initCityDatabase writes, so this opens the
		// copied database; the version is fixed at 1.
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName(CITY_DATABASE_NAME)
			.setDbDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/database"))
			.setDbVersion(1)
	        .setDbOpenListener(new DbManager.DbOpenListener() {
	            @Override
	            public void onDbOpened(DbManager db) {
	            }
	        })
	        .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
	            @Override
	            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
	            }
	        });
		
        return x.getDb(daoConfig);
	}
	
	public boolean add(City obj){
		
		boolean isSuccess = false;
		DbManager dbUtils = getDbUtils();
		try {
			dbUtils.save(obj);
			isSuccess = true;
		} catch (DbException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	
	/**
	 * Returns the pinyin stored for an exact name match, or an empty string when no city matches
	 * or the query fails.
	 */
	public String getCity(String name){
		
		String strCityPinYin="";
		DbManager db = getDbUtils();
		try {
			City cityForDevice = db.selector(City.class).where("name", "=", name).findFirst();
			if (cityForDevice != null) {
		     strCityPinYin = cityForDevice.getPinyin();
			}
		     LogUtils.d(TAG, "=getCity==name:"+name+"=="+"strCityPinYin:"+strCityPinYin);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return strCityPinYin;
	}
	
	/**
	 * Returns null when nothing matches or on error; the manager is closed in the finally block
	 * after the lookup.
	 */
	public City getCityByPinYin(String pinyin){
		DbManager db = getDbUtils();
		City city = null;
		try {
			city = db.selector(City.class).where("pinyin", "=", pinyin).findFirst();
			
		} catch (DbException e) {
			e.printStackTrace();
			city = null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return city;
	}
	
	
	
	/**
	 * Matches on obj's pinyin and copies only the weather image id, temperature and weather name
	 * onto the stored row; other fields of obj are ignored, and nothing happens when no row
	 * matches.
	 */
	public void update(City obj){
		DbManager dbUtils = getDbUtils();
		try {
			City city = dbUtils.selector(City.class).where("pinyin", "=", obj.getPinyin()).findFirst();
			if (city == null) {
				return;
			}
			city.setWeatherImageId(obj.getWeatherImageId());
			city.setTemperature(obj.getTemperature());
			city.setWeatherName(obj.getWeatherName());
			dbUtils.update(city);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	public void updateWeatherInfo(String strCityPinYin, String weather, int tmpLow, int imageId){
		City city = null;
		
		DbManager db = getDbUtils();
		try {
			
		
		     // Concatenating with the empty string turns a null pinyin into the text "null", which
		     // the lookup then compares against.
		     city = db.selector(City.class).where("pinyin", "=", ""+strCityPinYin).findFirst();
		     if(city!=null){
		    	 city.setWeatherImageId(imageId);
			     city.setTemperature(tmpLow);
				 city.setWeatherName(weather);
				 db.saveOrUpdate(city);
		    	 LogUtils.d(TAG, "===updateWeatherInfo===success");
		     }else{
		    	 LogUtils.d(TAG, "===updateWeatherInfo===failure1==strCityPinYin:"+strCityPinYin);
		     }
		     
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.d(TAG, "===updateWeatherInfo===failure2=="+e.getMessage());
		}
	}
	
	public List<City> getCityListByChar(String column){
		DbManager dbUtils = getDbUtils();
		List<City> cityList = null;
		try {
			// Prefix match: a column of "b" becomes the pattern "b%", matching pinyin values that
			// begin with b.
			cityList = dbUtils.selector(City.class).where("pinyin", " LIKE", column+"%").findAll();
			if(cityList != null){
				cityList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cityList;
	}
	
	public int getCityCount(){
		int mCityCount = 0;
		DbManager dbUtils = getDbUtils();
		try {
			// Counts by loading every row and taking the list size; the result is 0 when the table
			// is empty, when null is returned, or when the query fails.
			List<City> mCityList = dbUtils.selector(City.class).findAll();
			if(mCityList!=null){
				mCityCount = mCityList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mCityCount;
	}
}
