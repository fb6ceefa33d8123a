/*
 * Shows and controls one floor-heating device, found by the "devid" and "boxid" intent extras,
 * with its setpoint, room temperature, power switch and a countdown to switch it on or off. Each
 * user action builds control data with CtrlDevModel, registers the request code with
 * HomyCloudService and sends it through ControllerManager. Results come back as EventBus events
 * handled in onEventMainThread, which replace mFloorHeatDevice and call initData to redraw.
 * Countdown state is shared by endStamp, isOnSetTime, curretMinutesLeft and strmsg, and the
 * handler refreshes it once per second.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.dortatra.hyappcheap.view.CircleViewFloorHeat;
import com.dortatra.hyappcheap.view.SetTimeDialog;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FloorHeatActivity extends Activity implements View.OnClickListener{

	DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
	BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
	private Context mContext;

	@ViewInject(R.id.air_reduce)
	private RelativeLayout air_reduce;
	@ViewInject(R.id.air_add)
	private RelativeLayout air_add;
	@ViewInject(R.id.tvbarTitle)
	private TextView toolbarTitle;
	@ViewInject(R.id.tvState)
	private TextView tvState;
	@ViewInject(R.id.tvTemperature)
	private TextView tvTemperature;
	@ViewInject(R.id.btnSw)
	private ImageButton btnSw;
	@ViewInject(R.id.circle_view)
	private CircleView circle_view;
	@ViewInject(R.id.circle_view_little)
	private CircleViewFloorHeat circle_view_little;

	@ViewInject(R.id.setTime)
	private RelativeLayout setTime;
	@ViewInject(R.id.insideTemperature)
	private TextView insideTemperature;

	@ViewInject(R.id.countDownTime)
	private TextView countDownTime;

	private static final String TAG = "FloorHeatActivity";

	/**
	 * 设备唯一标识
	 */
	private String strDevId;

	/**
	 * 盒子唯一标识
	 */
	private String strBoxId;

	/**
	 * 开关状态
	 */
	private boolean mSwitchStatus = true;

	private DeviceDb mFloorHeatDevice = null;// 地暖设备对象

	private BoxInfo boxInfo = null;

	private CtrlDevModel ctrlDevModel = null;

	/**
	 * 当前设置温度
	 * */
	private int acCurrentTemperature = 25;

	/**
	 * 室温
	 */
	private int intRoomTemp = 25;

	/**
	 * 倒计时分钟数
	 */
	private int countDownHour = 0;

	/**
	 * 上一次上报时间
	 */
	private long lastInfromTIme = 0;
	/**
	 * Time the setpoint text was last written; showTemp compares against it to allow at most one
	 * write per 800 ms.
	 */
	private long lastSetValTime = 0;

	/**
	 * Used both as the burst window and as the delay for a held-back update.
	 */
	private static final long lastInformTimeInteral = 800;

	/**
	 * Shows the setpoint that a burst held back.
	 */
	private final Runnable showHeldTemp = new Runnable() {
		@Override
		public void run() {
			lastSetValTime = System.currentTimeMillis();
			// Reads the field when it runs, so it shows the newest setpoint, not the one current
			// when it was posted.
			tvTemperature.setText("" + acCurrentTemperature);
		}
	};

	private Timer timer5;

	int authorSetTemp = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_heat);
		x.view().inject(this);
		mContext = this;
		StatusBarUtils.setImmersiveStatusBar(this, true);
		StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_floor_heat));

		/**
		 * 注册eventbus
		 * */
		EventBus.getDefault().register(this);

		// Both ids pick the device in initData and filter incoming device and countdown events.
		strDevId = getIntent().getStringExtra("devid");
		strBoxId = getIntent().getStringExtra("boxid");

		btnSw.setOnClickListener(this);
		ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);

		// Must run before reportedSw is read and before getSetTime, because both need the loaded
		// device.
		initData();
		if (mFloorHeatDevice != null) {
			reportedSw = mFloorHeatDevice.getSw();
		}

		//查询倒计时
		getSetTime();

		// Attaches click handling for the switch, the countdown row and the plus and minus views.
		initControl();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		
		if (timer5 != null) {
			timer5.cancel();
		}
		// Drops pending countdown ticks so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Stops the countdown ticks; only a later countdown query result posts them again.
		handler.removeMessages(0);
	}

	/**
	 *	查询定时器失败定时器
	 */
	private void queryCountDownFailTask() {
		// Re-queries the countdown every 10 s, first after 10 s, but only while isOnSetTime is
		// true; the task runs on the Timer's own thread, and onDestroy cancels it.
		timer5 = new Timer();
		TimerTask tt5 = new TimerTask() {

			@Override
			public void run() {
				if(isOnSetTime){
					getSetTime();
				}
			}
		};
			timer5.schedule(tt5, 10 * 1000, 10 * 1000);
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {

		mFloorHeatDevice = deviceInfoDao.getDevByDevIdAndBoxId(strDevId, strBoxId);// 地暖设备对象

		if (mFloorHeatDevice != null) {
			if (!TextUtils.isEmpty(mFloorHeatDevice.getName())) {
				toolbarTitle.setText(mFloorHeatDevice.getName());
			} else {
				toolbarTitle.setText(R.string.dev_floor_heat);
			}
		} else {
			toolbarTitle.setText(R.string.dev_floor_heat);
		}

		//设置box在线状态设置按钮可点
		boxInfo =  boxInfoDao.getBoxInfoByBoxId(strBoxId);
		// Box status 1 or 2 counts as online, and then the device's own flag decides; plus and
		// minus stay enabled only while the switch is 1. Any other status leaves the enable states
		// as they were.
		if(boxInfo.getStatus() == 1||boxInfo.getStatus() == 2){//box在线
			if(mFloorHeatDevice.isOnline()){//box,设备均在线，才能控制
				tvState.setText("在线");
				btnSw.setEnabled(true);
				setControllEnable(mFloorHeatDevice.getSw() == 1 ? true : false);
				setTime.setEnabled(true);
			}else{
				tvState.setText("离线");
				btnSw.setEnabled(false);
				setControllEnable(false);
				setTime.setEnabled(false);
			}
		}else if(boxInfo.getStatus() == 0){
			tvState.setText("离线");
			btnSw.setEnabled(false);
			setTime.setEnabled(false);
			setControllEnable(false);
		}

		// The raw setpoint is clamped to 16 to 30 by showTemp below.
		int newTemperature = mFloorHeatDevice.getTemperature();
		Log.e(TAG, "initData: newTemperature == " + newTemperature+",, sw====:"+mFloorHeatDevice.getSw());
		acCurrentTemperature = newTemperature;

		intRoomTemp = mFloorHeatDevice.getTEMP();//室内温度
		// A room temperature of 0 is taken as no reading and shown as 25.
		if(intRoomTemp == 0){
			intRoomTemp = 25;
		}
		insideTemperature.setText("室内温度"+intRoomTemp+"℃");
		insideTemperature.setVisibility(View.VISIBLE);

		showTemp();

		// Any non-zero switch value counts as on, and the circle views animate only while on.
		mSwitchStatus = mFloorHeatDevice.getSw() == 0 ? false : true;
		btnSw.setActivated(mSwitchStatus);
		if (mSwitchStatus) {
			circle_view.playMusic();
			Log.e(TAG, "playMusic: "+mFloorHeatDevice.getSw() );
			circle_view_little.playMusic();
		}else{
			circle_view.pauseMusic();
			Log.e(TAG, "pauseMusic: "+mFloorHeatDevice.getSw() );
			circle_view_little.pauseMusic();
		}

	}

	/**
	 * 返回按钮监听事件
	 *
	 * @param view
	 */
	@Event(R.id.iv_back_btn)
	private void onBackClick(View view) {
		onBackPressed();
	}

	/**
	 * 控件监听事件
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Without a network nothing is sent and the setpoint stays as it was.
		if(!CommonUtils.isNetworkConnected(getApplicationContext())){
			ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
			return;
		}
		// The setpoint before the click is captured so setTemp can send it as the previous value
		// with the request.
		final long temperature = acCurrentTemperature;

		switch (view.getId()) {
			case R.id.air_add:
				// For example, at 30 a click gives 31, and setTemp clamps it back to 30 with a
				// toast and still sends 30.
				acCurrentTemperature ++;
				setTemp(temperature);
				break;

			case R.id.air_reduce:
				acCurrentTemperature --;
				setTemp(temperature);
				break;

			case R.id.setTime:
				final String finalStrmsg;
				final int finalSw;
				// The countdown action is the opposite of the current switch: on schedules off
				// (0), off schedules on (1).
				if (mSwitchStatus == true) {
					finalStrmsg = "关机";
					finalSw = 0;
				}else{
					finalStrmsg = "开机";
					finalSw = 1;
				}
				SetTimeDialog etd = new SetTimeDialog(mContext,curretMinutesLeft,finalStrmsg,R.style.MyDialog, new SetTimeDialog.PriorityListener() {
					@Override
					public void setActivityTime(int hour) {
						countDownHour = hour;
						// The dialog value is minutes: 90 shows as 1 hour 30 minutes followed by
						// the action.
						if(hour != 0){
							int showHour = hour / 60;
							int min = hour % 60;
							countDownTime.setText(showHour+"小时"+min+"分后"+finalStrmsg);

							// Sent only when both topic and data are non-empty; the request code
							// is registered with the device and box ids before the command goes
							// out.
							CtrlDevModel ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);
							String strMsgTopic = ctrlDevModel.getStrMsgTopic();
							String strCtrlData = ctrlDevModel.setCountDownHour("com.dortatra.control.countdown", hour,finalSw);
							if(!TextUtils.isEmpty(strCtrlData) && !TextUtils.isEmpty(strMsgTopic)){
								//保存设备当前操作请求
								HomyCloudService.getInstance().subcribleWithCountdown(ctrlDevModel.getRequestCode(),strDevId,mFloorHeatDevice.getBoxId());

								//处理当前设备操作
								ControllerManager.getInstance().excuteCtrl(strMsgTopic,strCtrlData);
							}
						}else{
							// Zero cancels the countdown: it is sent the same way, then the text
							// is hidden and all pending handler messages are removed, which stops
							// the ticks.
							CtrlDevModel ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);
							String strMsgTopic = ctrlDevModel.getStrMsgTopic();
							String strCtrlData = ctrlDevModel.setCountDownHour("com.dortatra.control.countdown", hour,finalSw);
							if(!TextUtils.isEmpty(strCtrlData) && !TextUtils.isEmpty(strMsgTopic)){
								//保存设备当前操作请求
								HomyCloudService.getInstance().subcribleWithCountdown(ctrlDevModel.getRequestCode(),strDevId,mFloorHeatDevice.getBoxId());

								//处理当前设备操作
								ControllerManager.getInstance().excuteCtrl(strMsgTopic,strCtrlData);
							}
							countDownTime.setVisibility(View.GONE);
							handler.removeCallbacksAndMessages(null);
						}
					}
				});
					etd.show();
				break;

		}
	}

	private void initControl() {
		btnSw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipped first, so the request carries the new state.
				mSwitchStatus = !mSwitchStatus;

				CtrlDevModel ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);
				String strMsgTopic = ctrlDevModel.getStrMsgTopic();//获取topic
				String strCtrlData = ctrlDevModel.setSwitcher("com.dortatra.control.floorheating", mSwitchStatus);

				if(!TextUtils.isEmpty(strCtrlData) && !TextUtils.isEmpty(strMsgTopic)){
					HashMap<String,DeviceDb> deviceHashMap = new HashMap<>();
					// The local device object takes the new switch value before sending, and
					// oldAttr records the previous value, 0 when turning on and 1 when turning
					// off.
					mFloorHeatDevice.setSw(mSwitchStatus == true ? 1 : 0);
					deviceHashMap.put("DeviceDb",mFloorHeatDevice);

					HashMap<String,Integer> oldAttr = new HashMap<>();
					oldAttr.put("sw",(mSwitchStatus == true ? 0:1));

					//保存设备当前操作请求
					HomyCloudService.getInstance().subcribleWithProperty(ctrlDevModel.getRequestCode(),deviceHashMap,oldAttr);

					//处理当前设备操作
					ControllerManager.getInstance().excuteCtrl(strMsgTopic,strCtrlData);
				}
			}
		});

		// 地暖设置时间
		setTime.setOnClickListener(this);

		air_reduce.setOnClickListener(this);
		air_add.setOnClickListener(this);
	}

	/**
	 * 温度显示
	 */
	private void showTemp() {
		/**
		 * 设置边界
		 */
		if (acCurrentTemperature < 16) {
			acCurrentTemperature = 16;
		} else if (acCurrentTemperature > 30) {
			acCurrentTemperature = 30;
		} else if (acCurrentTemperature == 0) {
			acCurrentTemperature = 25;
		}

		// Repeated calls within 800 ms keep a burst going, and during a burst the text changes at
		// most once per 800 ms. A value held back is shown 800 ms later. For example, calls at 0
		// and 300 ms update the text at 0 and 1100 ms.
		if (lastInfromTIme == 0
				|| (System.currentTimeMillis() - lastInfromTIme) > lastInformTimeInteral) {
			lastSetValTime = System.currentTimeMillis();
			tvTemperature.setText("" + acCurrentTemperature);
		} else {
			if (System.currentTimeMillis() - lastSetValTime > lastInformTimeInteral) {
				Log.i("FloorHeatActivity", "/刷新温度==:");
				lastSetValTime = System.currentTimeMillis();
				tvTemperature.setText("" + acCurrentTemperature);
			} else {
				tvTemperature.removeCallbacks(showHeldTemp);
				tvTemperature.postDelayed(showHeldTemp, lastInformTimeInteral);
			}
		}
		lastInfromTIme = System.currentTimeMillis();

	}

	/**
	 * 设置温度，调整温度+- 值
	 */
	private void setTemp(long temperature) {
		// Clamps the changed setpoint to 16 to 30 and tells the user when a limit is hit.
		if (acCurrentTemperature < 16) {
			acCurrentTemperature = 16;
			ToastUtil.showCusToast("已调至最低可调温度!", FloorHeatActivity.this);
		} else if (acCurrentTemperature > 30) {
			acCurrentTemperature = 30;
			ToastUtil.showCusToast("已调至最高可调温度!", FloorHeatActivity.this);
		}
		authorSetTemp = acCurrentTemperature;
		/**
		 * 调节温度处理
		 */
		HashMap<String, Long> maps = new HashMap<String, Long>();
		maps.put("temperature", temperature);

		// Only the device object changes here; the shown setpoint text changes when a later device
		// event runs initData.
		mFloorHeatDevice.setTemperature(acCurrentTemperature);
        CtrlDevModel ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);
        String strMsgTopic = ctrlDevModel.getStrMsgTopic();
        String strCtrlData = ctrlDevModel.setTemperature("com.dortatra.control.floorheating", acCurrentTemperature);
        if(!TextUtils.isEmpty(strCtrlData) && !TextUtils.isEmpty(strMsgTopic)){

            HashMap<String,DeviceDb> deviceHashMap = new HashMap<>();
            deviceHashMap.put("DeviceDb",mFloorHeatDevice);
            HomyCloudService.getInstance().subcribleWithProperty(ctrlDevModel.getRequestCode(),deviceHashMap,maps);

            /**
             * 处理当前设备操作
             */
            ControllerManager.getInstance().excuteCtrl(strMsgTopic, strCtrlData);//控制设备操作
        }
	}

	/**
	 * Only the plus and minus views; the switch and countdown row are enabled separately in
	 * initData.
	 */
	private void setControllEnable(boolean enable) {
		air_reduce.setEnabled(enable);
		air_add.setEnabled(enable);
	}
	/**
	 * Called by EventBus on the main thread and dispatches on the event type string; events with a
	 * null type are ignored.
	 */
	public void onEventMainThread(EventInfo event) {
		if(event.getEventType() == null) return;
		if(event.getEventType().equals("refresh_device_status_fail")&&(event.getEventObj() != null)){//指令请求失败结果通知
			Log.e("floorheat", "0x1111111111 ");
		}else if(event.getEventType().equals("refresh_device_status_success")){//指令请求成功结果通知
			Log.e("floorheat", "0x222222222 ");
			Object obj = event.getEventObj();
			if(obj instanceof List){
				@SuppressWarnings("unchecked")
				List<DeviceDb> lightinglist = (List<DeviceDb>) obj;
				if(lightinglist != null){
					// Only the first device in the list is checked against this screen's device.
					DeviceDb device = lightinglist.get(0);
					if(device.getBoxId().equals(mFloorHeatDevice.getBoxId())&&device.getDevId().equals(mFloorHeatDevice.getDevId())){
						mFloorHeatDevice = device;
						initData();
					}
				}
			}


		}else if(event.getEventType().equals("device_countdown_fail_status")){ //倒计时设置失败
			// A failed countdown request only hides the countdown text; countdown state is left as
			// it was.
			countDownTime.setVisibility(View.INVISIBLE);

		}else if(event.getEventType().equals("query_settime_success_status")){//查询定时时间成功
			try {
				Object obj = event.getEventObj();
				if(obj instanceof Map){
					@SuppressWarnings("unchecked")
					Map<String,Object> countDownMap = (Map<String, Object>) obj;
					if(countDownMap != null){
						String strDevid = (String) countDownMap.get("devid");
						String strBoxid = (String) countDownMap.get("boxid");
						if(!TextUtils.isEmpty(strDevid) && !TextUtils.isEmpty(strBoxid)){
							if(strBoxid.equals(mFloorHeatDevice.getBoxId()) && strDevid.equals(mFloorHeatDevice.getDevId())) {
								// Map values are cast directly; a wrong type throws and is caught
								// below and logged.
								int sw = (Integer) countDownMap.get("sw");
								//设置倒计时时间
								endStamp = (long) countDownMap.get("countDownMill");
								// An end time of 0 means the device has no countdown, so all
								// countdown state is reset.
								if (endStamp==0) {
									isOnSetTime=false;
									countDownTime.setVisibility(View.INVISIBLE);
									handler.removeCallbacksAndMessages(null);
									curretMinutesLeft = 0;
								}else{
									Log.e("floorheat", "倒计时获取成功:12122 ");
									// Remaining time is the absolute end time minus now, e.g. an
									// end 90 000 ms away gives leftStamp 90000, formatted by
									// CommonUtil.
									long leftStamp = endStamp - System.currentTimeMillis();
									isOnSetTime=true;
									String strCountDown = CommonUtil.millsToHourMinuteRoundedUp(leftStamp);
									Log.e(TAG, "==strCountDown==" + strCountDown);
									if (sw == 0) {
										strmsg = "关机";
									} else {
										strmsg = "开机";
									}
									countDownTime.setText(strCountDown + "后" + strmsg);
									countDownTime.setVisibility(View.VISIBLE);
									// Starts the one-second ticks that keep the text current.
									handler.sendEmptyMessageDelayed(0, 1000);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(event.getEventType().equals("update_device_status")&&(event.getEventObj() != null)){
			Log.e("floorheat", "0x333333333 ");
			Object obj = event.getEventObj();
			if(obj instanceof List){
				@SuppressWarnings("unchecked")
				List<DeviceDb> lightinglist = (List<DeviceDb>) obj;
				if(lightinglist != null){
					Iterator<DeviceDb> iterator = lightinglist.iterator();
					while(iterator.hasNext()) {
						DeviceDb device = iterator.next(); //取得当前节点
						// Matches by the intent ids, and stops at the first match.
						if (device.getDevId().equals(strDevId) && device.getBoxId().equals(strBoxId)) {
							// A switch change while a countdown runs means the countdown has
							// ended, so it is cleared. It compares against the last reported
							// state, which a local toggle leaves as it was.
							if (reportedSw != device.getSw()&&isOnSetTime) {
								isOnSetTime=false;
								handler.removeCallbacksAndMessages(null);//移除定时器
								countDownTime.setVisibility(View.INVISIBLE);
								curretMinutesLeft = 0;
							}
							// Updated after the comparison above so the next report is compared
							// with this one.
							reportedSw = device.getSw();
							mFloorHeatDevice = device;
							initData();
							break;
						}
					}
				}
			}


		}else if(event.getEventType().equals("box_online_status")){//box在线离线状态同步
			Object obj = event.getEventObj();
			if(obj instanceof List){
				@SuppressWarnings("unchecked")
				List<BoxInfo> boxInfoList = (List<BoxInfo>) obj;
				if(boxInfoList != null && boxInfoList.size() != 0){
					Iterator<BoxInfo> iterator = boxInfoList.iterator();
					while (iterator.hasNext()){
						BoxInfo mboxInfo = iterator.next();
						// Only the status text changes here; status 0 returns at once, and values
						// other than 0 and 1 leave the text unchanged.
						if(mboxInfo != null && mboxInfo.getBoxId().equals(mFloorHeatDevice.getBoxId())){
							if(mboxInfo.getStatus() == 0){
								tvState.setText("离线");
								return;
							}else if(mboxInfo.getStatus() == 1){
								tvState.setText("在线");
							}
							break;
						}
					}
				}
			}
		}else if(event.getEventType().equals("device_countdown_success_status")&&(event.getEventObj() != null)){//设置定时时间成功通知

			Object obj = event.getEventObj();
            if(obj instanceof List){
                @SuppressWarnings("unchecked")
                List<DeviceDb> lightinglist = (List<DeviceDb>) obj;
                if(lightinglist != null){
                    DeviceDb device = lightinglist.get(0);
                    if(device.getBoxId().equals(mFloorHeatDevice.getBoxId())&&device.getDevId().equals(mFloorHeatDevice.getDevId())){
                        // A successful set triggers a new query so the shown end time comes from
                        // the device.
                        getSetTime();
                        Log.e("floorheat", "定时设置成功:12122 ");
                    }
                }
            }

		}
	}
	/**
	 * True while the last countdown query returned a non-zero end time; it gates the 10 s re-query
	 * and the clearing on a reported switch change.
	 */
	boolean isOnSetTime =false;

	/**
	 * The switch value last reported for the device, kept apart from changes made locally.
	 */
	int reportedSw = 0;
	//查询定时时间
	public void getSetTime(){
		// Needs mFloorHeatDevice loaded, since the model, topic and box id come from it.
		CtrlDevModel ctrlDevModel = new CtrlDevModel(mFloorHeatDevice,mContext);
		String strMsgTopic = ctrlDevModel.getStrMsgTopic();
		String strCtrlData = ctrlDevModel.queryCountDownHour();
		if(!TextUtils.isEmpty(strCtrlData) && !TextUtils.isEmpty(strMsgTopic)){
			//保存设备当前操作请求
			HomyCloudService.getInstance().subcribleQuerySetTime(ctrlDevModel.getRequestCode(),strDevId,mFloorHeatDevice.getBoxId());

			//处理当前设备操作
			ControllerManager.getInstance().excuteCtrl(strMsgTopic,strCtrlData);
		}
	}


	/**
	 * Minutes left, refreshed on each tick and passed to SetTimeDialog as its starting value; 0
	 * when no countdown runs.
	 */
	long curretMinutesLeft = 0;
	/**
	 * Action text for the countdown, set from the queried switch value and reused by each tick.
	 */
	String strmsg = "关机";
	/**
	 * Created with the default constructor during construction, so it runs on the main thread and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long currentTime = System.currentTimeMillis();
			// Recomputes the remaining time from endStamp on each tick instead of counting down,
			// so a late tick still shows the right value.
			Long time = endStamp - currentTime;
			// At or past the end the text is hidden and no further tick is posted.
			if (time <= 0) {
				handler.removeMessages(0);
				curretMinutesLeft = 0;
				countDownTime.setVisibility(View.INVISIBLE);
			} else {
				String strCountDown = CommonUtil.millsToHourMinuteRoundedUp(time);
				countDownTime.setText(strCountDown + "后" + strmsg);
				countDownTime.setVisibility(View.VISIBLE);
				curretMinutesLeft = CommonUtil.millsToMinute(time);
				// Posts the next tick while time remains.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
	/**
	 * Absolute end time of the countdown in milliseconds from the query result; 0 means none.
	 */
	long endStamp = 0;


}
