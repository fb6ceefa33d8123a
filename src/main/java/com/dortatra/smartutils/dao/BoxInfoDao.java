/*
 * Stores and queries BoxInfo rows in the database returned by DatabaseUtils.DeviceDbUtils,
 * fetching it again on every call. Each DbException is printed and swallowed, so callers get
 * false, null, 0 or an unchanged table. setBoxPhyisicalId and getLocalRegionId both treat the
 * first BoxInfo row as the local box: the first edits its physical id and the second reads its
 * region id.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class BoxInfoDao {
    private static final String TAG = "BoxInfoDao";
    private Context mContext = null;

    public BoxInfoDao(Context context){
        mContext = context;
    }

    /**
     * Inserts with save; returns true only if no DbException was thrown.
     */
    public boolean add(BoxInfo boxInfo) {
        boolean bRet = false;
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            db.save(boxInfo);
            bRet = true;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return bRet;
    }

    /**
     * saveOrUpdate updates the row if it already exists and inserts it otherwise, so this also
     * works for new boxes.
     */
    public boolean update(BoxInfo boxInfo) {
        boolean bRet = false;
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            db.saveOrUpdate(boxInfo);
            bRet = true;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return bRet;
    }

    public void delete(int intId) {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            // Removes the row whose primary key equals intId; an unknown id changes nothing.
            db.deleteById(BoxInfo.class, intId);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
    }

    public void deleteAll() {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            // Clears every BoxInfo row, including the first row used by getLocalRegionId.
            db.delete(BoxInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * 获取所有的设备列表
     * @return
     */
    public List<BoxInfo> getBoxInfoList() {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        List<BoxInfo> list = null;
        try {
            // Stays null if the query throws.
            list = db.findAll(BoxInfo.class);
            if(list != null && list.size() > 0) {
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return list;
    }

    public BoxInfo getBoxInfoByBoxId(String strBoxId) {
        BoxInfo info = null;
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            // Matches on the boxId column; returns the first hit, or null when there is none or
            // the query fails.
            info = db.selector(BoxInfo.class).where("boxId", "=", strBoxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
        return info;
    }

    public BoxInfo getBoxInfoByRegionId(int intRegionId) {
        BoxInfo info = null;
        DbManager db = DatabaseUtils.DeviceDbUtils();
        try {
            // Matches on regionId; returns null when no box has that region or the query fails.
            info = db.selector(BoxInfo.class).where("regionId", "=", intRegionId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return info;
    }

    public void setBoxPhyisicalId(String strPhyisicalId) {
        DbManager db = DatabaseUtils.DeviceDbUtils();
        BoxInfo info;
        try {
            // The first row stands for the local box; if the table is empty, nothing is written.
            info = db.findFirst(BoxInfo.class);
            if (info == null) {
                return;
            }
            info.setPhyisicalId(strPhyisicalId);
            // Writes the changed physical id back to that same row.
            db.saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }


    public int getLocalRegionId() {
        // 0 is returned when the table is empty or the query fails, so callers cannot tell those
        // cases from a stored region id of 0.
        int localRegionId = 0;
        DbManager db = DatabaseUtils.DeviceDbUtils();
        BoxInfo info =null;
        try {
            info = db.findFirst(BoxInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        // The null check sits outside the try because info stays null after an exception.
        if(info != null){
            localRegionId = info.getRegionId();
        }
        return localRegionId;
    }
}
