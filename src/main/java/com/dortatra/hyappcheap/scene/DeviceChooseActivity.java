/*
 * Lists the devices that can still be added to the scene being edited and opens the matching
 * settings screen for the one tapped. It takes every non-gateway device from DeviceInfoDao. It
 * drops those already in the application's current custom scene device list, matching on device id
 * and box id. It shows each remaining device as a row in the relay group or the other group. A tap
 * builds a new CustomSceneDevice from the row's device and starts a type-specific config activity
 * for a result. A RESULT_OK from that activity closes this chooser and passes RESULT_OK on to its
 * own caller.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DeviceChooseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them; both values
     * are copied into every CustomSceneDevice built in onClick.
     */
    public static final String SCENE_ID_KEY = "scene_id_key";
    public static final String BOX_ID_KEY = "box_id_key";

    private static final int REQUEST_CODE = 1;

    private int lastSelectIndex;

    private LinearLayout llChannelList;

    private SysApplication mApplication;
    private ScrollView svChannel;
    private String sceneId;
    private String boxId;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @ViewInject(R.id.bluetoothLayout)
    ViewGroup bluetoothLayout;

    @ViewInject(R.id.relayLayout)
    ViewGroup relayLayout;


    private BoxInfoDao boxInfoDao = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        x.view().inject(this);
        mApplication = (SysApplication) getApplication();
        toolbarTitle.setText(R.string.add_or_remove_dev);
        //SET TRANSLUCENT STATUSBAR
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        Intent intent = getIntent();
        // A missing extra leaves the field null, and that null is then carried into each new
        // CustomSceneDevice.
        sceneId = intent.getStringExtra(SCENE_ID_KEY);
        boxId = intent.getStringExtra(DeviceChooseActivity.BOX_ID_KEY);
        svChannel = findViewById(R.id.svChannel);
        List<DeviceDb> deviceListNotInScene = getDeviceListNotInScene();
        // boxInfoDao only has to be set before addLinearLayout, which looks up each row's box
        // through it; getDeviceListNotInScene does not use it.
        boxInfoDao = BoxInfoDao.getInstance();

        addLinearLayout(deviceListNotInScene);
    }

    @Event(R.id.ibBarLeft)
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Starts from the DAO's non-gateway list and removes each device whose device id and box id
     * both match an entry of the current scene list; a null or empty scene list returns the DAO
     * list unchanged.
     */
    private List<DeviceDb> getDeviceListNotInScene() {
        List<DeviceDb> result = DeviceInfoDao.getDeviceListExcludeGateway();
        List<CustomSceneDevice> customSceneDeviceList = mApplication.getCurrentCustomSceneDeviceList();
        if (customSceneDeviceList != null && !customSceneDeviceList.isEmpty()) {
            for (CustomSceneDevice customSceneDevice : customSceneDeviceList
            ) {
                for (DeviceDb deviceDb : result
                ) {
                    if (deviceDb.getDevId().equals(customSceneDevice.getDevId()) && deviceDb.getBoxId().equals(customSceneDevice.getDevBoxId())) {
                        // The break right after remove ends the for-each at once; continuing to
                        // iterate a list just modified this way would throw
                        // ConcurrentModificationException. It also means each scene entry removes
                        // at most one device.
                        result.remove(deviceDb);
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Builds one inflated row per device and adds it to a group chosen by type; rows are only
     * added, so the method is meant to run once per screen.
     */
    private void addLinearLayout(List<DeviceDb> devList) {
        for (int i = 0; i < devList.size(); i++) {
            final DeviceDb device = devList.get(i);
            int type = device.getType(); //设备类型（大）
            View deviceView = getLayoutInflater().inflate(R.layout.item_choose_device, null);
            TextView channelName = deviceView.findViewById(R.id.nameTv);
            TextView TerminalName = deviceView.findViewById(R.id.nameBox);

            // The terminal label shows the box name, or the box id when the name is empty; with no
            // BoxInfo record the label keeps its layout text.
            BoxInfo box = boxInfoDao.getBoxInfoByBoxId(device.getBoxId());
            if (box != null) {
                if (!TextUtils.isEmpty(box.getName())) {
                    TerminalName.setText("终端：" + box.getName());
                } else {
                    TerminalName.setText("终端：" + device.getBoxId());
                }
            }
            channelName.setText(device.getShowName());
            // Type 1032 rows go to relayLayout and all other types to bluetoothLayout. Each group
            // is made visible only when it gets its first row, so an empty list shows neither
            // group.
            switch (type) {
                case 1032:
                    relayLayout.setVisibility(View.VISIBLE);
                    relayLayout.addView(deviceView);
                    break;
                default:
                    bluetoothLayout.setVisibility(View.VISIBLE);
                    bluetoothLayout.addView(deviceView);
                    break;
            }
            // The device rides on the row as its tag so onClick can rebuild the scene entry from
            // it.
            deviceView.setTag(device);
            deviceView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The name falls back from alias to device name. The new entry carries the boxId extra,
        // the sceneId extra and the device's own box id as separate arguments.
        final DeviceDb device = (DeviceDb) v.getTag();
        String devName = !TextUtils.isEmpty(device.getAlias()) ? device.getAlias() : device.getName();
        final CustomSceneDevice customSceneDevice = new CustomSceneDevice(devName, device.getType(),
                0, boxId, sceneId, device.getDevId(), device.getBoxId(), -1, -1, -1, -1,
                -1, -1, -1, device.getMacAddr());
        int type = device.getType();
        // Each editor is started with isNew true and request code 1. A type not listed here, such
        // as one that only landed in the default group, starts nothing, so its tap has no effect.
        switch (type) {
            case 1011:
            case 1050: {
                SceneConfigAirConditionerActivity.start(this, customSceneDevice, true, 1);
                break;
            }
            case 1070: //新风
            {
                SceneConfigFreshAirActivity.start(this, customSceneDevice, true, 1);
                break;
            }
            case 1060: //温控器
            {
                SceneConfigFloorHeatActivity.start(this, customSceneDevice, true, 1);
                break;
            }
            case 1032:  // 路开关
            case 1030://单火开关
            {
                SceneConfigOnOffDeviceActivity.start(this, customSceneDevice, true, 1);
                break;
            }
            case 1040: // 窗帘
            {
                SceneConfigCurtainActivity.start(this, customSceneDevice, true, 1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child returning RESULT_OK closes the chooser and
        // reports RESULT_OK upward; any other result leaves the list open for another pick.
        if (resultCode == RESULT_OK) {
            //添加成功，返回到上一级
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * The request code is passed straight to startActivityForResult, so the caller's
     * onActivityResult receives the RESULT_OK set above.
     */
    public static void start(Activity activity, String sceneId, String boxId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceChooseActivity.class);
        intent.putExtra(SCENE_ID_KEY, sceneId);
        intent.putExtra(DeviceChooseActivity.BOX_ID_KEY, boxId);
        activity.startActivityForResult(intent, requestCode);
    }
}
