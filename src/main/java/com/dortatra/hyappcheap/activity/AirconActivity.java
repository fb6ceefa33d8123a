/*
 * Drives the screen for one air conditioner. onCreate loads the device and its box from the DAOs,
 * draws switch, mode, temperature, wind and online state, then asks the device for any running
 * countdown. Each user change edits the in-memory DeviceDb, registers old and new values with
 * HomyCloudService under the CtrlDevModel request code, and publishes a command through
 * ControllerManager on the model's topic. Results come back as EventBus events in
 * onEventMainThread, which either swap in fresh DeviceDb data and redraw through initData or start
 * and stop the countdown. The countdown is a Handler that rewrites its label every second from
 * endStamp until that time has passed.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dortatra.hyappcheap.view.CircleView;
import com.dortatra.hyappcheap.view.SetTimeDialog;
import com.dortatra.hyappcheap.view.WindLeftRightDialog;
import com.dortatra.hyappcheap.view.WindSpeedDialog;
import com.dortatra.hyappcheap.view.WindUpDownDialog;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.dao.DeviceDao;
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

/**
 * 空调控制页面
 */
public class AirconActivity extends Activity implements View.OnClickListener {
    public static int REQUEST_CODE_SET_TIME = 1033;

    @ViewInject(R.id.insideTemperature)
    private TextView insideTemperature;
    /**
     * 模式选自动
     */
    @ViewInject(R.id.ModeAuto)
    private RelativeLayout ModeAuto;
    /**
     * 模式选制热
     */
    @ViewInject(R.id.ModeWarm)
    private RelativeLayout ModeWarm;

    /**
     * 模式选制冷
     */
    @ViewInject(R.id.ModeCode)
    private RelativeLayout ModeCode;

    /**
     * 模式选送风
     */
    @ViewInject(R.id.ModeWind)
    private RelativeLayout ModeWind;

    /**
     * 模式选除湿
     */
    @ViewInject(R.id.ModeDry)
    private RelativeLayout ModeDry;

    /**
     * 设置定时时间
     */
    @ViewInject(R.id.ModeSetTime)
    private RelativeLayout ModeSetTime;

    /**
     * 设置风速
     */
    @ViewInject(R.id.ModedSpeed)
    private RelativeLayout ModedSpeed;

    /**
     * 设置上下
     */
    @ViewInject(R.id.ModeUpDown)
    private RelativeLayout ModeUpDown;

    /**
     * 设置左右
     */
    @ViewInject(R.id.ModeLeftRight)
    private RelativeLayout ModeLeftRight;


    /**
     * 空调开关
     */
    @ViewInject(R.id.btnPower)
    private ImageView btnPower;
    @ViewInject(R.id.tempPlus)
    private RelativeLayout tempPlus;
    @ViewInject(R.id.tempMinus)

    private RelativeLayout tempMinus;
    @ViewInject(R.id.countDownTime)
    private TextView countDownTime;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @ViewInject(R.id.circle_view)
    private CircleView circle_view;

    @ViewInject(R.id.tvTemperature)
    private TextView tvTemperature;// 当前温度

    @ViewInject(R.id.imgSele)
    private ImageView imgSele;// 功能切换的图标
    @ViewInject(R.id.imgAuto)
    private ImageView imgAuto;//自动
    @ViewInject(R.id.imgWarm)
    private ImageView imgWarm;//制热
    @ViewInject(R.id.imgCode)
    private ImageView imgCode;//制冷
    @ViewInject(R.id.imgWind)
    private ImageView imgWind;//送风
    @ViewInject(R.id.imgDry)
    private ImageView imgDry;//除湿
    @ViewInject(R.id.imgSpeed)
    private ImageView imgSpeed;//风速

    @ViewInject(R.id.imgLeftRight)
    private ImageView imgLeftRight;
    @ViewInject(R.id.imgUpDown)
    private ImageView imgUpDown;
    @ViewInject(R.id.imgSetTime)
    private ImageView imgSetTime;
    @ViewInject(R.id.imgPlus)
    private ImageView imgPlus;//加
    @ViewInject(R.id.imgReduce)
    private ImageView imgReduce;//减
    @ViewInject(R.id.tvAuto)
    private TextView tvAuto;//自动
    @ViewInject(R.id.tvCode)
    private TextView tvCode;//制冷
    @ViewInject(R.id.tvDry)
    private TextView tvDry;//除湿
    @ViewInject(R.id.tvWind)
    private TextView tvWind;//送风
    @ViewInject(R.id.tvWarm)
    private TextView tvWarm;//制热
    @ViewInject(R.id.tvHandle)
    private TextView tvHandle;//风速
    @ViewInject(R.id.tvState)
    private TextView tvState;//在线状态


    Context mContext;

    /**
     * Shared DAO instances that initData uses to look up the device and its box by devid and
     * boxid.
     */
    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
    /**
     * The default is replaced in initData by the device's sw, where any non-zero value means on;
     * the power listener flips it before sending.
     */
    private boolean mSwitchStatus = true;
    private DeviceDb mAirConDevice = null;
    private BoxInfo boxInfo = null;
    private int countDownMs = 0;// 定时时间
    /**
     * Mode code as sent to the device: 1, 2, 4, 8 or 5, matching ModeWarm, ModeCode, ModeWind,
     * ModeDry and ModeAuto in onClick.
     */
    private int acCurrentMode = 1;//空调模式
    /**
     * Working value for stepping, kept within 16..30; initData resets an out-of-range stored value
     * to 25, and onClick refuses steps past either bound.
     */
    private int acCurrentTemperature = 25;//空调温度
    /**
     * Wind code read from the device and drawn by showAirConWind; 0 to 3 have their own labels and
     * any other value shows the auto label.
     */
    private int acCurrentWind = 0;//当前风速
    /**
     * Intent extras read in onCreate; they key the DAO lookups in initData and the match in the
     * update_device_status event.
     */
    String devid;
    String boxid;

    /**
     * 获取到定时结束时间后设置为true，
     * 定时取消或开关状态变化时设置为false
     */
    boolean isOnSetTime = false;  // 是否进行定时

    /**
     * The switch value last reported for the device, kept apart from changes made locally.
     */
    int reportedSw = 0;
    /**
     * Minutes left on the countdown, passed to SetTimeDialog as its starting value; set by the
     * dialog, refreshed by each handler tick and reset to 0 when a countdown ends or is cleared.
     */
    long curretMinutesLeft = 0;//当前定时时间
    /**
     * Action word appended to the countdown label; the dialog, the query reply and each handler
     * tick all write or read it, so the label shows whichever of them wrote last.
     */
    String strmsg = "关机";
    /**
     * Countdown end as epoch milliseconds, compared with System.currentTimeMillis; a value of 0
     * from the query reply means no countdown.
     */
    long endStamp = 0;//结束时间戳

    /**
     * Order matters here: views must be injected before any is touched, devid and boxid must be
     * read before initData looks the device up, and initData must set mAirConDevice before
     * reportedSw and queryCountDown use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon);
        x.view().inject(this); // 引用外部依赖注解

        mContext = this;
        StatusBarUtils.setImmersiveStatusBar(this, true);//设置状态栏颜色为透明并让内容显示在透明的状态栏上面
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.online_text_color));
        // Registered before the countdown query goes out so that the reply event can reach this
        // screen.
        EventBus.getDefault().register(this);
        circle_view.setEnabled(false);
        devid = getIntent().getStringExtra("devid");
        boxid = getIntent().getStringExtra("boxid");
        // initControl later sets its own listener on btnPower, which replaces this one, so power
        // taps are handled there rather than in onClick.
        btnPower.setOnClickListener(this);
        initData();
        // Seeds the last reported switch value so the first update_device_status compares against
        // the state loaded here.
        reportedSw = mAirConDevice.getSw();
        queryCountDown();//发送指令，返回定时任务的定时时间
        initControl();
    }


    /**
     * Bound through the xUtils injection in onCreate; behaves like the system back key.
     */
    @Event(R.id.btnBack)
    private void onBackClick(View view) {
        this.onBackPressed();
    }

    /**
     * Shared handler for the mode, temperature, timer, speed and swing controls that initControl
     * registers; every action is refused with a toast while there is no network.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
            return;
        }
        // Pre-change temperature, handed to setTemp as the old value to register with the cloud
        // service.
        int tmp = acCurrentTemperature;
        int selectMode;
        switch (v.getId()) {
            // Codes sent per button: ModeWarm 1, ModeCode 2, ModeWind 4, ModeDry 8, ModeAuto 5;
            // setAirConMode draws the same codes when initData redraws.
            case R.id.ModeWarm:
                setAirConditionerMode(1);
                break;

            case R.id.ModeCode:
                setAirConditionerMode(2);
                break;

            case R.id.ModeWind:
                setAirConditionerMode(4);
                break;

            case R.id.ModeDry:
                setAirConditionerMode(8);
                break;

            case R.id.ModeAuto:
                setAirConditionerMode(5);
                break;

            // Increment first, then undo if past 30. At 30 a tap gives 31, which is put back to 30
            // with only a toast and no command. At 25 it becomes 26, and setTemp sends it with tmp
            // 25 as the old value.
            case R.id.tempPlus:
                acCurrentTemperature++;
                if (acCurrentTemperature > 30) {
                    acCurrentTemperature--;
                    ToastUtil.showCusToast("已调至最大可调温度!", getApplicationContext());
                } else {
                    setTemp(tmp);
                }
                break;

            // Same pattern at the lower bound: 16 minus one is 15, which is put back to 16 with a
            // toast, and nothing is sent.
            case R.id.tempMinus:
                acCurrentTemperature--;
                if (acCurrentTemperature < 16) {
                    acCurrentTemperature++;
                    ToastUtil.showCusToast("已调至最小可调温度!", getApplicationContext());
                } else {
                    setTemp(tmp);
                }
                break;
            case R.id.ModeLeftRight://左右调节
                // Both swing dialogs get the current mode and the shared DeviceDb and do their own
                // sending.
                WindLeftRightDialog windLeftRightDialog = new WindLeftRightDialog(this, R.style.MyDialog);
                windLeftRightDialog.setMode(acCurrentMode);
                windLeftRightDialog.setDev(mAirConDevice);
                windLeftRightDialog.show();
                break;
            case R.id.ModeUpDown: // 上下
                WindUpDownDialog windUpDownDialog = new WindUpDownDialog(this, R.style.MyDialog);
                windUpDownDialog.setMode(acCurrentMode);
                windUpDownDialog.setDev(mAirConDevice);
                windUpDownDialog.show();
                break;
            // The countdown action is the opposite of the current switch: while on it ends with
            // off (sw 0), while off it ends with on (sw 1). strmsg is updated too, so the
            // handler's ticking label uses the same word.
            case R.id.ModeSetTime:
                selectMode = 1;// 开机
                if (mSwitchStatus) {
                    selectMode = 0;//关闭
                    strmsg = "关机";
                } else {
                    strmsg = "开机";
                }
                // Copied into finals for the anonymous listener, which keeps the word and switch
                // value chosen at the moment the dialog opens.
                final String finalStrmsg = strmsg;
                final int finalSw = selectMode; // 定时到后关机为0、开机为1
                new SetTimeDialog(this, curretMinutesLeft, strmsg, R.style.MyDialog, new SetTimeDialog.PriorityListener() {
                    @Override
                    public void setActivityTime(int listManage) {
                        // listManage is in minutes: 135 gives 135 / 60 = 2 hours and 135 % 60 = 15
                        // minutes in the label.
                        countDownMs = listManage;
                        curretMinutesLeft = listManage;
                        if (listManage != 0) {
                            int hour = listManage / 60;
                            int min = listManage % 60;
                            countDownTime.setText(hour + "小时" + min + "分后" + finalStrmsg);
                            countDownTime.setVisibility(View.VISIBLE);
                            // The request code is registered with the cloud service together with
                            // devid and box id, and only then is the command published on the
                            // model's topic.
                            CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
                            String topic = model.getStrMsgTopic();
                            String setCountDown = model.setCountDownHour("com.dortatra.control.countdown", listManage, finalSw);
                            if (!TextUtils.isEmpty(setCountDown) && !TextUtils.isEmpty(topic)) {
                                //存云端定时任务信息
                                HomyCloudService.getInstance().subcribleWithCountdown(model.getRequestCode(), devid, mAirConDevice.getBoxId());
                                ControllerManager.getInstance().excuteCtrl(topic, setCountDown);//通知设备
                            }
                        } else {//取消定时任务
                            // A value of 0 cancels. A countdown of 0 is still sent with the same
                            // registration, then the label hides and all pending ticks are
                            // dropped.
                            CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
                            String topic = model.getStrMsgTopic();
                            String setCountDown = model.setCountDownHour("com.dortatra.control.countdown", listManage, finalSw);
                            if (!TextUtils.isEmpty(setCountDown) && !TextUtils.isEmpty(topic)) {
                                //存云端定时任务信息
                                HomyCloudService.getInstance().subcribleWithCountdown(model.getRequestCode(), devid, mAirConDevice.getBoxId());
                                ControllerManager.getInstance().excuteCtrl(topic, setCountDown);//通知设备
                            }
                            countDownTime.setVisibility(View.GONE);
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }).show();
                break;
            case R.id.ModedSpeed://风速控制
                // The speed dialog works on the shared DeviceDb; the wind label on this screen
                // changes only when initData redraws after a device update.
                WindSpeedDialog windSpeedDialog = new WindSpeedDialog(this, R.style.MyDialog);
                windSpeedDialog.setDev(mAirConDevice);
                windSpeedDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up mAirConDevice and boxInfo by devid and boxid, then redraws every control from them.
     * It runs on create and again after each matching device event.
     */
    private void initData() {
        mAirConDevice = deviceInfoDao.getDevByDevIdAndBoxId(devid, boxid);
        boxInfo = boxInfoDao.getBoxInfoByBoxId(boxid);
        if (!TextUtils.isEmpty(mAirConDevice.getName())) {
            toolbarTitle.setText(mAirConDevice.getName());
        } else {
            toolbarTitle.setText(R.string.dev_aircon);//名字
        }
        mSwitchStatus = !(mAirConDevice.getSw() == 0);//开关状态
        // Status 4 is the only device status treated as online; with box status 1 or 2 it enables
        // power, lets the other controls follow the switch and enables the timer.
        boolean devOnline = !(mAirConDevice.getStatus() != 4);//设备在线状态
        // Enabled up front, so a box status other than 0, 1 or 2 leaves power usable while the
        // other controls keep their previous enabled state.
        btnPower.setEnabled(true);
        if ((boxInfo.getStatus() == 1)//盒子状态
                || (boxInfo.getStatus() == 2)) {
            if (devOnline) {
                btnPower.setEnabled(true);
                tvState.setText("在线");
                setControllEnable(mSwitchStatus);
                ModeSetTime.setEnabled(true);
            } else {
                btnPower.setEnabled(false);
                tvState.setText("离线");
                setControllEnable(false);
                ModeSetTime.setEnabled(false);
            }
        } else if (boxInfo.getStatus() == 0) {
            btnPower.setEnabled(false);
            tvState.setText("离线");
            setControllEnable(false);
            ModeSetTime.setEnabled(false);
        }
        acCurrentWind = mAirConDevice.getWind();
        acCurrentMode = mAirConDevice.getMode();
        acCurrentTemperature = mAirConDevice.getTemperature();
        // The range check below changes only the working value, not this label. A stored 40 is
        // shown as 40, while the next plus starts from 25 and sends 26.
        tvTemperature.setText("" + acCurrentTemperature);
        if (acCurrentTemperature < 16 || acCurrentTemperature > 30) {
            acCurrentTemperature = 25;
        }
        // The activated state drives the on or off look of the power button and of the plus and
        // minus images.
        btnPower.setActivated(mSwitchStatus);
        imgReduce.setActivated(mSwitchStatus);
        imgPlus.setActivated(mSwitchStatus);
        if (mSwitchStatus) {
            circle_view.playMusic();
        } else {
            circle_view.pauseMusic();
        }
        setAirConMode(acCurrentMode);
        showAirConWind(acCurrentWind);
        // The room temperature comes from setRoomTemp, not from this device.
        insideTemperature.setText("室内温度" + setRoomTemp() + "℃");
    }


    /**
     * Installs the power toggle and points every other control at onClick.
     */
    private void initControl() {
        btnPower.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The switch flips locally before sending. The button's look is not changed here;
                // initData redraws it once a device update arrives.
                mSwitchStatus = !mSwitchStatus;
                CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
                String topic = model.getStrMsgTopic();
                String setSwitcher = model.setSwitcher("com.dortatra.control.aircondition", mSwitchStatus);
                if (!TextUtils.isEmpty(setSwitcher) && !TextUtils.isEmpty(topic)) {
                    //存云端
                    HashMap newInfo = new HashMap();
                    // The new switch value goes into mAirConDevice, the DeviceDb that newInfo
                    // holds and that is saved on the reply.
                    mAirConDevice.setSw(mSwitchStatus ? 1 : 0);
                    newInfo.put("DeviceDb", mAirConDevice);

                    HashMap<String, Integer> oldInfo = new HashMap<String, Integer>();
                    // The old value is the opposite of the new one: turning on registers sw 1 in
                    // the DeviceDb as new and 0 as old.
                    oldInfo.put("sw", mSwitchStatus ? 0 : 1);

                    HomyCloudService.getInstance().subcribleWithProperty(model.getRequestCode(), newInfo, oldInfo);
                    ControllerManager.getInstance().excuteCtrl(topic, setSwitcher);
                }
            }
        });
        ModeCode.setOnClickListener(this);
        ModeDry.setOnClickListener(this);
        ModeAuto.setOnClickListener(this);
        ModeWarm.setOnClickListener(this);
        ModeWind.setOnClickListener(this);
        tempPlus.setOnClickListener(this);
        tempMinus.setOnClickListener(this);
        ModeSetTime.setOnClickListener(this);
        ModedSpeed.setOnClickListener(this);
        ModeUpDown.setOnClickListener(this);
        ModeLeftRight.setOnClickListener(this);
    }

    private void setTemperatureView() {
        tvTemperature.setText("" + acCurrentTemperature);
    }

    /**
     * Clamps acCurrentTemperature into 16..30, shows it, writes it into the shared DeviceDb and
     * sends it, registering tmp as the old temperature. The callers in onClick have already kept
     * the value in range.
     */
    private void setTemp(int tmp) {
        if (acCurrentTemperature < 16) {
            acCurrentTemperature = 16;
        } else if (acCurrentTemperature > 30) {
            acCurrentTemperature = 30;
        }
        setTemperatureView();
        HashMap<String, Integer> oldInfo = new HashMap<String, Integer>();
        oldInfo.put("temperature", tmp);
        mAirConDevice.setTemperature(acCurrentTemperature);
        CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
        String topic = model.getStrMsgTopic();
        String ctrlParams = model.setTemperature("com.dortatra.control.aircondition", acCurrentTemperature);
        // Nothing is registered or sent when either the topic or the command comes back empty.
        if (!TextUtils.isEmpty(ctrlParams) && !TextUtils.isEmpty(topic)) {
            //存云端
            HashMap newInfo = new HashMap();
            newInfo.put("DeviceDb", mAirConDevice);

            HomyCloudService.getInstance().subcribleWithProperty(model.getRequestCode(), newInfo, oldInfo);
            ControllerManager.getInstance().excuteCtrl(topic, ctrlParams);
        }
    }

    /**
     * Clears activation and text colour on all five mode buttons, then highlights the one for the
     * given code and sets its icon in imgSele. Codes other than 1, 2, 4, 8 and 5 are drawn as
     * auto.
     */
    private void setAirConMode(int mode) {
        ModeAuto.setActivated(false);
        ModeCode.setActivated(false);
        ModeDry.setActivated(false);
        ModeWarm.setActivated(false);
        ModeWind.setActivated(false);
        tvCode.setTextColor(getResources().getColor(R.color.unselect_text_color));
        tvDry.setTextColor(getResources().getColor(R.color.unselect_text_color));
        tvWind.setTextColor(getResources().getColor(R.color.unselect_text_color));
        tvWarm.setTextColor(getResources().getColor(R.color.unselect_text_color));
        tvAuto.setTextColor(getResources().getColor(R.color.unselect_text_color));
        switch (mode) {
            case 1:
                ModeWarm.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_making_sel);
                tvWarm.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 1;
                break;
            case 2:
                ModeCode.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_refrigeration_sel);
                tvCode.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 2;
                break;
            case 4:
                ModeWind.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_supply_sel);
                tvWind.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 4;
                break;
            case 8:
                ModeDry.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_dehum_sel);
                tvDry.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 8;
                break;
            case 5:
                ModeAuto.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_auto_sel);
                tvAuto.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 5;
                break;
            default:
                ModeAuto.setActivated(true);
                imgSele.setImageResource(R.drawable.air_con_auto_sel);
                tvAuto.setTextColor(getResources().getColor(R.color.online_text_color));
                acCurrentMode = 5;
                break;
        }
        acCurrentMode = mode;
    }

    /**
     * Maps wind codes to label and icon: 0 auto, 1 low, 2 medium, 3 high; any other code shows the
     * auto label with a different auto icon.
     */
    private void showAirConWind(int wind) {//风速
        switch (wind) {
            case 0:
                tvHandle.setText("自动");
                imgSpeed.setImageResource(R.drawable.ic_air_auto);
                break;
            case 1:
                tvHandle.setText("低风");
                imgSpeed.setImageResource(R.drawable.air_con_wind_dir1x_nor);
                break;
            case 3:
                tvHandle.setText("高风");
                imgSpeed.setImageResource(R.drawable.air_con_wind_dir3x_nor);
                break;
            case 2:
                tvHandle.setText("中风");
                imgSpeed.setImageResource(R.drawable.air_con_wind_dir2x_nor);
                break;
            default:
                tvHandle.setText("自动");
                imgSpeed.setImageResource(R.drawable.air_con_wind_pop_auto_nor);
                break;
        }
    }

    /**
     * Takes the device's current mode as the old value before overwriting it in the shared
     * DeviceDb, then registers and sends the new mode. The screen is not redrawn here;
     * setAirConMode runs only from initData.
     */
    private void setAirConditionerMode(int mode) {
        HashMap<String, Integer> oldInfo = new HashMap<String, Integer>();
        oldInfo.put("mode", mAirConDevice.getMode());
        mAirConDevice.setMode(mode);
        CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
        String topic = model.getStrMsgTopic();
        String ctrlParams = model.setAirconMode("com.dortatra.control.aircondition", mode);
        if (!TextUtils.isEmpty(ctrlParams) && !TextUtils.isEmpty(topic)) {
            HashMap<String, Object> newInfo = new HashMap<String, Object>();
            newInfo.put("DeviceDb", mAirConDevice);
            HomyCloudService.getInstance().subcribleWithProperty(model.getRequestCode(), newInfo, oldInfo);
            ControllerManager.getInstance().excuteCtrl(topic, ctrlParams);
        }
    }


    /**
     * Covers the temperature, mode and speed controls. The timer is enabled separately in
     * initData, and the swing buttons are not changed here.
     */
    private void setControllEnable(boolean enable) {
        tempMinus.setEnabled(enable);
        tempPlus.setEnabled(enable);
        ModeCode.setEnabled(enable);
        ModeDry.setEnabled(enable);
        ModeAuto.setEnabled(enable);
        ModeWarm.setEnabled(enable);
        ModeWind.setEnabled(enable);
        ModedSpeed.setEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
    }


    /**
     * Reads TEMP from the DeviceDao match for device type 1130 and falls back to 26 when none is
     * found.
     */
    private int setRoomTemp() {
        DeviceDao deviceDao = new DeviceDao(mContext);//设备
        DeviceDb deviceDb = deviceDao.getDeviceByType(1130);//根据设备类型
        if (deviceDb != null) {
            return deviceDb.getTEMP();
        }
        return 26;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the one-second countdown tick while the screen is paused.
        handler.removeMessages(0);
    }

    //销毁
    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops all pending handler messages, so no event or tick
        // reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the device for its countdown. subcribleQuerySetTime registers the request code with
     * devid and box id, and the answer arrives as query_settime_success_status. Called from
     * onCreate and after a countdown is set successfully.
     */
    public void queryCountDown() {
        CtrlDevModel model = new CtrlDevModel(mAirConDevice, mContext);
        String topic = model.getStrMsgTopic();
        String setSwitcher = model.queryCountDownHour();
        if (!TextUtils.isEmpty(setSwitcher) && !TextUtils.isEmpty(topic)) {
            HomyCloudService.getInstance().subcribleQuerySetTime(model.getRequestCode(), devid, mAirConDevice.getBoxId());
            ControllerManager.getInstance().excuteCtrl(topic, setSwitcher);
        }
    }


    /**
     * Countdown ticker on the main thread. Each message recomputes the time left from endStamp
     * rather than counting down, so late ticks do not drift. With 5,400,000 ms left it rewrites
     * the label, updates curretMinutesLeft and queues the next tick 1000 ms later. Once the end
     * has passed it stops, hides the label and sets the minutes left to 0.
     */
    private Handler handler = new Handler() {//延时显示倒数 时

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Long currentStamp = System.currentTimeMillis();
            Long currentMill = endStamp - currentStamp;
            if (currentMill > 0) {  //如果定时时间未结束则继续显示倒数
                String time = CommonUtil.millsToHourMinuteRoundedUp(currentMill);
                countDownTime.setText(time + "后" + strmsg);
                curretMinutesLeft = CommonUtil.millsToMinute(currentMill);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                handler.removeMessages(0);
                countDownTime.setVisibility(View.INVISIBLE);
                curretMinutesLeft = 0;
            }

        }
    };

    /**
     * EventBus delivers this on the main thread. It dispatches on the event type string, and each
     * device event is applied only when its box and device ids match this screen.
     */
    public void onEventMainThread(EventInfo eventInfo) {
        if (eventInfo.getEventType() == null)
            return;
        // Failed and successful refreshes are handled alike: the first DeviceDb in the list is
        // checked and, on a match, stored and redrawn through initData.
        if (eventInfo.getEventType().equals("refresh_device_status_fail")) {

            if (eventInfo.getEventObj() != null) {
                Object obj = eventInfo.getEventObj();

                if (!(obj instanceof List)) {
                    return;
                }
                List<DeviceDb> mList = (List<DeviceDb>) obj;
                if (mList != null) {
                    DeviceDb deviceDb = mList.get(0);
                    if (deviceDb.getBoxId().equals(mAirConDevice.getBoxId()) && deviceDb.getDevId().equals(mAirConDevice.getDevId())) {
                        mAirConDevice = deviceDb;
                        initData();
                    }
                }
            }
        } else if (eventInfo.getEventType().equals("refresh_device_status_success")) {


            if (eventInfo.getEventObj() != null) {

                Object obj = eventInfo.getEventObj();
                if (!(obj instanceof List)) {
                    return;
                }
                List<DeviceDb> mList = (List<DeviceDb>) obj;
                if (mList != null) {
                    DeviceDb deviceDb = mList.get(0);
                    if (deviceDb.getBoxId().equals(mAirConDevice.getBoxId()) && deviceDb.getDevId().equals(mAirConDevice.getDevId())) {
                        mAirConDevice = deviceDb;
                        initData();
                    }
                }
            }
        } else if (eventInfo.getEventType().equals("device_countdown_fail_status")) {
            // A failed countdown request only hides the label; the ticker and curretMinutesLeft
            // stay as they are.
            countDownTime.setVisibility(View.INVISIBLE);

        } else if (eventInfo.getEventType().equals("device_countdown_success_status")) {

            if (eventInfo.getEventObj() != null) {
                Object obj = eventInfo.getEventObj();
                if (!(obj instanceof List)) {
                    return;
                }

                List<DeviceDb> mList = (List<DeviceDb>) obj;
                if (mList != null) {
                    DeviceDb deviceDb = mList.get(0);
                    if (deviceDb.getBoxId().equals(mAirConDevice.getBoxId()) && deviceDb.getDevId().equals(mAirConDevice.getDevId())) {

                        // A successful set is followed by a fresh query, because the end time to
                        // count down from arrives only in the query reply.
                        queryCountDown();

                        Log.e("aircon", "定时设置成功:12122 ");

                    }
                }
            }
        } else if (eventInfo.getEventType().equals("query_settime_success_status")) {

            //获取倒计时时间
            try {
                // The reply is a map holding devid, boxid, sw and countDownMill. A wrong type in
                // the casts, or a missing sw or countDownMill, throws and is caught below, so such
                // a reply is ignored.
                Object obj = eventInfo.getEventObj();
                if (!(obj instanceof Map)) {
                    return;
                }
                Map<String, Object> jsonObject = (Map<String, Object>) obj;
                if (jsonObject != null) {
                    // These locals shadow the devid and boxid fields; the match is made against
                    // mAirConDevice.
                    String devid = (String) jsonObject.get("devid");
                    String boxid = (String) jsonObject.get("boxid");
                    if (!TextUtils.isEmpty(devid) && !TextUtils.isEmpty(boxid)) {
                        if (boxid.equals(mAirConDevice.getBoxId()) && devid.equals(mAirConDevice.getDevId())) {

                            int sw = (int) jsonObject.get("sw");
                            long endTimeValue = (long) jsonObject.get("countDownMill");
                            // countDownMill is an absolute end time in epoch milliseconds, not a
                            // duration; the time left is this value minus the current time.
                            endStamp = endTimeValue;
                            if (endStamp != 0) {
                                Log.e("aircon", "定时时间获取成功:12122 ");
                                long currentTime = System.currentTimeMillis();
                                long timeDifference = endTimeValue - currentTime;
                                isOnSetTime = true;
                                String countDown = CommonUtil.millsToHourMinuteRoundedUp(timeDifference);
                                if (sw == 0) {
                                    strmsg = "关机";
                                } else {
                                    strmsg = "开机";
                                }
                                countDownTime.setText(countDown + "后" + strmsg);
                                countDownTime.setVisibility(View.VISIBLE);
                                // Starts the per-second ticker at once; each tick reuses the
                                // strmsg word set just above.
                                handler.sendEmptyMessage(0);
                            } else {
                                // 0 means no countdown, so the flag, label, ticker and minutes
                                // left are all cleared.
                                isOnSetTime = false;
                                countDownTime.setVisibility(View.INVISIBLE);
                                handler.removeCallbacksAndMessages(null);
                                curretMinutesLeft = 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (eventInfo.getEventType().equals("update_device_status")) {
            if (eventInfo.getEventObj() != null) {
                Object obj = eventInfo.getEventObj();
                if (!(obj instanceof List)) {
                    return;
                }

                // The scan stops at the first entry whose ids equal devid and boxid from the
                // intent.
                List<DeviceDb> mList = (List<DeviceDb>) obj;
                if (mList != null) {
                    for (DeviceDb deviceDb : mList) {
                        if (deviceDb.getDevId().equals(devid) && deviceDb.getBoxId().equals(boxid)) {
                            // The last reported switch value is compared, not mAirConDevice,
                            // which a local toggle has already changed. Following the rule on
                            // isOnSetTime, a switch change during a countdown ends it: the tick
                            // stops, the label hides and the minutes left reset to 0.
                            if ((reportedSw != deviceDb.getSw()) && isOnSetTime) {//开关状态如果不同，如果在进行定时的时候
                                isOnSetTime = false;
                                handler.removeCallbacksAndMessages(null);
                                countDownTime.setVisibility(View.INVISIBLE);
                                curretMinutesLeft = 0;
                            }
                            Log.e("aircon", "刷新设备状态:12122 ");
                            // Stored after the comparison, so the next update is compared against
                            // this report.
                            reportedSw = deviceDb.getSw();
                            mAirConDevice = deviceDb;
                            initData();
                            return;
                        }

                    }

                }
            }
        } else if (eventInfo.getEventType().equals("box_online_status")) {

            // Only the online label changes here. The first non-null box with this device's box id
            // decides: status 0 shows offline, status 1 with device status 4 shows online,
            // anything else shows offline. The controls keep their enabled state until initData
            // runs again.
            if (eventInfo.getEventObj() != null) {
                Object obj = eventInfo.getEventObj();
                if (!(obj instanceof List)) {
                    return;
                }
                List<BoxInfo> mList = (List<BoxInfo>) obj;
                if (mList != null && mList.size() != 0) {
                    for (BoxInfo boxInfo : mList) {
                        if (boxInfo == null)
                            continue;
                        if (boxInfo.getBoxId().equals(mAirConDevice.getBoxId())) {
                            if (boxInfo.getStatus() == 0) {
                                tvState.setText("离线");
                                return;
                            } else if ((boxInfo.getStatus() == 1) && (mAirConDevice.getStatus() == 4)) {
                                tvState.setText("在线");
                                return;
                            } else {
                                tvState.setText("离线");
                                return;
                            }
                        }
                    }
                }
            }


        }
    }
}
