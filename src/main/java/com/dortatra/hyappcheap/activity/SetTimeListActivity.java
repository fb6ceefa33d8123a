/*
 * Shows the timer entries stored for the current device and lets the user add, open or upload
 * them. onResume reloads the list from SetTimeInfoDao every time the screen returns, so changes
 * made in SetTimeAddActivity appear without extra signalling. An upload serialises the stored
 * entries to JSON and sends them out as a broadcast. The progress overlay then stays up until an
 * EventInfo arrives on EventBus, which drives onEventMainThread. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so events are only handled while it exists.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.adapter.SetTimeAdapter;
import com.dortatra.hyappcheap.utils.StatusBarUtil;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.entity.SetTimeInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetTimeListActivity extends Activity {

    private static final String TAG = SetTimeListActivity.class.getSimpleName();

    @ViewInject(R.id.backBtnToolBar)    //返回按钮
    private ImageView backBtn;

    @ViewInject(R.id.unloadBtn)    //上传按钮
    private Button unloadBtn;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @ViewInject(R.id.setTimeListView)
    private ListView setTimeListView;

    @ViewInject(R.id.tvClear)
    private TextView addBtn;

    @ViewInject(R.id.progressLayout)
    private LinearLayout progressLayout;

    private Context mContext = null;
    private SysApplication mApplication = null;

    private List<SetTimeInfo> list = null;
    private SetTimeAdapter setTimeAdapter = null;
    /**
     * Public so SetTimeAdapter can read these fields when it builds the bundle for opening an
     * entry.
     */
    public String mDeviceId = "";
    public String mDevName = "";
    public int mDevType = 0;
    public String mPhysicalId = "";
    public int mTimeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time_list);
        // Injection must run before any annotated view field is used, because addBtn and the
        // others are null until then.
        x.view().inject(this);
        // Registering here makes onEventMainThread receive upload results; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        mApplication = (SysApplication) this.getApplication();
        mContext = this;
        mPhysicalId = getIntent().getStringExtra("PhysicalId");
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setText("添加");
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on each resume replaces the list and adapter with fresh DAO data.
        bindSetTimeInfo(mApplication.getDeviceId_2());
    }

    private void initControl() {
        toolbarTitle.setText(R.string.title_set_time);
        initListenner();
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View v) {
        onBackPressed();
    }

    @Event(R.id.tvClear)
    private void onAddClick(View v) {
        Bundle data = new Bundle();
        data.putString("deviceId",mDeviceId);
        data.putString("devName",mDevName);
        data.putInt("devType",mApplication.getDevType());
        data.putString("PhysicalId",mPhysicalId);
        // A timeId of 0 goes to SetTimeAddActivity here, while opening an existing entry passes
        // that entry's own timer id.
        data.putLong("timeId",0);
        CommonUtil.startActivity(mContext, SetTimeAddActivity.class, data);
    }

    @Event(R.id.unloadBtn)
    private void onUnloadClick(View v) {
        SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
        // Reads the entries from the DAO again rather than using the cached list field.
        List<SetTimeInfo> setTimeInfoList = setTimeInfoDao.getSetTimeInfoByDevId(mApplication.getDeviceId_2());

        // Returning before showProgressBar means an empty or null list never leaves the controls
        // disabled.
        if (setTimeInfoList == null || setTimeInfoList.size() == 0) {
            CommonUtil.showDialog(mContext, R.string.please_add_settimeinfo);
            return;
        }

        // Add and back stay disabled until onEventMainThread hides the overlay.
        showProgressBar(true);

        Gson gson = new Gson();
        String strSetTimeInfoList = gson.toJson(setTimeInfoList);

        Intent intent = new Intent("com.dortatra.timer.upload");
        intent.putExtra("deviceId", mApplication.getDeviceId_2());
        intent.putExtra("boxId", mApplication.getBoxId());
        // The entries travel as one JSON string, so the receiver must parse them back into
        // SetTimeInfo objects.
        intent.putExtra("SetTimeInfoList", strSetTimeInfoList);
        intent.putExtra("PhysicalId", mPhysicalId);

        sendBroadcast(intent);
    }

    private void initListenner() {
        setTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list == null) return;
                SetTimeInfo setTimeInfo = list.get(position);
                if (setTimeInfo == null) return;
                Bundle data = new Bundle();
                data.putLong("timeId", setTimeInfo.getTimerId());
                CommonUtil.startActivity(mContext, SetTimeAddActivity.class, data);
            }
        });
    }

    private void bindSetTimeInfo(String strDevId) {
        SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
        list = setTimeInfoDao.getSetTimeInfoByDevId(strDevId);
        setTimeAdapter = new SetTimeAdapter(mContext, list);
        setTimeListView.setAdapter(setTimeAdapter);
    }

    private void showProgressBar(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            addBtn.setEnabled(false);
            backBtn.setEnabled(false);
        } else {
            progressLayout.setVisibility(View.GONE);
            addBtn.setEnabled(true);
            backBtn.setEnabled(true);
        }
    }

    /**
     * Called on the main thread by EventBus for each posted EventInfo; any event with a non-null
     * type hides the overlay, even a type matched by neither branch.
     */
    public void onEventMainThread(EventInfo event) {
        if (event.getEventType() == null) return;
        showProgressBar(false);

        if (event.getEventType().equals("com.dortatra.timer.upload")) {
            CommonUtil.showDialog(mContext, "上传配置成功!");
            // On success the dialog is shown and the screen is then closed.
            onBackPressed();
        }
        else if (event.getEventType().equals("send_http_timer_upload_error")) {
            CommonUtil.showDialog(mContext, "网络超时!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
