/*
 * Copies the live state of one incoming device record onto the matching entry in a grid adapter's
 * data list, then redraws only that grid cell instead of refreshing the whole grid.
 */
package com.dortatra.hyappcheap.activityUitls;

import android.view.View;
import android.widget.GridView;

import com.dortatra.hyappcheap.adapter.DevItemAdapter;
import com.dortatra.smartutils.dao.DeviceDb;

public class BoxDetailUtils {
    /**
     * A record matches only if both box id and device id are equal. Only the first match is
     * updated, because the loop breaks after it. A null record leaves the list untouched.
     */
    public static void updateDataList(DeviceDb deviceDb, DevItemAdapter devItemAdapter, GridView home_dev_gv) {
        if (deviceDb == null) return;
        int count = devItemAdapter.getDataList().size();
        for (int i = 0; i < count; i++) {
            DeviceDb dbDef = devItemAdapter.getDataList().get(i);
            if (deviceDb.getBoxId().equals(dbDef.getBoxId()) && deviceDb.getDevId().equals(dbDef.getDevId())) {
                dbDef.setSw(deviceDb.getSw());
                dbDef.setTemperature(deviceDb.getTemperature());
                dbDef.setWind(deviceDb.getWind());
                dbDef.setMode(deviceDb.getMode());
                dbDef.setColor(deviceDb.getColor());
                dbDef.setStatus(deviceDb.getStatus());
                dbDef.setIsLoading(deviceDb.getIsLoading());
                /**灯的亮度和窗帘的状态需要单独处理。*/
                if (dbDef.getType() == 1031) {
                    dbDef.setBrightness(deviceDb.getBrightness());
                } else if (dbDef.getType() == 1040) {
                    dbDef.setCurtainState(deviceDb.getCurtainState());
                }
                devItemAdapter.getDataList().set(i, dbDef);
                // The grid holds child views only for visible rows, so the child index is the list
                // position minus the first visible position. For example, item 7 with first
                // visible position 5 is child 2.
                View view = home_dev_gv.getChildAt(i - home_dev_gv.getFirstVisiblePosition());
                devItemAdapter.updateView(view, i);
                break;
            }
        }
    }
}
