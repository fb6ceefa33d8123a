/*
 * Lets the user edit one scene device, the object returned by the application's
 * getSceneDeviceDetail, through pop-up menus for switch, mode and wind and a temperature row.
 * onCreate builds the option lists first, then the menus, then wires the listeners, and fills the
 * rows from the device last. A menu click copies the chosen text and value into its row. The back
 * button writes the row values into the device and into the application's current scene device
 * list. The save button broadcasts the values instead, and an EventBus reply with the same action
 * string closes the screen on success or shows a failure dialog.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatra.entity.SelectItem;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.view.PopMenuView;
import com.dortatra.hyappcheap.view.SelectItemView;
import com.dortatra.hyappcheap.view.SelectTempItemView;
import com.dortatra.hyappcheap.view.SelectTimeView;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.CommonUtils;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 情景设备配置Activity
 */
public class SceneConfigActivity extends Activity {
    /**
     * Tag for the HyLogger debug lines written while initData matches mode and wind values.
     */
    private static final String TAG = "SceneConfigActivity";

    // 空调默认温度
    private static final int DEFAULT_TEMP = 16;

    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtn = null;

    // 标题
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle = null;

    // 黑背景
    @ViewInject(R.id.blackBackLayout)
    private View blackBackLayout = null;

    // 开关
    @ViewInject(R.id.switchSelectItem)
    private SelectItemView switchSelectItem = null;
    // 时间
    @ViewInject(R.id.timeSelectItem)
    private SelectTimeView timeSelectItem = null;
    // 温度
    @ViewInject(R.id.tempSelectItem)
    private SelectTempItemView tempSelectItem = null;
    // 模式
    @ViewInject(R.id.modeSelectItem)
    private SelectItemView modeSelectItem = null;
    // 风力
    @ViewInject(R.id.windSelectItem)
    private SelectItemView windSelectItem = null;

    // 开关菜单弹出框
    private PopMenuView switchPopMenu = null;
    // 周期菜单弹出框
    private PopMenuView repeatPopMenu = null;
    // 模式菜单弹出框
    private PopMenuView modePopMenu = null;
    // 风力菜单弹出框
    private PopMenuView windPopMenu = null;

    // 设置时间列表视图
    @ViewInject(R.id.setTimeListView)
    private ListView setTimeListView = null;

    // 保存按钮
    @ViewInject(R.id.btnSave)
    private Button btnSave = null;

    /**
     * Switch options: "1" for 打开 and "0" for 关闭. The value strings are parsed with
     * Integer.parseInt when saving, so they must stay numeric.
     */
    private List<SelectItem> listSwitch = null;

    /**
     * Mode options. Their values do not follow list order (制冷 "1", 制热 "0", 吹风 "2"), so initData
     * matches on value, not on position.
     */
    private List<SelectItem> listMode = null;

    /**
     * Wind options, with values "0" to "3" in list order.
     */
    private List<SelectItem> listWind = null;

    // 周期
    private List<SelectItem> listDay = null;

    /**
     * Shared application object that holds the device being edited and the current scene device
     * list. SceneDetailActivity reads the same list.
     */
    private SysApplication mApplication = null;

    /**
     * Kept for the failure dialog shown in onEventMainThread.
     */
    private Context mContext = null;

    /**
     * The order matters: the lists must exist before initPopMenu hands them to the menus.
     * initPopMenu must run before initControl, which attaches listeners to those menus. initData
     * runs last, once row visibility is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除掉title，保留窗体，但同时去掉title必须在setContentView前调用否则报错，
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Assigned before initPopMenu and initData, which both read the scene device from it.
        this.mApplication = (SysApplication) getApplication();
        //注册广播
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_scene_device_config);
        // Fills the @ViewInject fields and binds the @Event methods by looking up ids in the
        // inflated layout, so it must follow setContentView.
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));

        mContext = this;

        initModeList();
        initSwitchList();
        initWindList();
        initPopMenu();
        initControl();
        initData();
    }

    /**
     * Pairs with the register call in onCreate so EventBus stops delivering events to this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销广播
        EventBus.getDefault().unregister(this);
    }


    /**
     * 功能：初始化弹出框菜单
     */
    private void initPopMenu() {
        // Four menus are created here. The switch, mode and wind menus are opened from their rows
        // in initControl.
        switchPopMenu = new PopMenuView(this);
        modePopMenu = new PopMenuView(this);
        windPopMenu = new PopMenuView(this);
        repeatPopMenu = new PopMenuView(this);

        switchPopMenu.setTitle("开关");
        modePopMenu.setTitle("模式");
        windPopMenu.setTitle("风力");
        repeatPopMenu.setTitle("重复");

        // The three type-specific rows are hidden first and the switch below shows them again by
        // type. For any type other than 1050 or 1060 these rows stay hidden.
        tempSelectItem.setVisibility(View.GONE);
        modeSelectItem.setVisibility(View.GONE);
        windSelectItem.setVisibility(View.GONE);

        // For type 1050 the temperature, mode and wind rows are shown. For type 1060 only the
        // temperature row is shown.
        int type = this.mApplication.getSceneDeviceDetail().getType();
        switch (type) {
            case 1050:
                tempSelectItem.setVisibility(View.VISIBLE);
                modeSelectItem.setVisibility(View.VISIBLE);
                windSelectItem.setVisibility(View.VISIBLE);
                break;
            case 1060:
                tempSelectItem.setVisibility(View.VISIBLE);
                break;

        }

        // Each menu receives the list reference built before this method runs.
        switchPopMenu.setDataList(listSwitch);

        modePopMenu.setDataList(listMode);

        windPopMenu.setDataList(listWind);

        repeatPopMenu.setDataList(listDay);

        // Switch, mode and wind allow a single choice, which is applied through onMenuClick. The
        // repeat menu is set to multi-select.
        switchPopMenu.setMultiSelect(false);
        modePopMenu.setMultiSelect(false);
        windPopMenu.setMultiSelect(false);

        repeatPopMenu.setMultiSelect(true);
    }

    /**
     * Copies the stored device values into the rows. If no device is held, it returns and leaves
     * every row at its layout default.
     */
    private void initData() {
        SceneDevice sceneDevice = this.mApplication.getSceneDeviceDetail();
        if (sceneDevice == null) {
            return;
        }
        // Any nonzero sw counts as on. For example, sw=2 shows 打开 and sets the value "1".
        if (sceneDevice.getSw() == 0) {
            this.switchSelectItem.setSelectItem("关闭", "0");
        } else {
            this.switchSelectItem.setSelectItem("打开", "1");
        }

        switch (sceneDevice.getType()) {
            case 1050:
            case 1060: {
                // -1 marks an unset temperature, which is shown as DEFAULT_TEMP (16).
                if (sceneDevice.getTemperature() == -1) {
                    this.tempSelectItem.setTemperature(DEFAULT_TEMP);
                } else {
                    this.tempSelectItem.setTemperature(sceneDevice.getTemperature());
                }

                // Only type 1050 carries mode and wind. Type 1060 gets the temperature alone.
                if (sceneDevice.getType() == 1050) {
                    for (SelectItem selectItem : listMode) {
                        HyLogger.d(TAG, "selectvalue:" + selectItem.getSelectValue() + "==getMode:" + sceneDevice.getMode());
                        // Each option value is parsed and compared with the stored mode. For
                        // example, mode 0 matches the second entry, 制热. If nothing matches, the
                        // row keeps no value, which is why the save paths check getSelectValue for
                        // null.
                        if (Integer.parseInt(selectItem.getSelectValue()) == sceneDevice.getMode()) {
                            this.modeSelectItem.setSelectItem(selectItem.getSelectText(), selectItem.getSelectValue());
                            break;
                        }
                    }
                    for (SelectItem selectItem : listWind) {
                        HyLogger.d(TAG, "selectvalue:" + selectItem.getSelectValue() + "==getWind:" + sceneDevice.getWind());
                        // The same lookup for wind. For example, wind 2 selects 中风 with the value
                        // "2".
                        if (Integer.parseInt(selectItem.getSelectValue()) == sceneDevice.getWind()) {
                            this.windSelectItem.setSelectItem(selectItem.getSelectText(), selectItem.getSelectValue());
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    // 返回按钮
    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        // Writes the row values straight into the shared device object, so the edits stay in
        // memory without the save button.
        SceneDevice sceneDevice = this.mApplication.getSceneDeviceDetail();
        // initData always gives the switch row "0" or "1", so this parse expects one of those
        // strings.
        sceneDevice.setSw(Integer.parseInt(switchSelectItem.getSelectValue().trim()));

        int type = sceneDevice.getType();
        switch (type) {
            case 1050:
            case 1060: {
                // The temperature is written for both types. Wind and mode below are skipped when
                // their row has no value, which keeps the device's earlier value.
                sceneDevice.setTemperature(this.tempSelectItem.getTemperature());

                if (type == 1050) {
                    if (this.windSelectItem.getSelectValue() != null) {
                        sceneDevice.setWind(Integer.parseInt(this.windSelectItem.getSelectValue().trim()));
                    }

                    if (this.modeSelectItem.getSelectValue() != null) {
                        sceneDevice.setMode(Integer.parseInt(this.modeSelectItem.getSelectValue().trim()));
                    }
                }
                break;
            }
        }

        //更新当前情景设备列表
        for (int i = 0; i < this.mApplication.getCurrentSceneDeviceDetail().size(); i++) {
            if (this.mApplication.getCurrentSceneDeviceDetail().get(i).getDevId().equals(sceneDevice.getDevId())) {
                this.mApplication.getCurrentSceneDeviceDetail().set(i, sceneDevice);
                break;
            }
        }

        onBackPressed();
    }

    /**
     * 功能：初始化控件
     */
    private void initControl() {
        // The title is the device name, or a string resource when no device is held.
        if (this.mApplication.getSceneDeviceDetail() != null) {
            toolbarTitle.setText(this.mApplication.getSceneDeviceDetail().getName());
        } else {
            toolbarTitle.setText(R.string.title_edit_set_time);
        }

        switchPopMenu.setTitle("开关");
        modePopMenu.setTitle("模式");
        windPopMenu.setTitle("风力");
        repeatPopMenu.setTitle("重复");

        // Sends the row values as broadcast extras without touching the stored device. The outcome
        // comes back later as an EventBus event with the same action string, handled in
        // onEventMainThread.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SceneDevice sceneDevice = mApplication.getSceneDeviceDetail();
                Intent intent = new Intent("com.dortatra.update.scene_device");
                intent.putExtra("boxId", mApplication.getBoxId());
                intent.putExtra("deviceId", sceneDevice.getDevId());
                intent.putExtra("sceneID", sceneDevice.getSceneId());

                // sw is always sent and temperature is sent for both types. wind and mode are sent
                // only for type 1050, and only once a value is chosen.
                intent.putExtra("sw", Integer.parseInt(switchSelectItem.getSelectValue().trim()));
                HyLogger.d(TAG, "===switchSelectItem.getSelectValue():" + switchSelectItem.getSelectValue());

                int type = sceneDevice.getType();
                switch (type) {
                    case 1050:
                    case 1060: {
                        intent.putExtra("temperature", tempSelectItem.getTemperature());

                        if (type == 1050) {
                            if (windSelectItem.getSelectValue() != null) {
                                intent.putExtra("wind", Integer.parseInt(windSelectItem.getSelectValue().trim()));
                            }

                            if (modeSelectItem.getSelectValue() != null) {
                                intent.putExtra("mode", Integer.parseInt(modeSelectItem.getSelectValue().trim()));
                            }
                        }
                        break;
                    }
                }

                sendBroadcast(intent);
            }
        });

        /*开关选择*/
        this.switchPopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
            // Left empty because this menu is single-select and the choice is applied in
            // onMenuClick.
            @Override
            public void onMenuOkClick(List<SelectItem> listSelectItem) {

            }

            @Override
            public void onMenuCancelClick() {

            }

            @Override
            public void onMenuClick(String selectText, String selectValue, boolean isMulti) {
                // The value is what the back and save handlers parse. The text is what the row
                // displays.
                switchSelectItem.setSelectValue(selectValue);
                switchSelectItem.setSelectText(selectText);
                switchSelectItem.setTag(selectValue);
            }
        });

        // Hides the dimming layer that onItemClick showed. Each of the three menus clears it the
        // same way when dismissed.
        this.switchPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackBackLayout.setVisibility(View.GONE);
            }
        });

        /*模式选择*/
        this.modePopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
            @Override
            public void onMenuOkClick(List<SelectItem> listSelectItem) {

            }

            @Override
            public void onMenuCancelClick() {

            }

            @Override
            public void onMenuClick(String selectText, String selectValue, boolean isMulti) {
                modeSelectItem.setSelectValue(selectValue);
                modeSelectItem.setSelectText(selectText);
                modeSelectItem.setTag(selectValue);
            }
        });

        this.modePopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackBackLayout.setVisibility(View.GONE);
            }
        });

        /*风力选择*/
        this.windPopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
            @Override
            public void onMenuOkClick(List<SelectItem> listSelectItem) {

            }

            @Override
            public void onMenuCancelClick() {

            }

            @Override
            public void onMenuClick(String selectText, String selectValue, boolean isMulti) {
                windSelectItem.setSelectValue(selectValue);
                windSelectItem.setSelectText(selectText);
                windSelectItem.setTag(selectValue);
            }
        });

        this.windPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackBackLayout.setVisibility(View.GONE);
            }
        });

        /**
         * 开关
         */
        switchSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
            @Override
            public void onItemClick(View view) {
                // The dimming layer is shown before the menu opens. The menu is placed at the
                // bottom centre of the window that holds the row.
                blackBackLayout.setVisibility(View.VISIBLE);
                switchPopMenu.showAtLocation(switchSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        /**
         * 模式
         */
        modeSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
            @Override
            public void onItemClick(View view) {
                blackBackLayout.setVisibility(View.VISIBLE);
                modePopMenu.showAtLocation(modeSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        /**
         * 风力
         */
        windSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
            @Override
            public void onItemClick(View view) {
                blackBackLayout.setVisibility(View.VISIBLE);
                windPopMenu.showAtLocation(windSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 功能：初始化开关数据
     */
    private void initSwitchList() {
        // 打开 is listed first, so it appears at the top of the switch menu.
        listSwitch = new ArrayList<SelectItem>();

        SelectItem openItem = new SelectItem();
        openItem.setSelectText("打开");
        openItem.setSelectValue("1");
        openItem.setSelected(false);
        listSwitch.add(openItem);

        SelectItem closeItem = new SelectItem();
        closeItem.setSelectText("关闭");
        closeItem.setSelectValue("0");
        closeItem.setSelected(false);
        listSwitch.add(closeItem);
    }

    /**
     * 功能：初始化模式数据
     */
    private void initModeList() {
        // These values are the ones compared with SceneDevice.getMode in initData and parsed back
        // when saving.
        listMode = new ArrayList<SelectItem>();

        SelectItem coldItem = new SelectItem();
        coldItem.setSelectText("制冷");
        coldItem.setSelectValue("1");
        coldItem.setSelected(false);
        listMode.add(coldItem);

        SelectItem heatItem = new SelectItem();
        heatItem.setSelectText("制热");
        heatItem.setSelectValue("0");
        heatItem.setSelected(false);
        listMode.add(heatItem);

        SelectItem windItem = new SelectItem();
        windItem.setSelectText("吹风");
        windItem.setSelectValue("2");
        windItem.setSelected(false);
        listMode.add(windItem);
    }

    /**
     * 功能：初始化风力数据
     */
    private void initWindList() {
        // The list order matches the values, from 自动 "0" up to 高风 "3".
        listWind = new ArrayList<SelectItem>();

        SelectItem autoWindItem = new SelectItem();
        autoWindItem.setSelectText("自动");
        autoWindItem.setSelectValue("0");
        autoWindItem.setSelected(false);
        listWind.add(autoWindItem);

        SelectItem lowWindItem = new SelectItem();
        lowWindItem.setSelectText("低风");
        lowWindItem.setSelectValue("1");
        lowWindItem.setSelected(false);
        listWind.add(lowWindItem);

        SelectItem middleWindItem = new SelectItem();
        middleWindItem.setSelectText("中风");
        middleWindItem.setSelectValue("2");
        middleWindItem.setSelected(false);
        listWind.add(middleWindItem);

        SelectItem highWindItem = new SelectItem();
        highWindItem.setSelectText("高风");
        highWindItem.setSelectValue("3");
        highWindItem.setSelected(false);
        listWind.add(highWindItem);
    }

    /**
     * 广播接收方法定义(在主线程执行)
     *
     * @param eventInfo 事件信息类
     */
    public void onEventMainThread(EventInfo eventInfo) {

        // 判断信息类型
        if (eventInfo.getEventType() == null) {
            // Events without a type are ignored.
            return;
        }

        // Only the reply to this screen's save broadcast is handled. On failure the screen stays
        // open so the user can save again.
        if (eventInfo.getEventType().equals("com.dortatra.update.scene_device")) {
            if (eventInfo.isSuccessed()) {
                onBackPressed();
            } else {
                CommonUtils.showDialog(mContext, "保存失败!");
            }
        }

    }
}
