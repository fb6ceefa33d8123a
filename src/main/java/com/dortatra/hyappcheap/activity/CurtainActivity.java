/*
 * Shows a curtain device with two rows of open/stop/close buttons; the device is found by the
 * devid and boxid intent extras. initData loads the device from DeviceInfoDao and its box from
 * BoxInfoDao. It then sets the title, the online label and the row visibility, and rebuilds
 * CtrlDevModel. It runs in onCreate and again whenever an EventBus event of type
 * "update_all_status" arrives. onClick turns the pressed button into a curtain command and
 * publishes it through ControllerManager. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.common.ControllerManager;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CurtainActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.re0)
    private LinearLayout re0;
    @ViewInject(R.id.btnOpen1)
    private ImageButton btnOpen1;
    @ViewInject(R.id.btnStop1)
    private ImageButton btnStop1;
    @ViewInject(R.id.btnClose1)
    private ImageButton btnClose1;
    @ViewInject(R.id.re1)
    private LinearLayout re1;
    @ViewInject(R.id.btnOpen2)
    private ImageButton btnOpen2;
    @ViewInject(R.id.btnStop2)
    private ImageButton btnStop2;
    @ViewInject(R.id.btnClose2)
    private ImageButton btnClose2;
    @ViewInject(R.id.tvState)
    private TextView tvState;

    private String devid;
    private String boxid;
    private Context mContext;
    /**
     * Both DAOs come from getInstance singletons and are shared with the rest of the app.
     */
    private DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
    private BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
    private DeviceDb mCurtainDevice = null;
    private BoxInfo boxInfo = null;
    /**
     * Rebuilt at the end of each initData call so commands use the freshly loaded device record.
     */
    private CtrlDevModel ctrlDevModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        x.view().inject(this);
        mContext = this;
        StatusBarUtils.setImmersiveStatusBar(CurtainActivity.this, true);
        StatusBarUtils.setStatusBarColor(CurtainActivity.this, getResources().getColor(R.color.curtain_head_color));
        // Registered before initData runs, so status updates delivered from now on reload the
        // screen; onDestroy must unregister to release this activity.
        EventBus.getDefault().register(this);
        devid = getIntent().getStringExtra("devid");
        boxid = getIntent().getStringExtra("boxid");
        initData();
    }

    private void initData(){
        mCurtainDevice = deviceInfoDao.getDevByDevIdAndBoxId(devid, boxid);
        boxInfo = boxInfoDao.getBoxInfoByBoxId(boxid);
        // Title preference: show name, then name, then the default curtain string.
        if (!TextUtils.isEmpty(mCurtainDevice.getShowName())) {
            toolbarTitle.setText(mCurtainDevice.getShowName());
        } else {
            if (!TextUtils.isEmpty(mCurtainDevice.getName())) {
                toolbarTitle.setText(mCurtainDevice.getName());
            } else {
                toolbarTitle.setText(R.string.dev_curtain);
            }
        }
        // deviceOnline is consulted only when the box status is 1 or 2. A box status of 0 forces
        // the offline label, and any other box status leaves tvState unchanged.
        boolean deviceOnline = mCurtainDevice.getStatus()==4;
        if(boxInfo.getStatus() == 1 || boxInfo.getStatus() == 2){
            if(deviceOnline){
                tvState.setText("在线");
            }else{
                tvState.setText("离线");
            }
        }else if(boxInfo.getStatus() == 0){
            tvState.setText("离线");
        }
        // Each runstate flag shows one row: runstate for re0 and runstate2 for re1, with 1 visible
        // and 0 hidden. INVISIBLE keeps the row's space in the layout. Values other than 0 or 1
        // match no branch and leave visibility as it was.
        int runstate0 = mCurtainDevice.getRunstate();
        int runstate1 = mCurtainDevice.getRunstate2();
        if(runstate0 == 1&&runstate1 ==1){
            re0.setVisibility(View.VISIBLE);
            re1.setVisibility(View.VISIBLE);
        }else if(runstate0 == 1&&runstate1 == 0){
            re0.setVisibility(View.VISIBLE);
            re1.setVisibility(View.INVISIBLE);
        }else if(runstate0 == 0&&runstate1 == 1){
            re0.setVisibility(View.INVISIBLE);
            re1.setVisibility(View.VISIBLE);
        }else if(runstate0 == 0&&runstate1 == 0){
            re0.setVisibility(View.INVISIBLE);
            re1.setVisibility(View.INVISIBLE);
        }
        // Buttons are re-enabled and listeners reattached on every reload.
        btnOpen1.setEnabled(true);
        btnOpen2.setEnabled(true);
        btnStop1.setEnabled(true);
        btnStop2.setEnabled(true);
        btnClose1.setEnabled(true);
        btnClose2.setEnabled(true);
        btnOpen1.setOnClickListener(this);
        btnOpen2.setOnClickListener(this);
        btnStop1.setOnClickListener(this);
        btnStop2.setOnClickListener(this);
        btnClose1.setOnClickListener(this);
        btnClose2.setOnClickListener(this);
        ctrlDevModel = new CtrlDevModel(mCurtainDevice, mContext);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Event(R.id.btnBack)
    private void onBackClick(View v)
    {
        onBackPressed();
    }
    /**
     * The second argument to getCurtainCmd picks the row (0 first, 1 second), and the third picks
     * the action per button: 1 open, 0 stop, 2 close. An unmatched view id leaves the command
     * empty, so nothing is published.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
            return;
        }
        String curtainCmdStr = "";
        switch (v.getId()) {
            case R.id.btnOpen1:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 0, 1);
                break;
            case R.id.btnStop1:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 0, 0);
                break;
            case R.id.btnClose1:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 0, 2);
                break;
            case R.id.btnOpen2:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 1, 1);
                break;
            case R.id.btnStop2:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 1, 0);
                break;
            case R.id.btnClose2:
                curtainCmdStr = ctrlDevModel.getCurtainCmd("com.dortatra.control.curtain", 1, 2);
                break;
        }
        String msgPubTopic = ctrlDevModel.getStrMsgTopic();
        if (!TextUtils.isEmpty(curtainCmdStr) && !TextUtils.isEmpty(msgPubTopic)) {
            ControllerManager.getInstance().excuteCtrl(msgPubTopic, curtainCmdStr);
        }
    }
    /**
     * EventBus delivers this on the main thread, going by its onEventMainThread method name.
     * Events with a null type are ignored, and only "update_all_status" triggers a full reload
     * from the database.
     */
    public void onEventMainThread(EventInfo event) {
        if(event.getEventType() == null)
            return;
        if (event.getEventType().equals("update_all_status")) {

            initData();
        }
    }
}
