/*
 * Feeds a drag-reorderable adapter view from a list of DeviceDb records, building each item view
 * from the device and the box record looked up for it. getView inflates a fresh view, fills a
 * DevItemHolder and hands it to setData, which derives the status text, the loading spinner and
 * the icon; updateView reruns setData on a view already shown. Dragging works on the shared list
 * in place: exchange moves an entry and hides its new slot, and dragEnd clears that slot and
 * passes the list to the listener.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.base.BaseDragAdapter;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.CommonUtils;

import java.util.List;

/*设备状态:在线，离线，开启，关闭，亮度，色温
 *执行操作时，图标显示的状态
 */
public class DevItemAdapter extends BaseDragAdapter {
    private static final String TAG = "DevItemAdapter";

    public static int REQUEST_CODE_CTRL_DEV = 1028;

    /**
     * Held by reference, so exchange and removePosition reorder the caller's own list, which
     * getDataList and getDevListBack hand back.
     */
    private final List<DeviceDb> dataList;
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index whose view getView hides during a drag; -1 means nothing is hidden.
     */
    private int dropPosition = -1;
    /**
     * First device at construction, used by dragEnd to find where that device has moved to; stays
     * null for a null or empty list.
     */
    private DeviceDb selectItem;
    private DevItemAdapter.changeListener listener;

    public DevItemAdapter(Context context, List<DeviceDb> dataList) {
        mContext = context;
        this.dataList = dataList;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (dataList == null || dataList.size() == 0) {
            return;
        }
        this.selectItem = dataList.get(0);
    }

    public List<DeviceDb> getDataList() {
        return this.dataList;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (dataList == null) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 每次都重新创建item视图
        convertView = mInflater.inflate(R.layout.item_dev_view, parent, false);

        // A new view is inflated on every call and the passed one is ignored, so a view hidden as
        // the drop slot is never reused still GONE for another position.
        DevItemHolder dfHolder = new DevItemHolder();

        //设备图像
        dfHolder.imgDev = convertView.findViewById(R.id.imgDev);
        //操作进度条
        dfHolder.imgLoading = convertView.findViewById(R.id.progressLoading);
        //设备名
        dfHolder.devName = convertView.findViewById(R.id.devName);
        //位置名
        dfHolder.devPlace = convertView.findViewById(R.id.devPlace);
        //设备状态
        dfHolder.devStatu = convertView.findViewById(R.id.devStatu);
        //设备亮度
        dfHolder.tvBrightness = convertView.findViewById(R.id.tvBrightness);
        //设备色温
        dfHolder.tvSeWen = convertView.findViewById(R.id.tvSeWen);

        // Kept as the tag so updateView can get this holder back from a view already on screen.
        convertView.setTag(dfHolder);

        //设置 holder的相关属性值
        setData(dfHolder, position);

        // After exchange the moved item sits at dropPosition, so it stays hidden until dragEnd
        // resets the index to -1.
        if (dropPosition == position) {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /*通过设备对应的盒子id，去查数据库
     * 查找到设备和盒子的状态，并根据设备的类型，设置相关属性
     */
    private void setData(DevItemAdapter.DevItemHolder holder, int position) {

        // Box status and device status pick two strings: onlineStatu chooses the icon and devStatu
        // is the text shown. E.g. box status 1, device status 4, sw 0 gives the text "关闭" with an
        // online icon; box status 2 with device status 3 keeps "离线" and an offline icon.
        DeviceDb deviceDb = dataList.get(position);

        //查数据库的盒子表，根据盒子状态和设备状态设置显示的状态
        BoxInfoDao boxesDao = BoxInfoDao.getInstance();
        int status = deviceDb.getStatus();
        int sw = deviceDb.getSw();
        BoxInfo boxInfo = boxesDao.getBoxInfoByBoxId(deviceDb.getBoxId());
        //房间名
        String place = boxInfo.getName();
        int devStatus = boxInfo.getStatus();
        // 用于选择图标的在线状态
        String onlineStatu = "在线";
        // 显示在界面上的状态描述
        String devStatu = "离线";
        // Box status 1 or 2 lets the device status decide; 0 forces offline; any other box status
        // shows "在线" with an online icon whatever the device reports.
        if (devStatus == 2 || devStatus == 1) {
            if (status == 4) {
                if (sw == 1) {
                    devStatu = "打开";
                } else {
                    devStatu = "关闭";
                }
            } else {
                // 离线
                onlineStatu = "离线";
            }
        } else if (devStatus == 0) {
            onlineStatu = "离线";
        } else {
            devStatu = "在线";
        }

        //获取设备类型
        int deviceType = deviceDb.getType();

        //设置亮度和色温显示
        if (deviceType == 1031) {
            // Only type 1031 makes these two text fields visible and fills them; for other types
            // this method leaves them as the layout has them.
            holder.tvBrightness.setVisibility(View.VISIBLE);
            holder.tvSeWen.setVisibility(View.VISIBLE);
            holder.tvBrightness.setText("亮度" + CommonUtils.brightnessValueToPercent(deviceDb.getBrightness()) + "%");
            holder.tvSeWen.setText("色温" + CommonUtils.brightnessValueToPercent(deviceDb.getBrightness()) + "%");
            holder.imgLoading.setVisibility(View.INVISIBLE);
            holder.imgDev.setVisibility(View.VISIBLE);
        }
        //这些设备类型在执行操作时显示loading图标
        if (deviceType == 1033 ||
                deviceType == 1034 ||
                deviceType == 1030 ||
                deviceType == 1032 ||
                deviceType == 1035) {

            // For these five types an isLoading of 1 swaps the icon for the progress bar; every
            // other type always shows the icon.
            if (deviceDb.getIsLoading() == 1) {
                holder.imgLoading.setVisibility(View.VISIBLE);
                holder.imgDev.setVisibility(View.INVISIBLE);
            } else {
                holder.imgLoading.setVisibility(View.INVISIBLE);
                holder.imgDev.setVisibility(View.VISIBLE);
            }
        } else {
            holder.imgLoading.setVisibility(View.INVISIBLE);
            holder.imgDev.setVisibility(View.VISIBLE);
        }

        //获取设备名字和位置名，决定设备的图标显示
        String devName = deviceDb.getShowName();

        // An empty show name falls back to the name Constants gives for the device type.
        if (TextUtils.isEmpty(devName)) {
            devName = Constants.getTypeName(deviceType);
        }

        if (TextUtils.isEmpty(place) || place.length() == 0) {
            place = "新的智能终端";
        }

        // Types 1032 and 1034 take their image from the device's own icon field and show open and
        // online state through the view's activated and enabled states.
        if (deviceType == 1032 || deviceType == 1034) {
            holder.imgDev.setImageResource(Constants.getNavLightIcon(deviceDb.getIcon()));
            holder.imgDev.setActivated(deviceDb.isOpened());
            holder.imgDev.setEnabled(deviceDb.isOnline());
        } else if (deviceType == 1040) {
            // Type 1040 always gets icon index 4 and an empty status text, whatever its online
            // state.
            holder.imgDev.setImageResource(Constants.getDevIconBy(4));
            devStatu = "";
        } else {
            // E.g. type 1030, online, sw 1 maps to index 0.
            int devIcon = DevItemAdapterUtils.getIcon(deviceType, onlineStatu, sw);
            holder.imgDev.setImageResource(Constants.getDevIconBy(devIcon));
        }

        //将设备名和位置名和设备状态的描述，设置到holder里
        holder.devName.setText(devName);
        holder.devPlace.setText(place);
        holder.devStatu.setText(devStatu);
    }

    /**
     * Refreshes one item without notifyDataSetChanged; itemView must come from getView so its tag
     * is a DevItemHolder.
     */
    public void updateView(View itemView, int itemIndex) {

        if (itemView == null) {
            return;
        }
        DevItemHolder dfHolder = (DevItemHolder) itemView.getTag();

        //设备图像
        dfHolder.imgDev = itemView.findViewById(R.id.imgDev);
        //操作进度条
        dfHolder.imgLoading = itemView.findViewById(R.id.progressLoading);
        //设备名
        dfHolder.devName = itemView.findViewById(R.id.devName);
        //位置名
        dfHolder.devPlace = itemView.findViewById(R.id.devPlace);
        //设备状态
        dfHolder.devStatu = itemView.findViewById(R.id.devStatu);
        //设备亮度
        dfHolder.tvBrightness = itemView.findViewById(R.id.tvBrightness);
        //设备色温
        dfHolder.tvSeWen = itemView.findViewById(R.id.tvSeWen);

        setData(dfHolder, itemIndex);
    }

    @Override
    public void exchange(int startPosition, int endPosition) {
        // The dragged object is inserted again and the old slot then removed, with indexes offset
        // so the other entries keep their order. E.g. [A,B,C,D] from 0 to 2: add at 3 gives
        // [A,B,C,A,D], remove 0 gives [B,C,A,D]; from 3 to 1: add at 1 gives [A,D,B,C,D], remove 4
        // gives [A,D,B,C].
        this.dropPosition = endPosition;
        Object absObj = getItem(startPosition);
        DeviceDb deviceDb = (DeviceDb) absObj;
        if (startPosition < endPosition) {
            this.dataList.add(endPosition + 1, deviceDb);
            this.dataList.remove(startPosition);

        } else {
            this.dataList.add(endPosition, deviceDb);
            this.dataList.remove(startPosition + 1);
        }
        notifyDataSetChanged();
    }

    public List<DeviceDb> getDevListBack() {
        return this.dataList;
    }

    @Override
    public void removePosition(int position) {
        if (position >= 0 && position < this.dataList.size()) {
            this.dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void hidePosition(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void showAll() {
        notifyDataSetChanged();
    }

    @Override
    public void dragEnd() {
        // Matches by devId; i stays 0 when selectItem is null, the list is empty or no devId
        // matches.
        int i = 0;
        if (selectItem != null && this.dataList != null && this.dataList.size() != 0) {
            for (int j = 0; j < this.dataList.size(); j++) {
                if (selectItem.getDevId().equals(this.dataList.get(j).getDevId())) {
                    i = j;
                    break;
                }
            }
        }
        // Cleared before the redraw so getView shows the dropped item again.
        this.dropPosition = -1;
        if (this.listener != null) {
            this.listener.exchangeOtherAdapter(this.dataList, i);
        }
        notifyDataSetChanged();
    }

    public void setListener(DevItemAdapter.changeListener listener) {
        this.listener = listener;
    }

    /**
     * exchangeOtherAdapter receives the whole reordered list and the index found for the device
     * that was first at construction.
     */
    public interface changeListener {
        void exchangeOtherAdapter(List<DeviceDb> tempList, int position);

        void setCurrentPosition();
    }

    class DevItemHolder {
        private ImageView imgDev;
        private ProgressBar imgLoading;
        private TextView devName;
        private TextView devPlace;
        private TextView devStatu;
        private TextView tvBrightness;

        private TextView tvSeWen;
    }
}
