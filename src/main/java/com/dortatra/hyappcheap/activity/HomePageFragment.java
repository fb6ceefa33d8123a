/*
 * Shows the user's chosen scenes and devices in two draggable grids. A tap runs a scene or
 * controls a device, and an edit mode lets the user rearrange, add and upload that selection.
 * initData reads the selection tables through the DAO singletons and builds both lists, then
 * notifySceneChanged and notifyDevChanged install new adapters and keep each adapter's list in
 * scnList and devList. The click listeners attached in initControl index into those same lists.
 * Scene and switch commands go out through ControllerManager after a reply subscription on
 * HomyCloudService, and an EventBus subscription and a broadcast receiver, both set up in
 * onViewCreated and released in onDestroyView, keep cells, avatar, unread marker and user
 * configuration current.
 */
package com.dortatra.hyappcheap.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.ControllerManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.common.SceneManager;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.MessageInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.activityUitls.BoxDetailUtils;
import com.dortatra.hyappcheap.activityUitls.HomePageUtils;
import com.dortatra.hyappcheap.adapter.DevItemAdapter;
import com.dortatra.hyappcheap.adapter.SceneItemAdapter;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hyappcheap.scene.CustomScnConfigActivity;
import com.dortatra.hyappcheap.thread.GetUserConfigThread;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.HeadPictureUtils;
import com.dortatra.hyappcheap.utils.ObservableScrollView;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.DragGridView;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页Fragment
 */
@ContentView(R.layout.fragment_homepage)
public class HomePageFragment extends BaseFragment {
    private static final String TAG = HomePageFragment.class.getSimpleName();
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Each value is
     * distinct, so each branch there can tell which screen returned.
     */
    static final int REQUEST_CODE_ADD_DEV = 0x403;
    static final int REQUEST_CODE_EDIT_HOUSENAME = 0x406;
    static final int REQUEST_CODE_ADD_SCENE = 0x402;
    /**
     * Unlike the other codes, this one is public and not final. The device grid starts control
     * screens with it through the hosting activity rather than through this fragment.
     */
    public static int REQUEST_CODE_CTRL_DEV = 0x404;
    static final int REQUEST_CODE_MSG_MANAGER = 0x405;
    /**
     * Used whenever the stored house name is null or empty.
     */
    private static final String DEFAULT_HOUSE_NAME = "我的房屋";

    /**
     * Both grids get setEditable(isEditStatus) whenever the mode changes, so they follow the same
     * edit state as the rest of the page.
     */
    @ViewInject(R.id.dev_View)
    private DragGridView mDevGridView;
    @ViewInject(R.id.scene_View)
    private DragGridView mSceneGridView;
    @ViewInject(R.id.imgAccount)
    private ImageView imgAccount;
    @ViewInject(R.id.tvHouseName)
    private TextView tvHouseName;
    @ViewInject(R.id.addBoxItem)
    private Button addBoxItem;
    @ViewInject(R.id.imgGoMsg)
    private ImageView imgGoMsg;
    @ViewInject(R.id.imgRedBot)
    private ImageView imgRedBot;
    @ViewInject(R.id.imgnext)
    private ImageView imgnext;
    /**
     * Its scroll listener decides whether the pinned title tvHouseNameTop is visible.
     */
    @ViewInject(R.id.scroll_view)
    private ObservableScrollView scroll_view;
    /**
     * A second copy of the house name at the top of the screen. It is visible only once
     * tvHouseName has scrolled up near the status bar.
     */
    @ViewInject(R.id.tvHouseNameTop)
    private TextView tvHouseNameTop;
    /**
     * Holds both grids. When there is neither a scene nor a device it is made invisible and
     * addBoxItem is shown instead.
     */
    @ViewInject(R.id.ViewMain)
    private LinearLayout ViewMain;

    /**
     * Set to the host activity in onViewCreated. It serves as the Context for preferences, toasts
     * and the receiver, and is cast to Activity when starting device control screens.
     */
    private Context mContext = null;

    /**
     * True while the page is in edit mode: grid taps then open configuration screens instead of
     * running scenes or controlling devices, and the avatar and house name become clickable. It is
     * flipped by the edit button and by RESULT_OK returns from the add-scene and add-device
     * screens.
     */
    public boolean isEditStatus = false;

    @ViewInject(R.id.layoutHouseName)
    private RelativeLayout layoutHouseName;

    @ViewInject(R.id.editStatus)
    private ImageView editStatus;

    /**
     * Add tiles for devices and scenes. They are visible only in edit mode.
     */
    @ViewInject(R.id.view_addDev)
    private RelativeLayout view_addDev;

    @ViewInject(R.id.view_addScene)
    private RelativeLayout view_addScene;

    /**
     * Hold the lists read back from the current adapters after each refresh, so a grid position
     * maps to the item that adapter holds. saveAndUpdateSceneDevList uploads them as they stand.
     */
    private List<DeviceDb> devList = new ArrayList<>();
    private List<Scene> scnList = new ArrayList<>();
    /**
     * DAO singletons fetched in onViewCreated. initData reads them, so it must not run before they
     * are set.
     */
    private SeleSceneDao seleSceneDao = null;
    private SeleCustomSceneDao seleCustomSceneDao = null;
    private SceneDao sceneDao = null;
    private SeleDevDao seleDevDao = null;
    private DeviceInfoDao deviceDao = null;
    /**
     * Replaced on every notifyDevChanged. EventBus handlers pass it to BoxDetailUtils to redraw
     * single device cells.
     */
    private DevItemAdapter devItemAdapter;
    /**
     * Last scroll offsets recorded by the scroll listener. They are only logged when the hidden
     * state changes.
     */
    private int currentScrollX = 0;
    private int currentScrollY = 0;
    private SysApplication mApplication;
    /**
     * Fixed pool of four worker threads. It runs custom-scene lookups and every scene
     * subscribe-and-send away from the UI thread.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(4);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加之后，表示Fragment有菜单项要显示，这样在Fragment得到创建时，就会调用它的onCreateOptionsMenu方法
        setHasOptionsMenu(true);
        Log.e(TAG, "onCreate：HomePageFragment " );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity is used as the Context for preferences, toasts and the receiver, so
        // everything below relies on the fragment being attached.
        mContext = getActivity();

        // These are fetched before initData is called further down, because initData reads all of
        // them.
        seleSceneDao = SeleSceneDao.getInstance();
        seleCustomSceneDao = SeleCustomSceneDao.getInstance();
        sceneDao = SceneDao.getInstance();
        seleDevDao = SeleDevDao.getInstance();
        deviceDao = DeviceInfoDao.getInstance();

        Log.e(TAG, "onViewCreated： HomePageFragment" );

        // Re-applied in onHiddenChanged each time the page is shown again.
        StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.weak_white));

        mApplication = (SysApplication) getActivity().getApplication();

        //初始化 房间名称
        String strHouName = PreferencesUtils.getString(mContext, "hyHouseName");
        // TextUtils.isEmpty is true for both null and an empty string. A missing preference
        // therefore falls back to DEFAULT_HOUSE_NAME.
        if (TextUtils.isEmpty(strHouName) || strHouName.length() == 0) {
            strHouName = DEFAULT_HOUSE_NAME;
        }
        tvHouseName.setText(strHouName);
        tvHouseNameTop.setText(strHouName);
        // Registered here and unregistered in onDestroyView, so the receiver's lifetime matches
        // this view.
        registerBroadcast();

        // initData fills the grids, and initControl attaches listeners that index into the lists
        // initData produced, so they run in this order. onResume repeats both.
        initData();
        initControl();
        //加载头像
        loadHeadPicture();
        // 设置监听
        scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                Log.e("ScrollViewActivity", "onScrollChanged: 222222222222222==x" + x + "=y" + y);
                currentScrollX = x;
                currentScrollY = y;
                // Reads the large title's position on screen. Once its top edge rises to within 80
                // pixels below the status bar, the small top title appears. Example: with a
                // 72-pixel status bar the threshold is 152, so a title at y=150 shows
                // tvHouseNameTop and one at y=200 hides it.
                int[] location = new int[2];
                tvHouseName.getLocationOnScreen(location);
                // location[0]是x坐标，location[1]是y坐标
                if (location[1] <= CommonUtils.getStatusBarHeight(mContext) + 80) {
                    tvHouseNameTop.setVisibility(View.VISIBLE);
                } else {
                    tvHouseNameTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        //请求用户数据同步
        if (CommonUtils.isNetworkConnected(mContext)) {
            // A user configuration sync is started on its own thread only when a network is
            // present. Otherwise a toast is shown, and the receiver's connectivity case starts the
            // sync once a connection comes up.
            GetUserConfigThread getUserConfigThread = new GetUserConfigThread(mContext);
            getUserConfigThread.start();
        } else {
            ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
        }
        Log.e(TAG, "===getUserConfigThread.start();==");
        // Registered after the views and lists exist, so events handled by onEventMainThread find
        // devItemAdapter and the grids already set up.
        EventBus.getDefault().register(this);// 注册EventBus
        // Requests the camera permission with request code 2. The request is made on the host
        // activity, so that activity receives the result.
        checkNeedPermission();
    }

    /**
     * 通知常用场景改变
     */
    public void notifySceneChanged(List<Scene> scnList) {
        // Builds a new adapter on each call. this.scnList is then taken from getSceneListBack, so
        // the click listener's position lookups use the list the adapter holds rather than the
        // argument.
        SceneItemAdapter adapter = new SceneItemAdapter(getActivity(), scnList);
        mSceneGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.scnList = adapter.getSceneListBack();

        Log.e(TAG, "notifySceneChanged: ScnList=== " + this.scnList.size());
    }

    /**
     * 通知设备改变
     */
    public void notifyDevChanged(List<DeviceDb> deviceList) {
        // The adapter is replaced on each call, and devList is read back from it afterwards. This
        // way position lookups in the click listener and the list uploaded later match this
        // adapter.
        devItemAdapter = new DevItemAdapter(mContext, deviceList);
        mDevGridView.setAdapter(devItemAdapter);
        // A null or empty list still replaces the adapter; only the notifyDataSetChanged call is
        // skipped.
        if (null != deviceList && deviceList.size() != 0) {
            devItemAdapter.notifyDataSetChanged();
        }
        devList = devItemAdapter.getDevListBack();

        Log.e(TAG, "notifyDevChanged: devList=== " + this.devList.size());
    }

    @Override
    public void onResume() {
        // Rebuilds both lists each time the page resumes, so changes made on other screens appear.
        // The setOn...Listener calls in initControl replace the previous listener, so repeating
        // them does not stack handlers.
        super.onResume();
        Log.e(TAG, "onResume：HomePageFragment ");
        initData();
        initControl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "==onHiddenChanged=x:" + currentScrollX + "==y:" + currentScrollY);
        // Hide/show fragment transactions do not call onResume. This branch therefore refreshes
        // the status bar and house name whenever the page is shown again; the lists are not
        // reloaded here.
        if (!hidden) {
            //每次显示到前台,重新设置状态栏颜色及字体
            StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.weak_white));
            //初始化 房间名称
            String strHouName = PreferencesUtils.getString(mContext, "hyHouseName");
            if (TextUtils.isEmpty(strHouName) || strHouName.length() == 0) {
                strHouName = DEFAULT_HOUSE_NAME;
            }
            tvHouseName.setText(strHouName);
            tvHouseNameTop.setText(strHouName);
        }
    }

    //申请相机权限
    private void checkNeedPermission() {
        //检查是否有相机权限
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            //没有权限,则请求权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Attaches every click listener on the page. The scene and device handlers read isEditStatus
     * at click time rather than when attached, so a mode change needs no reattachment.
     */
    private void initControl() {
        //初始化场景
        mSceneGridView.setEditable(isEditStatus);
        mSceneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes scnList, the adapter's list set in notifySceneChanged.
                final Scene onclickScn = scnList.get(i);
                //编辑状态
                if (isEditStatus) {
                    // A box id containing "custom" marks a custom scene, which is loaded from
                    // CustomSceneDao and opened in CustomScnConfigActivity. Any other id,
                    // including null, is looked up in SceneDao and opened in EditBoxSceneActivity.
                    String boxId = onclickScn.getBoxId();
                    //自定义情景
                    if (!TextUtils.isEmpty(boxId) && boxId.contains("custom")) {
                        //从数据库获取自定义情景
                        CustomSceneDao customSceneDao = CustomSceneDao.getInstance();
                        CustomScene customScene = customSceneDao.getScnByScnIdAndBoxId(onclickScn.getSceneId(), boxId);
                        //跳转编辑自定义情景界面
                        CustomScnConfigActivity.start(getActivity(), customScene, false);
                    } else {
                        SceneDao sceneDao = SceneDao.getInstance();
                        Scene scene = sceneDao.getScnByScnIdAndBoxId(onclickScn.getSceneId(), boxId);
                        //跳转到编辑盒子情景界面
                        EditBoxSceneActivity.start(getActivity(), scene);
                    }
                } else {
                    // Running a scene needs a network connection. Without one, only a toast is
                    // shown.
                    if (!CommonUtils.isNetworkConnected(mContext)) {
                        ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
                        return;
                    }
                    String strBoxId = onclickScn.getBoxId();
                    if (!TextUtils.isEmpty(strBoxId) && strBoxId.contains("custom")) {
                        //自定义情景 查询场景关联的设备
                        final CustomSceneDeviceDao customSceneDeviceDao = CustomSceneDeviceDao.getInstance();
                        final DeviceInfoDao deviceDao = DeviceInfoDao.getInstance();
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // When the scene has no devices, or the lookup returns null,
                                // nothing is sent.
                                List<CustomSceneDevice> customSceneDeviceList = customSceneDeviceDao.getCustomSceneDeviceList(onclickScn.getSceneId(), strBoxId);
                                if (null != customSceneDeviceList && customSceneDeviceList.size() != 0) {
                                    // For each known box, collects the scene devices whose
                                    // DeviceDb record belongs to that box and copies the record's
                                    // MAC address onto each. Example: d1 and d2 on box A and d3 on
                                    // box B produce two commands, one for A with d1 and d2 and one
                                    // for B with d3. A device with no DeviceDb record is never
                                    // sent.
                                    List<BoxInfo> boxList = BoxInfoDao.getInstance().getBoxInfoList();
                                    // 按盒子分组发送情景
                                    for (BoxInfo boxInfo : boxList) {
                                        String boxId = boxInfo.getBoxId();
                                        List<CustomSceneDevice> list = new ArrayList<>();
                                        for (CustomSceneDevice device : customSceneDeviceList) {
                                            DeviceDb deviceBox = deviceDao.getDevByDevIdAndBoxId(device.getDevId(), device.getDevBoxId());
                                            if (null != deviceBox && deviceBox.getBoxId().equals(boxId)) {
                                                device.setMacAddr(deviceBox.getMacAddr());
                                                list.add(device);
                                            }
                                        }
                                        if (list.size() != 0) {
                                            // SceneManager builds the topic and message from this
                                            // box's devices, and both must be non-empty. The reply
                                            // subscription for its request code is made before the
                                            // send.
                                            SceneManager sceneManager = new SceneManager(mContext, boxId, list, "com.dortatra.control.custom_scene");
                                            String messageTopic = sceneManager.strMsgTopic;
                                            String message = sceneManager.strCtrlMsg;
                                            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(messageTopic)) {
                                                Log.e(TAG, "自定义情景内容： " + message);
                                                //订阅情景动作返回
                                                HomyCloudService.getInstance().subcribCtrlScnMsg(boxId, sceneManager.getRequestCode());
                                                //发送情景Message
                                                ControllerManager.getInstance().excuteCtrl(messageTopic, message);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        // Box scenes are run by scene id. A null or empty box id sends nothing.
                        final String messageTopic;
                        final String message;
                        if (!TextUtils.isEmpty(strBoxId)) {
                            //根据情景创建manager并执行相关操作
                            SceneManager sceneManager = new SceneManager(strBoxId, onclickScn.getSceneId(), "com.dortatra.control.scene", true);
                            messageTopic = sceneManager.strMsgTopic;
                            message = sceneManager.strCtrlMsg;
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(messageTopic)) {
                                        //订阅情景动作返回
                                        HomyCloudService.getInstance().subcribCtrlScnMsg(strBoxId, sceneManager.getRequestCode());
                                        //发送情景Message
                                        ControllerManager.getInstance().excuteCtrl(messageTopic, message);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        //初始化设备
        mDevGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes devList, the adapter's list set in notifyDevChanged.
                DeviceDb dev = devList.get(position);
                if (isEditStatus) {
                    // In edit mode a tap opens ShowDevActivity for this device, passing its device
                    // id and box id.
                    Intent intent = new Intent(mContext, ShowDevActivity.class);
                    intent.putExtra("devid", dev.getDevId());
                    intent.putExtra("boxid", dev.getBoxId());
                    startActivity(intent);
                } else {
                    int typeRaw = dev.getType();
                    String devId = dev.getDevId();
                    String boxId = dev.getBoxId();
                    Intent intent = null;
                    // Types 1030 and 1032 to 1035 are toggled in place. Types 1031, 1040, 1050,
                    // 1060 and 1070 open a control screen, and any other type does nothing.
                    switch (typeRaw) {
                        case 1030:   //开关类设备, 直接切换开关状态
                        case 1032:
                        case 1033:
                        case 1034:
                        case 1035:
                            if (!CommonUtils.isNetworkConnected(mContext)) {
                                ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
                                return;
                            }
                            // Before the command goes out, the tapped cell shows a spinner in
                            // place of its icon and the record is marked as loading.
                            ImageView imgDev = (ImageView) view.findViewById(R.id.imgDev);
                            ProgressBar progressLoading = (ProgressBar) view.findViewById(R.id.progressLoading);
                            imgDev.setVisibility(View.INVISIBLE);
                            progressLoading.setVisibility(View.VISIBLE);
                            dev.setIsLoading(1);  //加载状态为loading
                            // Inverts the stored switch state. sw 0 gives isOpen true and sw 1;
                            // any non-zero sw, such as 1 or 2, gives isOpen false and sw 0. The
                            // new state is written onto dev before the command is built from it.
                            boolean isOpen = !(dev.getSw() != 0);   //取反
                            int sw = isOpen ? 1 : 0;
                            dev.setSw(sw);
                            CtrlDevModel model = new CtrlDevModel(dev, mContext);
                            final String messageTopic = model.getStrMsgTopic();
                            final String message = model.setSwitcher("com.dortatra.control.light", isOpen);
                            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(messageTopic)) {
                                //等待信令指令返回
                                Map<String, Object> obj = new HashMap<>();
                                obj.put("DeviceDb", dev);
                                HomyCloudService.getInstance().subcribleCtrlLightMsg(dev.getBoxId(), model.getRequestCode(), (HashMap<String, Object>) obj);
                                ControllerManager.getInstance().excuteCtrl(messageTopic, message);
                            }
                            break;
                        case 1040:
                            intent = new Intent(mContext, CurtainActivity.class);
                            break;
                        case 1050:
                            intent = new Intent(mContext, AirconActivity.class);
                            break;
                        case 1070:
                            intent = new Intent(mContext, FreshAirActivity.class);
                            break;
                        case 1031:   //调光设备
                            intent = new Intent(mContext, CtrlBrightnessActivity.class);
                            break;
                        case 1060:
                            intent = new Intent(mContext, FloorHeatActivity.class);
                            break;
                    }
                    if (null != intent) {
                        // The dimmer screen receives the whole DeviceDb and its grid position; the
                        // other screens receive only the device and box ids.
                        if (typeRaw == 1031) {
                            intent.putExtra("deviceDb", dev);
                            intent.putExtra("position", position);
                        } else {
                            intent.putExtra("devid", devId);
                            intent.putExtra("boxid", boxId);
                        }
                        // mContext is the host activity, so this cast holds. Because the activity
                        // starts the screen, the result is delivered to the activity's
                        // onActivityResult with REQUEST_CODE_CTRL_DEV as given.
                        Activity activity = (Activity) mContext;
                        activity.startActivityForResult(intent, REQUEST_CODE_CTRL_DEV);
                    }
                }
            }
        });

        //控制头像点击事件
        imgAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account screen opens only in edit mode; in normal mode a tap on the avatar
                // does nothing.
                if (isEditStatus) {
                    CommonUtil.startActivity(mContext, AccountActivity.class);
                }
            }
        });

        //控制房间名称点击事件
        layoutHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also edit-mode only. The new name is picked up in onActivityResult under
                // REQUEST_CODE_EDIT_HOUSENAME.
                if (isEditStatus) {
                    Intent intentHouse = new Intent(mContext, EditHouseNameActivity.class);
                    startActivityForResult(intentHouse, REQUEST_CODE_EDIT_HOUSENAME);
                }
            }
        });

        //点击编辑, 切换编辑模式
        editStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode and updates both grids, the button icon, the add tiles and the
                // arrow. Leaving edit mode also uploads the current arrangement through
                // saveAndUpdateSceneDevList.
                isEditStatus = !isEditStatus;
                mSceneGridView.setEditable(isEditStatus);
                mDevGridView.setEditable(isEditStatus);
                if (isEditStatus) {
                    editStatus.setImageResource(R.drawable.ic_complete);
                    view_addDev.setVisibility(View.VISIBLE);
                    view_addScene.setVisibility(View.VISIBLE);
                    imgnext.setVisibility(View.VISIBLE);
                    Log.e(TAG, "==editStatus==true");
                } else {
                    editStatus.setImageResource(R.drawable.ic_editor);
                    view_addDev.setVisibility(View.GONE);
                    view_addScene.setVisibility(View.GONE);
                    imgnext.setVisibility(View.INVISIBLE);
                    saveAndUpdateSceneDevList();
                    Log.e(TAG, "==editStatus==false");
                }
            }
        });

        //跳转添加常用场景界面
        view_addScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back under REQUEST_CODE_ADD_SCENE, which reloads the lists and
                // flips the edit mode.
                Intent intent = new Intent(mContext, AddOftenSceneActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_SCENE);
            }
        });

        //跳转添加设备库界面
        view_addDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile and addBoxItem both open AddDevActivity under REQUEST_CODE_ADD_DEV, so
                // their results are handled the same way.
                Intent intent = new Intent(mContext, AddDevActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_DEV);
            }
        });

        //跳转至消息管理界面
        imgGoMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A RESULT_OK return from this screen hides the unread marker imgRedBot.
                Intent intent = new Intent(mContext, MsgManagerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MSG_MANAGER);
            }
        });

        //添加设备或添加盒子
        addBoxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddDevActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_DEV);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "===onActivityResult===requestCode:" + requestCode + "===resultCode:" + resultCode);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_SCENE || requestCode == REQUEST_CODE_ADD_DEV) {
                // After a scene or device is added, the lists are reloaded and the edit mode is
                // flipped with the same view changes as the edit button. The upload that the
                // button performs when leaving edit mode is not done here. Example: when entered
                // from edit mode, the page comes back in normal mode.
                initData();

                isEditStatus = !isEditStatus;
                mSceneGridView.setEditable(isEditStatus);
                mDevGridView.setEditable(isEditStatus);
                if (isEditStatus) {
                    editStatus.setImageResource(R.drawable.ic_complete);
                    view_addDev.setVisibility(View.VISIBLE);
                    view_addScene.setVisibility(View.VISIBLE);
                    imgnext.setVisibility(View.VISIBLE);
                } else {
                    editStatus.setImageResource(R.drawable.ic_editor);
                    view_addDev.setVisibility(View.GONE);
                    view_addScene.setVisibility(View.GONE);
                    imgnext.setVisibility(View.INVISIBLE);
                }
            } else if (requestCode == REQUEST_CODE_EDIT_HOUSENAME) {
                // Shows the name that the edit screen stored in preferences under "hyHouseName".
                String hyHouseName = PreferencesUtils.getString(mContext, "hyHouseName");
                tvHouseName.setText(hyHouseName);
                tvHouseNameTop.setText(hyHouseName);
            } else if (requestCode == REQUEST_CODE_MSG_MANAGER) {
                imgRedBot.setVisibility(View.GONE);
            } else if (requestCode == REQUEST_CODE_CTRL_DEV) {
                // A control screen may have changed device states, so both lists are rebuilt.
                initData();
            }
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadPicture() {
        // The URI is read immediately, but the image is displayed 100 ms later through a Handler
        // on the calling thread's looper. For calls from onViewCreated and from the receiver, that
        // looper is the main thread.
        final String strUri = PreferencesUtils.getString(mContext, "head_picture");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HeadPictureUtils.getInstance().displayFile(strUri, imgAccount, getActivity());
            }
        }, 100);
    }

    /**
     * Rebuilds both lists from the selection tables. Box scenes are looked up in SceneDao by scene
     * and box id, and missing rows are skipped. Custom scenes are recreated as Scene objects from
     * their selection rows, and both kinds take the selection's appOrderId before sorting. The
     * local devList shadows the field; the field is set inside notifyDevChanged.
     */
    private void initData() {
        Log.d(TAG, "initData: ssss");
        List<DeviceDb> devList = new ArrayList<>();
        List<Scene> ScnList = new ArrayList<>();
        //加载已选择的场景
        List<SeleBoxScene> seleBoxScenes = seleSceneDao.getSceneInfoList();
        if (null != seleBoxScenes && seleBoxScenes.size() != 0) {
            Scene scene;
            for (SeleBoxScene seleBoxScene : seleBoxScenes) {
                scene = sceneDao.getScnByScnIdAndBoxId(seleBoxScene.getSceneId(), seleBoxScene.getBoxId());
                if (null != scene) {
                    //有可能出现scene为null的现状,为了程序不崩溃加入非空判断
                    scene.setAppOrderId(seleBoxScene.getAppOrderId());
                    ScnList.add(scene);
                }
            }
        }
        //加载自定义常用情景
        List<SeleCustomScene> seleCustomScenes = seleCustomSceneDao.getSeleCustomScns();
        if (null != seleCustomScenes && seleCustomScenes.size() != 0) {
            Scene customScene;
            for (SeleCustomScene seleCustomScene : seleCustomScenes) {
                customScene = new Scene();
                customScene.setSceneId(seleCustomScene.getSceneId());
                customScene.setBoxId(seleCustomScene.getBoxId());
                customScene.setIcon(seleCustomScene.getIcon());
                customScene.setSceneName(seleCustomScene.getSceneName());
                customScene.setVisible(seleCustomScene.getVisible());
                customScene.setAppOrderId(seleCustomScene.getAppOrderId());
                ScnList.add(customScene);
            }
        }
        Collections.sort(ScnList);  //将场景列表从小到大排序
        // Assigned here, then replaced by the adapter's list inside notifySceneChanged.
        this.scnList = ScnList;
        notifySceneChanged(ScnList);


        List<SelectedDevice> seleDevs = seleDevDao.getSeleDevList();
        if (null != seleDevs && seleDevs.size() != 0) {
            DeviceDb deviceDb;
            for (SelectedDevice dev : seleDevs) {
                String devId = dev.getDevId();
                String boxId = dev.getBoxId();
                deviceDb = deviceDao.getDevByDevIdAndBoxId(devId, boxId);
                if (null != deviceDb) {
                    // A device whose visible value is anything but 1 stays in the selection table
                    // but is left off the grid.
                    if (deviceDb.getVisible() == 1) {
                        devList.add(deviceDb);
                    }
                }
            }
        }

        notifyDevChanged(devList);

        // Checks the device field set from the adapter and the local scene list. When both are
        // empty, the page shows only the addBoxItem button.
        if (this.devList.size() == 0 && ScnList.size() == 0) {
            addBoxItem.setVisibility(View.VISIBLE);
            ViewMain.setVisibility(View.INVISIBLE);
        } else {
            addBoxItem.setVisibility(View.GONE);
            ViewMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传常用设备和情景配置
     */
    public void saveAndUpdateSceneDevList() {
        // Converts the lists as currently held into upload items through HomePageUtils and sends
        // them with the userId stored in preferences. The outcome is reported only by a toast.
        List<SelectedDevice> seleDev = HomePageUtils.getCommonDeviceList(mContext, devList);
        List<SeleCustomScene> sceneList = HomePageUtils.getCommonScene(mContext, scnList);
        int userId = PreferencesUtils.getInt(mContext, "userId");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("devices", seleDev);
        params.put("scenes", sceneList);
        new PortsUtils(mContext).AccessUpCfgScnAndDev(params, new OnGetBoxInfoResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showCusToast("操作成功", mContext);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showCusToast("操作失败:" + errMsg, mContext);
            }
        });
    }

    /**
     * 接收Eventbus事件
     *
     * @param event
     */
    public void onEventMainThread(EventInfo event) {
        // EventBus calls this on the main thread for each posted EventInfo, so the branches below
        // may touch views directly. A null type is ignored, and types not listed here have no
        // effect.
        if (event.getEventType() == null) {
            return;
        } else if (event.getEventType().equals("get_user_config_failure")) {
            ToastUtil.showCusToast("获取用户数据失败", mContext);
        } else if (event.getEventType().equals("com.dortatra.update.scene_device_list_return")) {
            if (event.isSuccessed()) {
                // On a successful reply, the stored devices of the application's current scene are
                // replaced: rows are deleted by scene id, then the pending detail list is added.
                // Success is shown only if both steps succeed, and a failed delete skips the add.
                SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
                List<SceneDevice> currentSceneDeviceDetail = mApplication.getCurrentSceneDeviceDetail();
                if (sceneDeviceDao.deleteBySceneId(mApplication.getSceneId())) {
                    if (sceneDeviceDao.addAll(currentSceneDeviceDetail)) {
                        CommonUtil.showDialog(mContext,
                                R.string.save_sucess);
                    } else {
                        CommonUtil.showDialog(mContext,
                                R.string.save_fail);
                    }
                } else {
                    CommonUtil.showDialog(mContext,
                            R.string.save_fail);
                }
            } else {
                CommonUtil.showDialog(mContext,
                        R.string.save_fail);
            }
        } else if (event.getEventType().equals("send_http_update_scene_device_list_error")) {
            CommonUtil.showDialog(mContext, R.string.save_fail);
        } else if (event.getEventType().equals("update_device_status")) {
            // Only a non-null List payload is used. Each DeviceDb in it has its cell redrawn
            // through BoxDetailUtils with the current adapter.
            if (event.getEventObj() == null) {
                return;
            }
            Object eventObj = event.getEventObj();
            if (!(eventObj instanceof List)) {
                return;
            }
            List<DeviceDb> devices = (List<DeviceDb>) eventObj;
            if (devices != null) {
                for (DeviceDb dev : devices) {
                    BoxDetailUtils.updateDataList(dev, devItemAdapter, mDevGridView);
                }
            }
        } else if (event.getEventType().equals("update_device_load_status")) {
            // Handled exactly like update_device_status: each DeviceDb in a List payload has its
            // cell redrawn.
            if (event.getEventObj() == null) {
                return;
            }
            Object eventObj = event.getEventObj();
            if (!(eventObj instanceof List)) {
                return;
            }
            List<DeviceDb> devices = (List<DeviceDb>) eventObj;
            if (devices != null) {
                for (DeviceDb dev : devices) {
                    BoxDetailUtils.updateDataList(dev, devItemAdapter, mDevGridView);
                }
            }
        } else if (event.getEventType().equals("device_ctrl_scene_fail_status") ||    //设备控制情景失败
                event.getEventType().equals("device_ctrl_scene_success_status")) {   //设备控制情景成功

        } else if (event.getEventType().equals("box_online_status")) {
            // Only the first element of the payload list is read, and it is cast to BoxInfo. Every
            // device of that box, loaded through DeviceDao, then has its cell redrawn.
            Object object = event.getEventObj();
            if (!(object instanceof List)) {
                return;
            }
            List<?> obj = (List<?>) object;
            if (obj == null || obj.size() == 0) {
                return;
            }
            BoxInfo box = (BoxInfo) obj.get(0);
            if (box != null) {
                DeviceDao deviceDao = new DeviceDao(mContext);
                List<DeviceDb> devices = deviceDao.getDeviceListByBoxId(box.getBoxId());
                if (devices != null && devices.size() != 0) {
                    for (DeviceDb dev : devices) {
                        //刷新该设备status
                        BoxDetailUtils.updateDataList(dev, devItemAdapter, mDevGridView);
                    }
                }
            }
        } else if (event.getEventType().equals("update_all_status")) {
            // Reloads both lists in full, as on resume.
            initData();
        } else if (event.getEventType().equals("update_alert_message_unread_count")) {
            // The unread marker stays visible while the remind-message unread count is above zero.
            imgRedBot.setVisibility(new MessageInfoDao(mContext).getRemindMessageUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered in onViewCreated is unregistered here and kept for the next
        // view. The avatar is recycled in the same pass.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            if (HeadPictureUtils.hasHeadPicture()) {
                HeadPictureUtils.getInstance().recycle(imgAccount);
            }
        }
        // Removes this fragment from EventBus, so events stop reaching handlers that use this
        // view's widgets. onViewCreated registers it again for the next view.
        EventBus.getDefault().unregister(this);
    }

    private void registerBroadcast() {

        // Listens for five actions. Three of them are accepted but their cases do nothing, the
        // picture refresh reloads the avatar, and a connectivity change can restart the user
        // configuration sync.
        IntentFilter filter = new IntentFilter("com.dortatra.device.getStatus");
        filter.addAction("com.dortatra.device.status");
        filter.addAction("com.dortatra.refresh.user_config");
        filter.addAction("action_picture_refresh");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mReceiver, filter);

    }

    /**
     * Created with the fragment rather than with the view, so the same instance is registered each
     * time onViewCreated runs.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.dortatra.device.getStatus":     //获取设备状态信息
                    break;
                case "com.dortatra.device.status":     //设备状态变化
                    break;
                case "com.dortatra.refresh.user_config":
                    break;
                case "action_picture_refresh":
                    loadHeadPicture();
                    break;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // When the active network is connected, a new GetUserConfigThread resyncs user
                    // data. With no active network, or one that is not connected, only a toast is
                    // shown.
                    ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
                    if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                        if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.e(TAG, "==========网络已连接=========");
                            GetUserConfigThread thread = new GetUserConfigThread(mContext);
                            thread.start();
                        }
                    } else {
                        Log.e(TAG, "==========网络断开=========");
                        ToastUtil.showCusToast("网络不可用,请检查网络!", context);
                    }

                    break;

            }
        }
    };

    /**
     * Starts MainActivity, the screen that holds this page and opens on it.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
