/*
 * Drives the control screen for one fresh-air device, identified by the devid and boxid intent
 * extras. It loads the device and its gateway from the DAOs, shows online state, switch, wind
 * level and a countdown, and sends switch and countdown commands. Each command is built by
 * CtrlDevModel, registered with HomyCloudService under its request code, and then sent through
 * ControllerManager. Results come back as EventBus events in onEventMainThread, which replaces
 * mFreshAir and calls initData to redraw. onCreate must inject the views and load the animations
 * before initWave, getSetTime and initControl run.
 */
package com.dortatra.hyappcheap.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatra.common.ControllerManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.FreshAirWindDialog;
import com.dortatra.hyappcheap.view.ParallaxView;
import com.dortatra.hyappcheap.view.SetTimeDialog;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FreshAirActivity extends Activity {

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    /**
     * waveStart starts and shows the three wave views together, and waveStop stops and hides them
     * together; none of them is toggled alone.
     */
    @ViewInject(R.id.fresh_wave1)
    private ParallaxView mWave1 = null;

    @ViewInject(R.id.fresh_wave2)
    private ParallaxView mWave2 = null;

    @ViewInject(R.id.fresh_wave3)
    private ParallaxView mWave3 = null;

    @ViewInject(R.id.layout_sw)
    private RelativeLayout layout_sw;

    @ViewInject(R.id.layout_handle)
    private RelativeLayout layout_handle;

    @ViewInject(R.id.layout_settime)
    private RelativeLayout layout_settime;

    @ViewInject(R.id.tvState)
    private TextView tvState;

    @ViewInject(R.id.tvHandle)
    private TextView tvHandle;

    @ViewInject(R.id.imgHandle)
    private ImageView imgHandle;

    @ViewInject(R.id.tvSetTime)
    private TextView tvSetTime;

    @ViewInject(R.id.imgSetTime)
    private ImageView imgSetTime;

    /**
     * onCreate gives this frame mLayoutTransition, so child views that appear or disappear in it
     * fade and slide over one second.
     */
    @ViewInject(R.id.layout_fresh_frame)
    private FrameLayout mFrameLayout;

    @ViewInject(R.id.img_fan1)
    private ImageView img_fan1;

    @ViewInject(R.id.img_fan2)
    private ImageView img_fan2;

    /**
     * Fan rotation animations loaded in onCreate; wind levels 0, 1 and 2 pick the low, mid and
     * high pair, one animation for each fan image.
     */
    Animation animation4, animationfan1_low, animationfan2_low,
            animationfan1_mid, animationfan2_mid, animationfan1_high,
            animationfan2_high;

    /**
     * 设备管理对象
     */
    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();

    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();

    /**
     * 开关状态
     */
    private boolean mSwitchStatus = true;

    /**
     * fresh air 设备数据
     */
    private DeviceDb mFreshAir = null;

    /**
     * Gateway record for boxid, reloaded by initWave and initData; status 0 disables the controls,
     * and 1 or 2 lets the device's own online flag decide.
     */
    private BoxInfo boxInfo = null;

    private int acCurrentMode = MODE_WIND;

    private static final long mDelayShowWave = 1 * 1000;

    Context mContext;

    private LayoutTransition mLayoutTransition;

    /**
     * Means the waves are taken as running: waveStart acts only while it is false, and waveStop
     * clears it. onPause, onResume and initWave reset it to false, so the next initData with the
     * switch on starts the waves again.
     */
    boolean isOnWave = false;

    /**
     * Set when a countdown query returns a non-zero end time; update_device_status cancels the
     * countdown display only when this is set and the reported switch value has changed.
     */
    boolean isOnSetTime = false;

    /**
     * The switch value last reported for the device, kept apart from changes made locally.
     */
    int reportedSw = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_air);
        // Fills the @ViewInject fields and binds the @Event handlers; every view access below
        // depends on this running after setContentView.
        x.view().inject(this);
        mContext = this;
        isOnWave = true;
        // 设置状态栏透明
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.bg_fresh_air));

        // Registered before any command is sent, so the reply to getSetTime at the end of onCreate
        // can reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        devid = getIntent().getStringExtra("devid");
        boxid = getIntent().getStringExtra("boxid");
        // initWave reads the same record from the DAO again before the screen uses it.
        mFreshAir = deviceInfoDao.getDevByDevIdAndBoxId(devid, boxid);

        // The fan animations must exist before initWave, which starts them when the device is on.
        animation4 = AnimationUtils.loadAnimation(this, R.anim.roraterepeat);
        animationfan1_low = AnimationUtils.loadAnimation(this, R.anim.roraterepeat);
        animationfan2_low = AnimationUtils.loadAnimation(this, R.anim.roraterepeat_one);
        animationfan1_mid = AnimationUtils.loadAnimation(this, R.anim.roraterepeat_mid);
        animationfan2_mid = AnimationUtils.loadAnimation(this, R.anim.roraterepeat_one_mid);
        animationfan1_high = AnimationUtils.loadAnimation(this, R.anim.roraterepeat_mid_high);
        animationfan2_high = AnimationUtils.loadAnimation(this, R.anim.roraterepeat_one_high);
        // A linear interpolator keeps each rotation at a constant speed, so the repeats join
        // without easing at each turn.
        final LinearInterpolator interpolator = new LinearInterpolator();
        animation4.setInterpolator(interpolator);
        animationfan1_low.setInterpolator(interpolator);
        animationfan2_low.setInterpolator(interpolator);
        animationfan1_mid.setInterpolator(interpolator);
        animationfan2_mid.setInterpolator(interpolator);
        animationfan1_high.setInterpolator(interpolator);
        animationfan2_high.setInterpolator(interpolator);
        mLayoutTransition = new LayoutTransition();
        //ofFloat(null, "alpha", 0f, 1f)括号中的参数分别是(属性动画运用到的控件，把属性的名字命名为alpha透明度，属性变化的取值范围)
        ObjectAnimator animDispearAlpha = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);//显示时的参数从0f到1f
        ObjectAnimator animApearAlpha = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);//隐藏时的参数从1f到0f
        ObjectAnimator animDispearY = ObjectAnimator.ofFloat(null, "translationY", -50f, -320f);//隐藏时参数Y轴从-50到-320
        ObjectAnimator animApearY = ObjectAnimator.ofFloat(null, "translationY", -320f, -50f);//显示时参数Y轴从-320到-50
        AnimatorSet allDisAppear = new AnimatorSet();//定义播放步骤，同时播放
        AnimatorSet allApear = new AnimatorSet();
        // allDisAppear pairs the fade from 0 to 1 with the move from -320 to -50 and is set for
        // APPEARING; allApear pairs the fade from 1 to 0 with the move from -50 to -320 and is set
        // for DISAPPEARING.
        allDisAppear.playTogether(animDispearAlpha, animApearY);
        allApear.playTogether(animApearAlpha, animDispearY);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, allDisAppear);
        mLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, allApear);
        mLayoutTransition.setDuration(1000);
        mFrameLayout.setLayoutTransition(mLayoutTransition);
        isOnWave = false;
        // Order matters here: initWave loads mFreshAir and boxInfo, getSetTime then asks the
        // device for its countdown through mFreshAir, and initControl reads mFreshAir's switch
        // value to set the toggle.
        initWave();
        getSetTime();
        initControl();
    }

    private static final int MODE_WIND = 1;
    /**
     * Identifiers from the launching intent; update_device_status matches incoming records against
     * these rather than against mFreshAir.
     */
    String devid, boxid;
    /**
     * Minutes left on the running countdown, refreshed on each tick and passed to SetTimeDialog; 0
     * means there is no countdown.
     */
    long curretMinutesLeft = 0;
    /**
     * Action word shown after the countdown time, set from the queried sw value: 0 gives 关机, and
     * any other value gives 开机.
     */
    String strmsg = "关机";

    private void initControl() {
        // A missing or empty device name falls back to the generic fresh-air title.
        if (mFreshAir != null) {
            // 初始化界面标题
            if (!TextUtils.isEmpty(mFreshAir.getName())) {
                toolbarTitle.setText(mFreshAir.getName());
            } else {
                toolbarTitle.setText(R.string.dev_freshAir);
            }
        } else {
            toolbarTitle.setText(R.string.dev_freshAir);
        }

        // Sets the toggle from the stored switch value: 0 is off, and any other value is on.
        mSwitchStatus = mFreshAir.getSw() == 0 ? false : true;
        layout_sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络
                if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                    return;
                }
                // The state is flipped before the command is built, so setSwitcher receives the
                // requested state and not the current one.
                mSwitchStatus = !mSwitchStatus;
                CtrlDevModel ctrlDevModel = new CtrlDevModel(mFreshAir, mContext);
                String strMsgTopic = ctrlDevModel.getStrMsgTopic();
                String strMsgContent = ctrlDevModel.setSwitcher("com.dortatra.control.freshAir", mSwitchStatus);
                if (!TextUtils.isEmpty(strMsgContent) && !TextUtils.isEmpty(strMsgTopic)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The shared DeviceDb takes the new switch value; the map holds the same
                    // object, which is saved on the reply.
                    mFreshAir.setSw(mSwitchStatus ? 1 : 0);
                    map.put("DeviceDb", mFreshAir);
                    Map<String, Object> map1 = new HashMap<String, Object>();
                    // map1 holds the switch value from before this click; for example, turning the
                    // device on sends 1 in the command and records 0 here.
                    map1.put("sw", mSwitchStatus ? 0 : 1);
                    // The request code is registered with both maps before excuteCtrl sends the
                    // command. The click itself never redraws the screen; that happens only when
                    // an event brings a record and initData runs.
                    HomyCloudService.getInstance().subcribleWithProperty(ctrlDevModel.getRequestCode(), (HashMap) map, (HashMap) map1);
                    ControllerManager.getInstance().excuteCtrl(strMsgTopic, strMsgContent);
                }
            }
        });
        layout_handle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //判断网络
                if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                    return;
                }
                // This screen shows a new wind level only after an event replaces mFreshAir and
                // initData redraws.
                FreshAirWindDialog dialog = new FreshAirWindDialog(
                        FreshAirActivity.this, R.style.MyDialog);
                dialog.setDev(mFreshAir);
                dialog.show();
            }
        });
        layout_settime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断网络
                if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                    return;
                }
                int sw;
                // The countdown always schedules the opposite of the current state: when on, it
                // offers 关机 and sends sw 0; when off, it offers 开机 and sends sw 1.
                final String finalStrmsg = mSwitchStatus ? "关机" : "开机";
                sw = mSwitchStatus ? 0 : 1;
                final int finalSw = sw;
                SetTimeDialog setTimeDialog = new SetTimeDialog(mContext, curretMinutesLeft, finalStrmsg, R.style.MyDialog, new SetTimeDialog.PriorityListener() {
                    @Override
                    public void setActivityTime(int time) {
                        // time is in minutes, so 90 shows 1小时30分后 followed by the action. Zero
                        // cancels the countdown: the label is hidden, the minutes left are cleared
                        // and the tick is stopped.
                        if (time != 0) {
                            int hour = time / 60;
                            int min = time % 60;
                            tvSetTime.setText(hour + "小时" + min + "分后" + finalStrmsg);
                            tvSetTime.setVisibility(View.VISIBLE);
                        } else {
                            tvSetTime.setVisibility(View.INVISIBLE);
                            curretMinutesLeft = 0;
                            handler.removeCallbacksAndMessages(null);
                        }

                        CtrlDevModel ctrlDevModel = new CtrlDevModel(mFreshAir, mContext);
                        String strMsgTopic = ctrlDevModel.getStrMsgTopic();
                        // A time of zero is sent as well, so the device also receives the cleared
                        // countdown.
                        String strMsgContent = ctrlDevModel.setCountDownHour("com.dortatra.control.countdown", time, finalSw);
                        if (!TextUtils.isEmpty(strMsgContent) && !TextUtils.isEmpty(strMsgTopic)) {
                            // A later device_countdown_success_status event for this device calls
                            // getSetTime, so the time shown comes from the device's reply and not
                            // from the dialog value.
                            HomyCloudService.getInstance().subcribleWithCountdown(ctrlDevModel.getRequestCode(), devid, mFreshAir.getBoxId());
                            ControllerManager.getInstance().excuteCtrl(strMsgTopic, strMsgContent);
                        }
                    }
                });
                setTimeDialog.show();

            }
        });

    }

    /**
     * Redraws the screen from the current mFreshAir after an event has replaced it. Unlike
     * initWave, it reloads only boxInfo from its DAO and may start the waves.
     */
    private void initData() {

        boxInfo = boxInfoDao.getBoxInfoByBoxId(boxid);
        mSwitchStatus = mFreshAir.getSw() == 0 ? false : true;
        boolean isOnline = mFreshAir.isOnline();
        layout_sw.setEnabled(true);

        // 网关在线/局域网
        if (boxInfo.getStatus() == 1 || boxInfo.getStatus() == 2) {
            if (isOnline) {
                layout_sw.setActivated(true);
                layout_sw.setEnabled(true);
                layout_settime.setEnabled(true);
                // Overrides the activation set just above, so the switch tile is activated only
                // when the device is on, and the wind tile is enabled only then.
                layout_sw.setActivated(mSwitchStatus);
                layout_handle.setEnabled(mSwitchStatus);
                tvState.setText("在线");
            } else {
                layout_sw.setActivated(false);
                layout_sw.setEnabled(false);
                layout_handle.setEnabled(false);
                layout_settime.setEnabled(false);
                tvState.setText("离线");
            }
        }
        // 网关离线
        else if (boxInfo.getStatus() == 0) {
            layout_sw.setActivated(false);
            layout_sw.setEnabled(false);
            layout_handle.setEnabled(false);
            layout_settime.setEnabled(false);
            tvState.setText("离线");
        }


        // 风力
        if (mSwitchStatus) {
            // Guarded by isOnWave, so repeated updates while the device is on do not restart the
            // waves.
            waveStart();
            int wind = mFreshAir.getWind();
            switch (wind) {
                case 0:
                    tvHandle.setText("低风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir1x_nor);
                    img_fan1.startAnimation(animationfan1_low);
                    img_fan2.startAnimation(animationfan2_low);
                    break;
                case 1:
                    tvHandle.setText("中风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir2x_nor);
                    img_fan1.startAnimation(animationfan1_mid);
                    img_fan2.startAnimation(animationfan2_mid);
                    break;
                case 2:
                    tvHandle.setText("高风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir3x_nor);
                    img_fan1.startAnimation(animationfan1_high);
                    img_fan2.startAnimation(animationfan2_high);
                    break;
            }
        } else {
            img_fan1.clearAnimation();
            img_fan2.clearAnimation();
            waveStop();
        }
    }

    private void waveStart() {
        if (!isOnWave) {
            isOnWave = true;
            // Each wave is set fully transparent before it starts and becomes visible.
            mWave1.setAlpha(0f);
            mWave1.start();
            mWave1.setVisibility(View.VISIBLE);
            mWave2.setAlpha(0f);
            mWave2.start();
            mWave2.setVisibility(View.VISIBLE);
            mWave3.setAlpha(0f);
            mWave3.start();
            mWave3.setVisibility(View.VISIBLE);
        }
    }

    private void waveStop() {

        // Also hides the waves when isOnWave is already false but the first wave is still visible,
        // for example after onPause cleared the flag while the waves were showing.
        if (isOnWave || mWave1.getVisibility() == View.VISIBLE) {

            mWave1.setVisibility(View.GONE);
            mWave1.stop();
            mWave2.setVisibility(View.GONE);
            mWave2.stop();
            mWave3.setVisibility(View.GONE);
            mWave3.stop();
        }
        // Cleared even when nothing was hidden, so the next waveStart always runs.
        isOnWave = false;
    }

    // 首次进入时初始化设备状态与风扇动画，不启动wave
    private void initWave() {
        // Reloads the device and gateway from the DAOs and records reportedSw as the baseline for
        // spotting switch changes in update_device_status.
        mFreshAir = deviceInfoDao.getDevByDevIdAndBoxId(devid, boxid);
        reportedSw = mFreshAir.getSw();
        boxInfo = boxInfoDao.getBoxInfoByBoxId(boxid);
        mSwitchStatus = mFreshAir.getSw() == 0 ? false : true;
        boolean isOnline = mFreshAir.isOnline();
        layout_sw.setEnabled(true);
        // 网关在线/局域网
        if (boxInfo.getStatus() == 1 || boxInfo.getStatus() == 2) {
            if (isOnline) {
                layout_sw.setActivated(true);
                layout_sw.setEnabled(true);
                layout_settime.setEnabled(true);
                layout_sw.setActivated(mSwitchStatus);
                layout_handle.setEnabled(mSwitchStatus);
                tvState.setText("在线");
            } else {
                layout_sw.setActivated(false);
                layout_sw.setEnabled(false);
                layout_handle.setEnabled(false);
                layout_settime.setEnabled(false);
                tvState.setText("离线");
            }
        }
        // 网关离线
        else if (boxInfo.getStatus() == 0) {
            layout_sw.setActivated(false);
            layout_sw.setEnabled(false);
            layout_handle.setEnabled(false);
            layout_settime.setEnabled(false);
            tvState.setText("离线");
        }

        if (mSwitchStatus) {
            // 风力
            isOnWave = false;
            int wind = mFreshAir.getWind();
            switch (wind) {
                case 0:
                    tvHandle.setText("低风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir1x_nor);
                    img_fan1.startAnimation(animationfan1_low);
                    img_fan2.startAnimation(animationfan2_low);
                    break;
                case 1:
                    tvHandle.setText("中风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir2x_nor);
                    img_fan1.startAnimation(animationfan1_mid);
                    img_fan2.startAnimation(animationfan2_mid);
                    break;
                case 2:
                    tvHandle.setText("高风");
                    imgHandle.setImageResource(R.drawable.air_con_wind_dir3x_nor);
                    img_fan1.startAnimation(animationfan1_high);
                    img_fan2.startAnimation(animationfan2_high);
                    break;
            }
        } else {
            // 显示的时候没有wave特效
            isOnWave = true;
            img_fan1.clearAnimation();
            img_fan2.clearAnimation();
            // Because isOnWave was just set to true, waveStop always hides and stops the waves
            // here and then sets the flag back to false.
            waveStop();
        }
    }

    /**
     * Countdown tick on the main thread, once a second. It measures the time left to the absolute
     * endStamp, then either stops when that time has passed or updates the label and
     * curretMinutesLeft and posts the next tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long currentTime = System.currentTimeMillis();
            // For example, an endStamp 5,400,000 ms ahead of now gives a positive span, so the
            // label is rewritten and another tick is posted 1000 ms later. At or below 0 the chain
            // ends without posting.
            Long timespk = endStamp - currentTime;
            if (timespk <= 0) {
                // Only what=0 messages are removed; curretMinutesLeft returns to 0 while the label
                // keeps the text it last showed.
                handler.removeMessages(0);
                curretMinutesLeft = 0;
                return;
            }

            String strTiem = CommonUtil.millsToHourMinuteRoundedUp(timespk);
            tvSetTime.setVisibility(View.VISIBLE);
            tvSetTime.setText(strTiem + "后" + strmsg);

            curretMinutesLeft = CommonUtil.millsToMinute(timespk);
            handler.sendEmptyMessageDelayed(0, 1 * 1000);

        }
    };

    /**
     * Asks the device for its countdown. The answer is not returned here; it arrives later as
     * query_settime_success_status, which sets endStamp and starts the tick. Nothing is sent if
     * CtrlDevModel gives an empty topic or content.
     */
    public void getSetTime() {

        String strMsgContent;
        String strMsgTopic;
        CtrlDevModel ctrlDevModel = new CtrlDevModel(mFreshAir, mContext);
        strMsgTopic = ctrlDevModel.getStrMsgTopic();
        strMsgContent = ctrlDevModel.queryCountDownHour();
        if (!TextUtils.isEmpty(strMsgContent) && !TextUtils.isEmpty(strMsgTopic)) {
            HomyCloudService.getInstance().subcribleQuerySetTime(ctrlDevModel.getRequestCode(), devid, mFreshAir.getBoxId());
            ControllerManager.getInstance().excuteCtrl(strMsgTopic, strMsgContent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e("FreshAirActivity", "onPause: ");
        isOnWave = false;
        // Stops the tick; onResume posts no new one, so the label changes again only after another
        // countdown reply.
        handler.removeMessages(0);
    }

    /**
     * 返回
     *
     * @param v
     */
    @Event(R.id.toolbar_imgLeft)
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Absolute end of the countdown in epoch milliseconds, taken from countDownMill; 0 means there
     * is no countdown.
     */
    long endStamp = 0;

    @Override
    protected void onDestroy() {

        // Unregisters before super so that no event reaches a destroyed screen; removing all
        // handler callbacks ends any countdown tick.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 处理EventBus发送过来的消息(主线程执行)
     *
     * @param info
     */
    public void onEventMainThread(EventInfo info) {
        // Event names are compared as strings; an unknown type matches no branch and is ignored.
        if (info.getEventType() == null) return;
        if (info.getEventType().equals("refresh_device_status_fail") && info.getEventObj() != null) {


            Object object = info.getEventObj();
            // instanceof also rejects a null payload, so both null and non-list objects are
            // ignored.
            if (!(object instanceof List)) return;
            List<DeviceDb> mList = (List<DeviceDb>) object;
            if (mList != null) {

                // The timeout toast is shown for any device's failure, before the id check; only a
                // record for this device replaces mFreshAir and redraws the screen.
                ToastUtil.showCusToast("控制超时...", mContext);
                DeviceDb devinfo = mList.get(0);
                if (devinfo.getBoxId().equals(mFreshAir.getBoxId()) && devinfo.getDevId().equals(mFreshAir.getDevId())) {
                    mFreshAir = devinfo;
                    initData();
                }
            }
        } else if (info.getEventType().equals("refresh_device_status_success") && info.getEventObj() != null) {
            Object object = info.getEventObj();
            if (!(object instanceof List)) return;
            List<DeviceDb> mList = (List<DeviceDb>) object;
            if (mList != null) {
                // Only the first record in the list is used, and it must match both the gateway id
                // and the device id.
                DeviceDb devinfo = mList.get(0);
                if (devinfo.getBoxId().equals(mFreshAir.getBoxId()) && devinfo.getDevId().equals(mFreshAir.getDevId())) {
                    mFreshAir = devinfo;
                    initData();
                }
            }
        } else if (info.getEventType().equals("update_device_status") && info.getEventObj() != null) {
            Object object = info.getEventObj();
            if (!(object instanceof List)) return;
            List<DeviceDb> mList = (List<DeviceDb>) object;
            if (mList != null) {
                // Takes the first record with this screen's devid and boxid; the break skips any
                // later match.
                for (DeviceDb deviceDb : mList) {

                    if (deviceDb.getDevId().equals(devid) && deviceDb.getBoxId().equals(boxid)) {
                        Log.e("freshair", "刷新设备状态:12122 ");
                        // 开关状态发生变化且存在定时任务时，停掉定时器
                        if (reportedSw != deviceDb.getSw()) {
                            if (isOnSetTime) {
                                isOnSetTime = false;
                                handler.removeCallbacksAndMessages(null);
                                tvSetTime.setVisibility(View.INVISIBLE);
                                curretMinutesLeft = 0;
                            }
                        }
                        // Updated after the comparison, so the next event is compared with this
                        // one; local toggles change mFreshAir but never reportedSw.
                        reportedSw = deviceDb.getSw();
                        mFreshAir = deviceDb;
                        initData();
                        break;
                    }

                }
            }
        } else if (info.getEventType().equals("box_online_status")) {


            Object object = info.getEventObj();
            if (!(object instanceof List)) return;
            List<BoxInfo> mList = (List<BoxInfo>) object;
            if (mList != null && mList.size() != 0) {
                for (BoxInfo box : mList) {
                    if (box != null) {

                        // Only the status label changes here, and the controls' enabled state
                        // waits for the next initData. Status 2, which initData treats as
                        // reachable, and any other value leave the label as it is.
                        if (box.getBoxId().equals(mFreshAir.getBoxId())) {
                            if (box.getStatus() == 0) {
                                tvState.setText("离线");
                            } else if (box.getStatus() == 1) {
                                tvState.setText("在线");
                            }
                            break;
                        }
                    }
                }

            }
        } else if (info.getEventType().equals("device_countdown_success_status")
                && info.getEventObj() != null) {
            Object object = info.getEventObj();
            if (!(object instanceof List)) return;
            List<DeviceDb> mList = (List<DeviceDb>) object;
            if (mList != null) {
                DeviceDb devinfo = mList.get(0);
                if (devinfo.getBoxId().equals(mFreshAir.getBoxId()) && devinfo.getDevId().equals(mFreshAir.getDevId())) {
                    // 重新请求倒计时信息
                    getSetTime();
                    Log.e("floorheat", "定时设置成功:12122 ");
                }
            }
        } else if (info.getEventType().equals("device_countdown_fail_status")) {
            // A failed countdown hides the label and stops the tick for any device, with no id
            // check; endStamp and curretMinutesLeft are not reset.
            tvSetTime.setVisibility(View.INVISIBLE);
            handler.removeCallbacksAndMessages(null);
        } else if (info.getEventType().equals("query_settime_success_status")) {
            try {
                Object object = info.getEventObj();
                if (!(object instanceof Map)) return;
                Map<String, Object> map = (Map<String, Object>) object;
                if (map != null) {
                    // These locals hide the devid and boxid fields; the match below is against
                    // mFreshAir's ids.
                    String devid = (String) map.get("devid");
                    String boxid = (String) map.get("boxid");
                    if (!TextUtils.isEmpty(devid) && !TextUtils.isEmpty(boxid)) {
                        if (boxid.equals(mFreshAir.getBoxId())) {
                            if (devid.equals(mFreshAir.getDevId())) {
                                // A missing sw or countDownMill fails on the cast or on unboxing,
                                // and the catch below swallows the error.
                                final int sw = (Integer) map.get("sw");

                                endStamp = (Long) map.get("countDownMill");
                                if (endStamp != 0) {
                                    Log.e("freshair", "倒计时获取成功:12122 ");
                                    // Time left for the first label; an endStamp 3,600,000 ms
                                    // ahead is formatted by millsToHourMinuteRoundedUp, and the
                                    // handler redraws it a second later from the same endStamp.
                                    long currentTime = endStamp - System.currentTimeMillis();
                                    isOnSetTime = true;
                                    String strTiem = CommonUtil.millsToHourMinuteRoundedUp(currentTime);
                                    // strmsg is set here so the handler's later ticks show the
                                    // same action.
                                    strmsg = (sw == 0 ? "关机" : "开机");
                                    tvSetTime.setText(strTiem + "后" + strmsg);
                                    tvSetTime.setVisibility(View.VISIBLE);
                                    Log.e("freshair", "vvvvvvvvvvvvvv");
                                    handler.sendEmptyMessageDelayed(0, 1 * 1000);
                                } else {
                                    isOnSetTime = false;
                                    tvSetTime.setVisibility(View.INVISIBLE);
                                    handler.removeCallbacksAndMessages(null);
                                    curretMinutesLeft = 0;
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Reset before super, so the next initData with the switch on starts the waves again.
        isOnWave = false;
        super.onResume();
    }


}
