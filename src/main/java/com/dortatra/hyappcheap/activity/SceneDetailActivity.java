/*
 * Shows the application's current scene device list and saves the whole list. The adapter is
 * rebuilt on every onResume, so changes made in SceneConfigActivity appear when the user returns.
 * Save serialises the list to JSON with Gson, broadcasts it, and disables the save button behind a
 * progress layer until an EventBus reply arrives. A successful reply replaces the locally stored
 * devices of the scene before the screen closes.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.adapter.SceneDetailAdapter;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SceneDetailActivity extends Activity {

    // 保存按钮
    @ViewInject(R.id.tvClear)
    private TextView saveConfigTv = null;

    // 标题
    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle = null;

    @ViewInject(R.id.sceneDeviceListView)
    private ListView sceneDeviceListView = null;

    /**
     * Shown while a save is waiting for its reply.
     */
    @ViewInject(R.id.progressLayout)
    private LinearLayout progressLayout = null;

    private Context mContext = null;

    /**
     * Holds the scene name, box id, scene id and current device list used by this screen.
     */
    private SysApplication mApplication = null;

    // 情景详情列表适配器
    private SceneDetailAdapter sceneDetailAdapter = null;

    /**
     * Registers for EventBus here so the save reply can reach onEventMainThread. onDestroy
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scene_detail_list);
        x.view().inject(this);

        mContext = this;

        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));

        saveConfigTv.setVisibility(View.VISIBLE);
        saveConfigTv.setText("保存");

        this.mApplication = (SysApplication) getApplication();
        this.tvbarTitle.setText(this.mApplication.getSceneName());

        //注册广播
        EventBus.getDefault().register(this);
    }

    /**
     * A new adapter is bound on every resume, so the list reflects edits made on the configuration
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /*获取情景设备详情列表*/
        bindSceneDetailList(this.mApplication.getCurrentSceneDeviceDetail());
    }

    /**
     * 功能：取消按钮响应事件
     *
     * @param view
     */
    @Event(R.id.backBtnToolBar)
    private void onCancelClick(View view) {
        onBackPressed();
    }

    /**
     * The save button is disabled together with showing the progress layer, so a second save
     * cannot be sent while one is pending.
     */
    private void showProgressBar(boolean isVisible) {
        if (isVisible) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.saveConfigTv.setEnabled(false);
        } else {
            this.progressLayout.setVisibility(View.GONE);
            this.saveConfigTv.setEnabled(true);
        }
    }

    /**
     * 功能：保存按钮事件响应
     *
     * @param view
     */
    @Event(R.id.tvClear)
    private void onSaveConfigClick(View view) {
        // Nothing is sent for a null or empty list, and the progress layer is not shown.
        if (this.mApplication.getCurrentSceneDeviceDetail() == null) {
            return;
        }

        if (this.mApplication.getCurrentSceneDeviceDetail().size() <= 0) {
            return;
        }

        showProgressBar(true);

        Gson gson = new Gson();
        // The whole current list is sent as one JSON string in the sceneDeviceList extra.
        String sceneStr = gson.toJson(this.mApplication.getCurrentSceneDeviceDetail());
        Intent intent = new Intent("com.dortatra.update.scene_device_list");
        intent.putExtra("boxId", this.mApplication.getBoxId());
        intent.putExtra("sceneDeviceList", sceneStr);

        sendBroadcast(intent);
    }

    // 返回按钮
    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销广播
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定情景设备详情列表
     *
     * @param list
     */
    private void bindSceneDetailList(List<SceneDevice> list) {
        sceneDetailAdapter = new SceneDetailAdapter(mContext, list);
        sceneDeviceListView.setAdapter(sceneDetailAdapter);
    }

    /**
     * 广播接收方法定义(在主线程执行)
     *
     * @param eventInfo 事件信息类
     */
    public void onEventMainThread(EventInfo eventInfo) {

        // 判断信息类型
        if (eventInfo.getEventType() == null) {
            return;
        }

        // The progress layer is hidden for both outcomes before the result is checked.
        if (eventInfo.getEventType().equals("com.dortatra.update.scene_device_list_return")) { //保存情景设备列表返回
            showProgressBar(false);
            if (eventInfo.isSuccessed()) {
                SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
                List<SceneDevice> list = this.mApplication.getCurrentSceneDeviceDetail();
                // Local rows for the scene are deleted first and the current list is then
                // inserted. If the delete fails, nothing is inserted. If the insert fails, the
                // screen stays open with the failure dialog.
                boolean isSuccess = sceneDeviceDao.deleteBySceneId(this.mApplication.getSceneId());
                if (isSuccess) {
                    isSuccess = sceneDeviceDao.addAll(list);
                    if (isSuccess) {
                        CommonUtil.showDialog(mContext, R.string.save_sucess);
                        onBackPressed();
                    } else {
                        CommonUtil.showDialog(mContext, R.string.save_fail);
                    }
                } else {
                    CommonUtil.showDialog(mContext, R.string.save_fail);
                }
            } else {
                CommonUtil.showDialog(mContext, R.string.save_fail);
            }
        } else if (eventInfo.getEventType().equals("send_http_update_scene_device_list_error")) {//发生错误
            showProgressBar(false);
            CommonUtil.showDialog(this, R.string.save_fail);
        }
    }

}
