/*
 * Shows one box's scenes and devices, chosen by the "boxId" intent extra and loaded from the DAOs
 * into two grids. init rebuilds the whole screen and runs again after a control screen returns
 * RESULT_OK and on several EventBus events. Taps either open an editing or control screen, or
 * build a cloud control message that is sent on a single worker thread. The edit toggle only flips
 * isEditStatus, which both grid listeners read at tap time. EventBus registration in onCreate is
 * paired with unregistering and executor shutdown in onDestroy.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortatra.common.ControllerManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.common.SceneManager;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.activityUitls.BoxDetailUtils;
import com.dortatra.hyappcheap.adapter.DevItemAdapter;
import com.dortatra.hyappcheap.adapter.SceneItemForEditAdapter;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.hyappcheap.utils.MyGridView;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BoxDetailActivity extends Activity {

    private static final String TAG = BoxDetailActivity.class.getSimpleName();
    @ViewInject(R.id.dev_GridView)
    private MyGridView devGridView;

    @ViewInject(R.id.scene_Grid_View)
    private MyGridView sceneGridView;
    @ViewInject(R.id.boxBackGround)
    private LinearLayout boxBackGround;
    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtnToolBar;
    @ViewInject(R.id.tvBoxName)
    private TextView tvBoxName;
    @ViewInject(R.id.boxEditStatus)
    private ImageView boxEditStatus;

    /**
     * Null when the intent has no "boxId" extra; init then keeps the scene list empty but still
     * passes null to the device, box and background lookups.
     */
    private String currentBoxId = null;
    /**
     * One list object reused by every init call: it is cleared and refilled, and the scene adapter
     * and its click listener index into it.
     */
    private List<Scene> sceneList;
    /**
     * Not reset by init, so a refresh keeps the current mode and the matching toolbar icon.
     */
    private boolean isEditStatus = false;
    /**
     * Replaced on each notifyDevChanged; the update_device_status handler always uses whichever
     * adapter is current.
     */
    private DevItemAdapter devItemAdapter;
    private BoxInfoDao boxInfoDao = null;
    private SceneDao sceneDao = null;
    private BoxInfo boxInfo;
    private List<DeviceDb> deviceDbList;
    /**
     * One thread, so control sends run in submit order; after shutdown in onDestroy, tasks already
     * queued still run.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_detail);

        Log.e(TAG, "onCreate： ");
        // Must precede init, which reads the injected views and would otherwise hit null fields.
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_in_color));
        currentBoxId = getIntent().getStringExtra("boxId");
        // Created before init because init clears it before filling.
        sceneList = new ArrayList<>();
        boxInfoDao = BoxInfoDao.getInstance();
        sceneDao = SceneDao.getInstance();
        init();

        backBtnToolBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //注册订阅广播
        EventBus.getDefault().register(this);

    }

    /**
     * Rebuilds the screen from the DAOs on every call: background, scene grid, device grid, title
     * and the edit button listener are all set again.
     */
    private void init() {

        Log.e(TAG, "======init========");
        // No stored record falls back to key 0; otherwise the stored bgId picks the background
        // resource.
        BoxIdBgImg boxImgByBoxId = BoxidBgImgDao.getInstance().getBoxImgByBoxId(currentBoxId);
        if (boxImgByBoxId == null) {
            int boxBgIconForKey = Constants.getBoxBgIconBy(0);
            boxBackGround.setBackgroundResource(boxBgIconForKey);
        } else {
            int boxBgIconForKey = Constants.getBoxBgIconBy(boxImgByBoxId.getBgId());
            boxBackGround.setBackgroundResource(boxBgIconForKey);
        }
        // All scenes are fetched and filtered here by box id; each matching scene is expected to
        // have a non-null box id and name.
        List<Scene> sceneInfoList = sceneDao.getSceneInfoList();
        sceneList.clear();
        if (!TextUtils.isEmpty(currentBoxId)) {
            if (sceneInfoList != null && sceneInfoList.size() != 0) {
                for (Scene scene : sceneInfoList) {
                    if (scene.getBoxId().equals(currentBoxId)) {
                        String sceneName = scene.getSceneName();
                        // Icons are set on the DAO's Scene objects themselves; the checks run in
                        // order, so a name containing both words gets icon 5.
                        if (sceneName.contains("回家")) {
                            scene.setIcon(5);
                        } else if (sceneName.contains("离家")) {
                            scene.setIcon(6);
                        }
                        sceneList.add(scene);
                    }
                }

            }

        }

        // With no scenes the grid gets an empty adapter.
        if (sceneList.size() != 0) {
            notifySceneChanged(sceneList);
        } else {
            sceneGridView.setAdapter(new SceneItemForEditAdapter(this, sceneList));
        }
        // Unlike scenes, the device list goes to the grid without an empty check, so an empty list
        // still replaces the adapter.
        deviceDbList = DeviceInfoDao.getInstance().getDeviceInfoByBoxId(currentBoxId);
        boxInfo = boxInfoDao.getBoxInfoByBoxId(currentBoxId);
        notifyDevChanged(deviceDbList);
        // A null boxInfo leaves the title text unchanged; a null or empty name shows the default
        // "新的智能终端".
        if (boxInfo != null) {
            String name = boxInfo.getName();
            if (TextUtils.isEmpty(name) || name.length() == 0) {
                name = "新的智能终端";
            }
            tvBoxName.setText(name);
        }

        // Each tap flips the mode and swaps the icon, ic_complete while editing and ic_editor
        // otherwise; adapters are not rebuilt.
        boxEditStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isEditStatus = !isEditStatus;
                if (isEditStatus) {
                    boxEditStatus.setImageResource(R.drawable.ic_complete);
                } else {
                    boxEditStatus.setImageResource(R.drawable.ic_editor);
                }

            }
        });

    }

    /**
     * Null or empty input returns early and keeps whatever adapter and listener the grid already
     * has. The listener captures list, so a position maps straight to the Scene shown in that
     * cell.
     */
    public void notifySceneChanged(final List list) {
        if (list == null || list.size() == 0) {
            return;
        }

        SceneItemForEditAdapter sceneItemForEditAdapter = new SceneItemForEditAdapter(this, list);
        sceneGridView.setAdapter(sceneItemForEditAdapter);
        sceneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode opens EditBoxSceneActivity for the scene; otherwise the scene is run
                // through the cloud after a network check.
                if (isEditStatus) {
                    Scene scene = (Scene) list.get(position);
                    EditBoxSceneActivity.start(BoxDetailActivity.this, scene);

                } else {

                    if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
                        ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                        return;
                    }

                    // Topic and message are computed on the main thread and captured as finals for
                    // the worker task.
                    final Scene onclickScn = (Scene) list.get(position);
                    final SceneManager sceneManager = new SceneManager(onclickScn.getBoxId(), onclickScn.getSceneId(),
                            "com.dortatra.control.scene", true);
                    final String requestTopic = sceneManager.strMsgTopic;
                    final String requestMsg = sceneManager.strCtrlMsg;

                    // Sending runs on a single worker thread, off the main thread, so commands go
                    // out in tap order.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // If either string is empty nothing is sent and the user gets no
                            // message.
                            if (!TextUtils.isEmpty(requestMsg) && !TextUtils.isEmpty(requestTopic)) {
                                // The subscription for this request code is made before the
                                // control message is sent, both on the worker thread.
                                HomyCloudService.getInstance().subcribCtrlScnMsg(onclickScn.getBoxId(), sceneManager.getRequestCode());
                                ControllerManager.getInstance().excuteCtrl(requestTopic, requestMsg);
                            }


                        }
                    });

                }
            }
        });


    }


    /**
     * Always builds a new adapter and listener for the given list; positions index into that same
     * list.
     */
    public void notifyDevChanged(final List list) {

        devItemAdapter = new DevItemAdapter(this, list);
        devGridView.setAdapter(devItemAdapter);
        devGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                final DeviceDb devInfo = (DeviceDb) list.get(position);
                int devType = devInfo.getType();
                String devId = devInfo.getDevId();
                String boxId = devInfo.getBoxId();
                // In edit mode every device type opens ShowDevActivity regardless of its type.
                if (isEditStatus) {
                    intent = new Intent(BoxDetailActivity.this, ShowDevActivity.class);
                } else {
                    // Types 1030 and 1032 to 1035 are toggled in place without opening a screen;
                    // 1031 and 1040 to 1070 open their control screens; any other type does
                    // nothing.
                    switch (devType) {
                        case 1030:
                        case 1032:
                        case 1033:
                        case 1034:
                        case 1035:
                            //直接切换灯的开关状态
                            if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
                                ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                                return;
                            }

                            // The tapped cell swaps its icon for a spinner; nothing in this
                            // listener switches them back.
                            final ImageView imgDev = (ImageView) view.findViewById(R.id.imgDev);
                            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressLoading);
                            imgDev.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // Any nonzero sw counts as on, then XOR flips it: sw 2 becomes 1 then
                            // 0, sw 0 becomes 0 then 1.
                            int newSw = devInfo.getSw() != 0 ? 1 : 0;
                            newSw = newSw ^ 1;
                            // The new state is written into the list item before sending, even if
                            // the message below turns out empty.
                            devInfo.setSw(newSw);
                            final CtrlDevModel ctrlDevModel = new CtrlDevModel(devInfo, BoxDetailActivity.this);
                            final String strTopic = ctrlDevModel.getStrMsgTopic();
                            final String strMsg = ctrlDevModel.setSwitcher("com.dortatra.control.light", newSw != 0);
                            if (!TextUtils.isEmpty(strMsg) && !TextUtils.isEmpty(strTopic)) {
                                // The device is passed under the key "DeviceDb" together with the
                                // request code of this command.
                                final Map map = new HashMap<String, DeviceDb>();
                                map.put("DeviceDb", devInfo);
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        HomyCloudService.getInstance().subcribleCtrlLightMsg(devInfo.getBoxId(), ctrlDevModel.getRequestCode(), (HashMap
                                                ) map);
                                        ControllerManager.getInstance().excuteCtrl(strTopic, strMsg);
                                    }
                                });


                            }


                            break;

                        case 1031:  //调光灯
                            // This screen also gets the whole DeviceDb and the grid position, on
                            // top of the devid and boxid extras added below.
                            intent = new Intent(BoxDetailActivity.this, CtrlBrightnessActivity.class);
                            intent.putExtra("deviceDb", devInfo);
                            intent.putExtra("position", position);
                            break;
                        case 1040://窗帘
                            intent = new Intent(BoxDetailActivity.this, CurtainActivity.class);
                            break;
                        case 1050://空调
                            intent = new Intent(BoxDetailActivity.this, AirconActivity.class);
                            break;
                        case 1060://地暖
                            intent = new Intent(BoxDetailActivity.this, FloorHeatActivity.class);
                            break;
                        case 1070://新风
                            intent = new Intent(BoxDetailActivity.this, FreshAirActivity.class);
                            break;
                        default:
                            break;
                    }
                }
                // Stays null for toggled and unknown types, so no screen opens for them.
                if (intent != null) {
                    intent.putExtra("devid", devId);
                    intent.putExtra("boxid", boxId);
                    // Control screens and, in edit mode, ShowDevActivity are opened for a result
                    // under REQUEST_CODE_CTRL_DEV, and onActivityResult matches that code.
                    startActivityForResult(intent, DevItemAdapter.REQUEST_CODE_CTRL_DEV);
                }


            }
        });

        // Called right after setting a fresh adapter.
        devItemAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_CTRL_DEV reloads; canceled results and other codes
        // leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == DevItemAdapter.REQUEST_CODE_CTRL_DEV) {
                //刷最新状态
                init();
            }
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops new sends after the activity is gone; sends already queued are still run.
        executorService.shutdown();
        super.onDestroy();
    }

    //订阅广播
    public void onEventMainThread(EventInfo event) {
        if (event.getEventType() == null) {
            return;
        }
        Log.e(TAG, "==onEventMainThread=1=" + event.getEventType());

        if (event.getEventType().equals("update_device_load_status") && event.getEventObj() != null) {
            //刷新页面
            init();
            Log.e(TAG, "==onEventMainThread==ACTION_UPDATE_DEVICE_LOAD_STATUS");
        } else if (event.getEventType().equals("device_ctrl_scene_success_status")) {
            Log.e(TAG, "==onEventMainThread==ACTION_CTRL_SCENE_SUCCESS_STATUS");
        } else if (event.getEventType().equals("update_all_status")) {
            //刷新页面
            init();
            Log.e(TAG, "==onEventMainThread==ACTION_UPDATE_All_STATUS");
        } else if (event.getEventType().equals("box_online_status")) {
            //刷新页面
            Log.e(TAG, "==onEventMainThread==ACTION_UPDATE_All_STATUS");
            Object obj = event.getEventObj();
            // Non-list payloads are ignored.
            if (obj instanceof List) {
                List<BoxInfo> data = (List<BoxInfo>) obj;
                if (data != null && data.size() != 0) {
                    // Only the first entry is checked: a list whose first box is another box and
                    // whose second is this one causes no reload.
                    BoxInfo boxInfo1 = data.get(0);
                    String boxId = boxInfo1.getBoxId();
                    if (boxId.equals(currentBoxId)) {
                        init();
                    }

                }
            }

        } else if (event.getEventType().equals("update_device_status") && event.getEventObj() != null) {
            //更新指定设备状态
            Object ctrlRes = event.getEventObj();
            // Each device in the list is patched into the current adapter and grid through
            // BoxDetailUtils, leaving the rest of the screen as it is.
            if (ctrlRes instanceof List) {
                List<DeviceDb> deviceDbs = (List<DeviceDb>) ctrlRes;
                if (deviceDbs != null) {

                    for (DeviceDb deviceDb : deviceDbs) {
                        BoxDetailUtils.updateDataList(deviceDb, devItemAdapter, devGridView);
                        Log.e(TAG, "终端详情页面刷新子设备状态: " + deviceDb.getDevId() + ",sw==:" + deviceDb.getSw() + ",status==:" + deviceDb.getStatus() + "===size:" +
                                deviceDbs.size());
                    }
                }
            }
        }

    }

}
