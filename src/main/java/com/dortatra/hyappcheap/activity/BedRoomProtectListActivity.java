/*
 * Shows protection details for a room using two containers: rows for devices of type 1032 go under
 * protectDev and rows for other shown types under AutoProtect. onCreate injects the views, styles
 * the status bar, sets the title and calls updateView, which empties both containers.
 * addInfoToLayout inflates one row per device, labels it with the device name and stores the
 * device as the row's tag for its click listener.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.dao.DeviceDb;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BedRoomProtectListActivity extends Activity {

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.AutoProtect)
    ViewGroup AutoProtect;
    @ViewInject(R.id.protectDev)
    ViewGroup protectDev;
    /**
     * Reassigned for each device in addInfoToLayout to the container that device's row is added
     * to.
     */
    LinearLayout fatherlayout;
    private Context mContext=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bed_room_protect_list);
        mContext=BedRoomProtectListActivity.this;
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        toolbarTitle.setText(R.string.protect_details);
        updateView();
    }
    private void updateView(){
        // Clears any existing rows, so both containers start empty.
        protectDev.removeAllViews();
        AutoProtect.removeAllViews();
    }
    private void addInfoToLayout(List<? extends DeviceDb> devs) {

        // A null or empty list adds no rows.
        if (devs == null||devs.isEmpty()) return;
        for(int i=0;i<devs.size();i++){
            final DeviceDb device=devs.get(i);
            int type=device.getType();
            // Inflated with no parent; the row gets its parent only through addView below.
            final View proDetailLayout = getLayoutInflater().inflate(R.layout.protect_detail, null);
            final View autoproDetailLayout = getLayoutInflater().inflate(R.layout.auto_protect_detail, null);
            // 1032 类型放入布防设备列表，其余放入自动布防列表
            if (type==1032) {
                fatherlayout = (LinearLayout) findViewById(R.id.protectDev);
            } else {
                fatherlayout = (LinearLayout) findViewById(R.id.AutoProtect);
            }

            ImageView proImage = (ImageView) proDetailLayout.findViewById(R.id.imgGoNext);
            TextView proDevName = (TextView) proDetailLayout.findViewById(R.id.ProtectDevName);
            TextView proAutoName = (TextView) autoproDetailLayout.findViewById(R.id.tvAutoProtect);
            TextView proProtectName = (TextView) autoproDetailLayout.findViewById(R.id.tvProtectTime);
            String devName = device.getName();
            String alias=device.getAlias();
            // A type-1030 device with a null or empty name shows a fixed label instead of its
            // name.
            if (TextUtils.isEmpty(devName) && (type== 1030)) {
                proDevName.setText("蓝牙照明");
            } else {
                proDevName.setText(devName);
            }
            proImage.setImageResource(R.drawable.ic_list_next);
            // Type -1 devices get no row, even though their layouts were already inflated.
            if(type==-1){
                continue;
            }
            fatherlayout.addView(proDetailLayout);
            // The tag carries the device so the listener can read it back from the clicked view.
            proDetailLayout.setTag(device);

            proDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceDb tagDevice = (DeviceDb) v.getTag();
                    String name = tagDevice.getName();
                    String alias = tagDevice.getAlias();
                    String macAddr = tagDevice.getMacAddr();
                    String devId = tagDevice.getDevId();
                    int position = tagDevice.getIcon();
                    int rssi = tagDevice.getDevRssi();
                    int type = tagDevice.getType();
                    int modSel=tagDevice.getStatus();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("device", device);
                }
            });
        }
    }
}
