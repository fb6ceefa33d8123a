/*
 * Shows one row per box, each with the box name and a nested grid of that box's devices. Each row
 * builds a fresh ChildAdapter over its DevGridInfo list. That adapter picks each device's icon
 * from its type, on/off value and status text, and shows whether it is selected. Tapping a device
 * flips its selection flag, updates its checkbox, and then adds a SelectedDevice record through
 * SeleDevDao or deletes it. The selection flag lives on the DevGridInfo object itself, so it
 * survives rebinding and recycling of the rows.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.hyappcheap.utils.DevGridInfo;
import com.dortatra.hyappcheap.utils.ListViewItemData;
import com.dortatra.hyappcheap.utils.MyGridView;
import com.dortatra.smartutils.dao.DeviceDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GridItemDevAdapter.java  添加设备的 第二个GridItem
 */
public class GridItemDevAdapter extends BaseAdapter {
    private static final String TAG = GridItemDevAdapter.class.getSimpleName();
    /*  上下文   */
    private Context mContext;
    /*  布局生成  */
    private LayoutInflater mInflater;
    /* 数据集合 */
    private List<ListViewItemData> allData = new ArrayList<ListViewItemData>();

    /**
     * Keeps the caller's list reference rather than the empty list from the field initialiser, so
     * a null list makes getCount return 0.
     */
    public GridItemDevAdapter(Context context, List<ListViewItemData> ls) {
        this.mContext = context;
        allData = ls;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allData == null ? 0 : allData.size();
    }

    @Override
    public ListViewItemData getItem(int position) {
        return allData == null ? null : allData.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         FirstViewHolder holderFirst;
            if(convertView == null) {
                holderFirst = new FirstViewHolder();
                // Inflated with no parent, so the row keeps no layout params from the list. The
                // holder is stored as the tag so recycled rows skip the findViewById lookups.
                convertView = mInflater.inflate(R.layout.item_boxname_dev_view, null);
            /* 盒子的名字 */
                holderFirst.tvBoxName = (TextView) convertView.findViewById(R.id.tvboxName);
            /* 每个盒子下面的 MyGridView */
                holderFirst.dev_grid_view = (MyGridView) convertView.findViewById(R.id.dev_grid_view);
                convertView.setTag(holderFirst);
            } else {
                holderFirst = (FirstViewHolder) convertView.getTag();
            }
            ListViewItemData data = getItem(position);
            String boxName = data.mText;
            List<DevGridInfo> devGridInfos = data.devGridInfos;
            holderFirst.tvBoxName.setText(boxName);
            // A new child adapter is attached on every bind, because a recycled row may have shown
            // another box's devices before.
            holderFirst.dev_grid_view.setAdapter(new ChildAdapter(mContext, R.layout.item_add_dev_view, devGridInfos));
        return convertView;
    }

    /**
     * Binds one box's DevGridInfo items into its grid, using the outer class's inflater and the
     * item layout passed in.
     */
    class ChildAdapter extends ArrayAdapter<DevGridInfo> {
        private final Context context;
        /* 布局 */
        private final int layoutResourceId;
        /* 数据集合 */
        private final List<DevGridInfo> childs;
        class  MyViewHolder {
            private ImageView imgDev;               //设备图标
            private CheckBox imgSelect;            //是否选中
            private TextView boxName;             //盒子名称
            private TextView devName;            //设备名称
            private TextView devSatus;          //在线状态
            private LinearLayout layout_all_item;    //整个item的点击
        }

        private ChildAdapter(Context context, int layoutResourceId, List<DevGridInfo> devGridInfos) {
            super(context, layoutResourceId, devGridInfos);
            this.childs = devGridInfos;
            this.layoutResourceId = layoutResourceId;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
            if (convertView == null) {
                // Passing the parent with attachToRoot false lets the grid's layout params apply
                // without adding the view twice.
                convertView = mInflater.inflate(layoutResourceId, parent, false);
                holder = new MyViewHolder();
                holder.layout_all_item = (LinearLayout) convertView.findViewById(R.id.layout_dev_all_item);
                holder.boxName = (TextView) convertView.findViewById(R.id.devPlace);
                holder.imgDev = (ImageView) convertView.findViewById(R.id.imgDev);
                holder.imgSelect = (CheckBox) convertView.findViewById(R.id.devCheckBox);
                holder.devName = (TextView) convertView.findViewById(R.id.devName);
                holder.devSatus = (TextView) convertView.findViewById(R.id.devSatus);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // The item is read from the same list handed to the ArrayAdapter superclass, so
            // position matches what the grid asked for.
            final  DevGridInfo devGridInfo = childs.get(position);
            int devIcon;
            String devStatus = devGridInfo.gettvStatus();
            int devOnOff = devGridInfo.getDevSw();
            int devType = devGridInfo.getType();
            //设备状态有 在线开，在线关，离线
            switch (devType) {
                case 1040:
                    if( devStatus.contains("在线")) {
                        devIcon = 3; //在线的基础图标
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 4; //离线的基础图标
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1050:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 5; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 6; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 7; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1060:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 8; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 9; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 10; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1070:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 11; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 12; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 13; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1110:
                case 1130:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 14; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 15; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 16; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1090:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 17; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 18; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 19; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                case 1030:
                case 1031:
                case 1032:
                    if( devStatus.contains("在线") && devOnOff == 1) {
                        devIcon = 0; //在线开
                    } else if(devStatus.contains("在线") && devOnOff != 1) {
                        devIcon = 1; //在线关
                    } else if(!devStatus.contains("在线")) {
                        devIcon = 2; //离线
                    } else {
                        devIcon = 0;
                    }
                    break;
                default:
                    devIcon = 0;
                    break;
            }
            // Types 1032 and 1034 use a nav-light icon taken from the item's own icon value. Type
            // 1040 always uses icon index 4 and blank status text. Every other type uses the index
            // chosen above.
            if (devGridInfo.getType() == 1032|| devGridInfo.getType() == 1034) {
                holder.imgDev.setImageResource(Constants.getNavLightIcon(devGridInfo.getIcon()));
                holder.imgDev.setActivated(false);
                holder.devSatus.setText(devGridInfo.gettvStatus());
            } else if (devGridInfo.getType() == 1040) {
                holder.imgDev.setImageResource(Constants.getDevIconBy(4));
                holder.devSatus.setText("");
            } else {
                holder.imgDev.setImageResource(Constants.getDevIconBy(devIcon));
                holder.devSatus.setText(devGridInfo.gettvStatus());
            }
            holder.devName.setText(devGridInfo.getDevName());
            holder.boxName.setText(devGridInfo.getRoomName());
             // The colour follows the status text, so for type 1040 the blank text still gets the
             // online or offline colour.
             if(devGridInfo.gettvStatus().contains("在线")) {
                 holder.devSatus.setTextColor(ContextCompat.getColor(context, R.color.online_text_color));
             } else {
                 holder.devSatus.setTextColor(ContextCompat.getColor(context, R.color.offline_text_color));
             }
            // The checkbox is set from the model on each bind, so a recycled view never keeps
            // another device's tick.
            holder.imgSelect.setChecked(devGridInfo.getisSelected());
            final MyViewHolder finalHolder = holder;
            // The listener is set again on every bind so that it captures this position's
            // devGridInfo and holder, not those of the view's earlier item.
            holder.layout_all_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String boxid = devGridInfo.getBoxid();
                    String devId = devGridInfo.getDevid();
                    // The new state is the opposite of the stored flag. It is written back to the
                    // model before the checkbox, so both agree.
                    boolean isSeleted = !devGridInfo.getisSelected();
                    devGridInfo.setSeleted(isSeleted);
                    finalHolder.imgSelect.setChecked(devGridInfo.getisSelected());
                    DeviceDb devDb;
                    // The stored device record supplies the box id and icon saved into the
                    // selection entry.
                    devDb = DeviceInfoDao.getInstance().getDevByDevIdAndBoxId(devId, boxid);
                    int userId = PreferencesUtils.getInt(mContext, "userId");
                    SeleDevDao seleDevDao = SeleDevDao.getInstance();
                    if (isSeleted) {
                        List<Integer> appOrderIds = new ArrayList<Integer>();
                        List<SelectedDevice> selectedDevices = seleDevDao.getDevInfoList();
                        if (selectedDevices != null && selectedDevices.size() != 0) {
                            for (SelectedDevice selectedDevice : selectedDevices) {
                                appOrderIds.add(selectedDevice.getAppOrderId());
                            }
                        }
                        // The new entry's order is one past the highest existing order. For
                        // example, orders 1, 3 and 2 give 4, and no saved entries give 0, which
                        // becomes 1.
                        int appOrderId = 0;
                        if(appOrderIds!= null && appOrderIds.size()!=0){
                            appOrderId = (Collections.max(appOrderIds) + 1);
                        }
                        if (appOrderId==0){
                            appOrderId=1;
                        }
                        seleDevDao.add(new SelectedDevice(devDb.getBoxId(), devId, userId, appOrderId, devDb.getIcon()));
                    } else {
                        // Deselecting removes the entry by box id and device id. The order values
                        // of the remaining entries are left unchanged.
                        seleDevDao.deleteByBoxIdAndDevId(boxid, devId);
                    }
                }
            });
            return convertView;
        }
    }
    /* 第2级item 每个盒子的名字 ，下面包含若干个设备的MyGridView */
    private static class FirstViewHolder {
        private TextView tvBoxName; //每个盒子的名字
        private MyGridView dev_grid_view;// 每个盒子下面的 MyGridView
    }
}
