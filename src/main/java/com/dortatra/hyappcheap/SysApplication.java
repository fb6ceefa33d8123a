/*
 * Process-wide application object that sets up logging and common state at startup. It starts
 * SysService and crash reporting only after the privacy-agreement flag in preferences is true. A
 * time-tick receiver registered in onCreate runs monitorService once a minute, which restarts
 * SysService when it is not running and consent is set. Screens share selection state (device,
 * box, scene, timer, network type) and cached lists through the getters and setters on the
 * instance returned by getInstance.
 */
package com.dortatra.hyappcheap;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.accloud.utils.PreferencesUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortatra.common.HY;
import com.dortatra.common.SysService;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.entity.AllBoxInfo;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SysApplication extends Application {
	private final static String TAG = SysApplication.class.getSimpleName();
	/**
	 * Assigned in onCreate; getInstance returns null before that point.
	 */
	private static SysApplication mInstance;
	private Context mContext = null;
	private String deviceId;
	private int devType;
	private String devName;
	private long timerId;
	private String boxId;
	private String sceneId;
	private String sceneName;
	private SceneDevice sceneDeviceDetail;

	private int currentNetType = 0;
	private List<SceneDevice> currentSceneDeviceDetail = null;
	private List<CustomSceneDevice> currentCustomSceneDeviceList = null;
	private List<CustomScene> currentCustomSceneList = null;

	// 保存盒子列表
	private List<BoxInfo> boxInfoList;
	private List<SceneDevice> sceneDeviceList;
	private List<DeviceDb> deviceDbList;
	private List<Scene> sceneList;

	private AllBoxInfo allBoxInfo;

	@Override
	public void onCreate() {
		HyLogger.init("HomyCloudMobile", true);
		HyLogger.d(TAG, "====onCreate===");
		super.onCreate();
		
		mContext = this;
		HY.initialize(this);
		
		// Consent defaults to false, so on a fresh install neither crash reporting nor SysService
		// starts here; the per-minute check starts the service later once the flag is true.
		boolean isAgreePrivacy = PreferencesUtils.getBoolean(mContext,"agreePrivacy",false);
		Log.e(TAG, "isAgreePrivacy: "+isAgreePrivacy );
		if (isAgreePrivacy){
			initServices();
		}

		mInstance = this;

        //注册时间广播接收者
        IntentFilter filter = new IntentFilter();
        //每分钟变化的意图
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK reaches only receivers registered at runtime, once per minute; this one
        // stays registered until onTerminate.
        mInstance.registerReceiver(mReceiver, filter);
	}

	/**
	 * Reads the current process name so crash reports are uploaded only from the main process or
	 * when the name can't be read, then starts SysService.
	 */
	public void initServices(){
		// Bugly
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		String processName = getProcessName(android.os.Process.myPid());
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Example: in the main process the name equals the package name and uploads are on; in a
		// process named with a colon suffix after the package name they are off; a null name turns
		// them on.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));

		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
		Log.e(TAG, "initServices: startSysService  ssssbbb11");
		// SysService init
		startSysService();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {

			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				Log.e(TAG, "ACTION_TIME_TICK: ");
				monitorService();
			}
		}
	};

	private void monitorService() {
		boolean isServiceRunning =  false;
		// Asking for up to Integer.MAX_VALUE entries keeps the list from being cut off; the match
		// is on SysService's fully qualified class name.
		ActivityManager manager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			String serviceName = service.service.getClassName();
			if (SysService.class.getName().equals(serviceName)) {
				HyLogger.d(TAG, "==monitorService==serviceName:"+serviceName);
				isServiceRunning = true;
				break;
			}
		}
		Log.e(TAG, "isServiceRunning: "+isServiceRunning );
		// Consent is read again on every tick, so a flag set after startup takes effect within
		// about a minute.
		if ( !isServiceRunning) {
			boolean isAgreePrivacy = PreferencesUtils.getBoolean(mContext,"agreePrivacy",false);
			Log.e(TAG, "isAgreePrivacy: "+isAgreePrivacy );
			if (isAgreePrivacy) {
				Log.e(TAG, "initServices: startSysService  ssssbbb222--monitorService");
				startSysService();
				Log.e(TAG, "isAgreePrivacy: "+isAgreePrivacy );
			}
		}
	}

	public static SysApplication getInstance() {
		return mInstance;
	}

	private void startSysService() {
		Intent intent = new Intent(SysApplication.this, SysService.class);
		// Calling startService on a service that is already running does not create a second
		// instance; it delivers another onStartCommand.
		startService(intent);
		HyLogger.d(TAG, "====startSysService===");
	}

	public void onTerminate() {
		super.onTerminate();
		// The null check and clearing the field stop a second unregister, which would throw
		// IllegalArgumentException.
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}


	public String getDeviceId_2() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public long getTimerId() {
		return timerId;
	}

	public void setTimerId(long timerId) {
		this.timerId = timerId;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSceneName() {
		// Returns an empty string rather than null so callers can use the name directly.
		if (sceneName == null) {
			return "";
		}
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public SceneDevice getSceneDeviceDetail() {
		return sceneDeviceDetail;
	}

	public void setSceneDeviceDetail(SceneDevice sceneDeviceDetail) {
		this.sceneDeviceDetail = sceneDeviceDetail;
	}

	public int getCurrentNetType() {
		return currentNetType;
	}

	public void setCurrentNetType(int currentNetType) {
		this.currentNetType = currentNetType;
		// Also stored in HY so code reading the network type there sees the same value.
		HY.setCurrentNetType(currentNetType);
	}

	public List<SceneDevice> getCurrentSceneDeviceDetail() {
		return currentSceneDeviceDetail;
	}

	public void setCurrentSceneDeviceDetail(
			List<SceneDevice> currentSceneDeviceDetail) {
		this.currentSceneDeviceDetail = currentSceneDeviceDetail;
	}

	public List<CustomSceneDevice> getCurrentCustomSceneDeviceList() {
		return currentCustomSceneDeviceList;
	}

	public List<CustomScene> getCurrentCustomSceneList() {
		return currentCustomSceneList;
	}

	public void setCurrentCustomSceneList(List<CustomScene> currentCustomSceneList) {
		this.currentCustomSceneList = currentCustomSceneList;
	}

	public void setCurrentCustomSceneDeviceList(
			List<CustomSceneDevice> currentCustomSceneDeviceList) {
		// A null argument is replaced by an empty list, so after any call here the getter returns
		// non-null; before the first call it still returns null.
		if (currentCustomSceneDeviceList == null) {
			this.currentCustomSceneDeviceList = new ArrayList<CustomSceneDevice>();
		} else {
			this.currentCustomSceneDeviceList = currentCustomSceneDeviceList;
		}
	}

	public List<BoxInfo> getBoxInfoList() {
		return boxInfoList;
	}

	public void setBoxInfoList(List<BoxInfo> boxInfoList) {
		this.boxInfoList = boxInfoList;
	}

	public List<SceneDevice> getSceneDeviceList() {
		return sceneDeviceList;
	}

	public void setSceneDeviceList(List<SceneDevice> sceneDeviceList) {
		this.sceneDeviceList = sceneDeviceList;
	}

	public List<DeviceDb> getDeviceDbList() {
		return deviceDbList;
	}

	public void setDeviceDbList(List<DeviceDb> deviceDbList) {
		this.deviceDbList = deviceDbList;
	}

	public List<Scene> getSceneList() {
		return sceneList;
	}

	public void setSceneList(List<Scene> sceneList) {
		this.sceneList = sceneList;
	}

	public AllBoxInfo getAllBoxInfo() {
		return allBoxInfo;
	}

	public void setAllBoxInfo(AllBoxInfo allBoxInfo) {
		this.allBoxInfo = allBoxInfo;
	}


	/**
	 * Reads the first line of /proc/<pid>/cmdline; trim strips leading and trailing characters up
	 * to the space character, which includes NUL bytes. Any exception, including a missing file,
	 * yields null, and the reader is closed in finally either way.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

}
