/*
 * Manages a city weather database kept as WeatherInfo.db in a database folder on external storage.
 * initCityDatabase copies a bundled asset into that place when the file is missing or its
 * WeatherInfo table reads as empty. It has to run before the lookups if their data is to come from
 * that asset. The other methods open the database through getDbUtils and then query or update
 * WeatherInfo rows by city code, city name or pinyin, printing database errors instead of throwing
 * them. Two lookup methods close the manager after their query, and the rest leave it open.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;
import android.os.Environment;

import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.entity.WeatherInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class WeatherInfoDao {
    private static final String TAG = "WeatherInfoDao";
    private static final String CITY_DATABASE_NAME = "WeatherInfo.db";
    /**
     * Only initCityDatabase reads the context, to open the bundled asset.
     */
    private Context mContext = null;

    public WeatherInfoDao(Context context) {
        this.mContext = context;
    }

    /**
     * 获取城市天气数据库
     */
    private DbManager getDbUtils() {
        // Builds the same configuration on every call: name WeatherInfo.db, the external database
        // folder and version 1. Its open and upgrade listeners do nothing. x.getDb then supplies a
        // manager for that configuration.
        DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName(CITY_DATABASE_NAME)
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
        return x.getDb(config);
    }

    /**
     * function:初始化城市数据
     */
    public void initCityDatabase() {

        // This is the same folder that getDbUtils points at, so the copied file is the one that
        // later queries open.
        File pathFile = new File(Environment.getExternalStorageDirectory() + "/database");

        LogUtils.i("test", "pathStr=" + pathFile);

        if (!pathFile.exists()) {

            // mkdir creates only the last folder level. If it fails, the error shows up later as
            // an IOException when the output file is opened.
            pathFile.mkdir();

        }

        File databaseFile = new File(pathFile + "/" + CITY_DATABASE_NAME);

        // Short-circuit evaluation means the count is queried only when the file exists. An
        // existing file whose table counts as 0, including after a query error, is overwritten by
        // a fresh copy.
        if (!databaseFile.exists() || getWeatherInfoCount() == 0) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Release the cached connection opened by the count query before the file is replaced.
                if (databaseFile.exists()) {
                    getDbUtils().close();
                }

                inputStream = mContext.getAssets().open(CITY_DATABASE_NAME);

                LogUtils.i("test", inputStream + "");

                fileOutputStream = new FileOutputStream(pathFile + "/" + CITY_DATABASE_NAME);

                // The asset is copied in 1 KB chunks until read stops returning data. For example,
                // a 2500-byte asset is written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];

                int count = 0;

                while ((count = inputStream.read(buffer)) > 0) {
                    LogUtils.i(TAG, "生成城市数据表");
                    fileOutputStream.write(buffer, 0, count);

                }
                fileOutputStream.flush();

                // The streams are closed here on success. The quiet closes in finally also cover
                // the failure path.
                fileOutputStream.close();

                inputStream.close();
            } catch (IOException e) {

                e.printStackTrace();
                // A partial copy is deleted so the next call sees a missing file and copies again.
                // The success log is reached only when the copy finished.
                databaseFile.delete();
                return;

            } finally {
                IOUtil.closeQuietly(inputStream);
                IOUtil.closeQuietly(fileOutputStream);
            }
        } else {
            return;
        }

        LogUtils.d(TAG, "city database init success!");
    }

    // 数据库操作------------------------------------------------
    /**
     * 新增一条城市天气数据
     * 
     * @param weatherInfo
     * @return
     */
    public boolean add(WeatherInfo weatherInfo) {
        // Returns false only when save throws a DbException.
        boolean bRet = true;
        DbManager devUtil = getDbUtils();
        try {
            try {
                devUtil.save(weatherInfo);
            } catch (DbException e) {
                e.printStackTrace();
                bRet = false;
            }

        } finally {
        }

        return bRet;
    }

    /**
     * explain：新增或更新城市天气数据到数据库
     * 
     * @param weatherInfo 城市信息
     */
    public boolean saveOrUpdate(WeatherInfo weatherInfo) {

        DbManager devUtil = getDbUtils();
        WeatherInfo weatherInfoDb;

        try {
            // 查询城市是否存在
            weatherInfoDb = devUtil.selector(WeatherInfo.class).where("cityCode", "=", weatherInfo.getCityCode()).findFirst();
            if (null == weatherInfoDb) {
                return add(weatherInfo);
            } else {
                weatherInfoDb.setHumidity(weatherInfo.getHumidity());
                weatherInfoDb.setPrecipitation(weatherInfo.getPrecipitation());
                weatherInfoDb.setPressure(weatherInfo.getPressure());
                weatherInfoDb.setTemperature(weatherInfo.getTemperature());
                weatherInfoDb.setWind(weatherInfo.getWind());
                weatherInfoDb.setWindLevel(weatherInfo.getWindLevel());
                weatherInfoDb.setWeather(weatherInfo.getWeather());
                weatherInfoDb.setWeatherCode(weatherInfo.getWeatherCode());
                devUtil.update(weatherInfoDb);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // This line is reached only when the lookup or the update throws.
        return false;
    }

    /**
     * function:通过城市名称获取城市拼音
     * 
     * @param strCityName
     * @return strCityPinYin
     */
    public String getCityPinYin(String strCityName) {
        DbManager devUtil = getDbUtils();
        // An unknown city name and a query error both return the empty string.
        String strCityPinYin = "";
        try {
            // 查询城市是否存在
            WeatherInfo weatherInfo = devUtil.selector(WeatherInfo.class).where("cityName", "=", strCityName).findFirst();
            if (null != weatherInfo) {
                strCityPinYin = weatherInfo.getCityPinYin();
            }
            LogUtils.d(TAG, "=getCity==name:" + strCityName + "==strCityPinYin:" + strCityPinYin);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return strCityPinYin;
    }

    /**
     * function:通过城市名称获取城市编码
     * 
     * @param strCityName 城市名称
     * @return strCityCode 城市编码
     */
    public String getCityCode(String strCityName) {
        DbManager devUtil = getDbUtils();
        // As with the pinyin lookup, an unknown name and a query error both return the empty
        // string.
        String strCityCode = "";
        try {
            // 查询城市是否存在
            WeatherInfo weatherInfo = devUtil.selector(WeatherInfo.class).where("cityName", "=", strCityName).findFirst();
            if (null != weatherInfo) {
                strCityCode = weatherInfo.getCityCode();
            }
            LogUtils.d(TAG, "=getCity==name:" + strCityName + "==strCityCode:" + strCityCode);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return strCityCode;
    }

    /**
     * 
     * explain：通过城市编码获取该城市信息
     * 
     * @param strCityCode 城市编码
     * @return 城市信息
     */
    public WeatherInfo getWeatherInfoByCityCode(String strCityCode) {
        DbManager devUtil = getDbUtils();
        WeatherInfo weatherInfo = null;
        try {
            // 查询城市是否存在
            weatherInfo = devUtil.selector(WeatherInfo.class).where("cityCode", "=", strCityCode).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            try {
                // The manager is closed after the lookup, and the entity that was found is still
                // returned.
                devUtil.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weatherInfo;
    }

    /**
     * 
     * explain：通过城市拼音获取该城市信息
     * 
     * @param strCityPinYin 城市拼音
     * @return 城市信息
     */
    public WeatherInfo getWeatherInfoByPinYin(String strCityPinYin) {
        DbManager devUtil = getDbUtils();
        WeatherInfo weatherInfo = null;
        try {
            // 查询城市是否存在
            weatherInfo = devUtil.selector(WeatherInfo.class).where("cityPinYin", "=", strCityPinYin).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            try {
                // Uses the same close-after-lookup pattern as getWeatherInfoByCityCode.
                devUtil.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weatherInfo;
    }

    /**
     * 更新城市信息
     * 
     * @param weatherInfo
     */
    public void update(WeatherInfo weatherInfo) {
        DbManager devUtil = getDbUtils();
        try {
            try {
                // Matches on cityPinYin rather than cityCode and copies only the weather code, the
                // weather text and the temperature. A pinyin with no matching row changes nothing.
                WeatherInfo weatherInfo1 = devUtil.selector(WeatherInfo.class).where("cityPinYin", "=", weatherInfo.getCityPinYin()).findFirst();
                if (weatherInfo1 != null) {
                    weatherInfo1.setWeatherCode(weatherInfo.getWeatherCode());
                    weatherInfo1.setWeather(weatherInfo.getWeather());
                    weatherInfo1.setTemperature(weatherInfo.getTemperature());
                    devUtil.update(weatherInfo1);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        } finally {
        }
    }

    /**
     * function:通过首字母从数据库中查找城市
     * 
     * @param character
     * @return
     */
    public List<WeatherInfo> getCityListByChar(String character) {
        DbManager devUtil = getDbUtils();
        List<WeatherInfo> devInfoList = null;

        try {
            try {
                // This is a prefix match on pinyin. For example, character "b" builds the pattern
                // "b%", which matches any pinyin that starts with b. SQLite LIKE ignores ASCII
                // case by default.
                devInfoList = devUtil.selector(WeatherInfo.class).where("cityPinYin", " LIKE", character + "%").findAll();
                if (devInfoList != null) {

                    devInfoList.size();

                }

            } catch (DbException e) {
                e.printStackTrace();
            }

        } finally {
        }

        return devInfoList;
    }

    /**
     * 查询获得气象信息表中记录总数
     * 
     * @return 表中记录总数
     */
    public int getWeatherInfoCount() {
        DbManager devUtil = getDbUtils();
        int weArrayListCount = 0;
        List<WeatherInfo> weArrayList = null;
        try {
            try {
                // Loads every row only to count them. A query error counts as 0, which makes
                // initCityDatabase copy the asset again.
                weArrayList = devUtil.selector(WeatherInfo.class).findAll();

                if (null != weArrayList) {
                    weArrayListCount = weArrayList.size();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        } finally {

        }

        return weArrayListCount;
    }
}
