/*
 * Uploads this terminal's locally stored smart-home data to a remote AppService over HTTP and
 * reports each outcome on the default EventBus. AccessUpAllData gathers four things into one JSON
 * object: the devices of region 0, a single box record describing this terminal, the scenes, and
 * the scene-device links. The two AccessUpDevDb overloads send a bare JSON array of devices
 * instead. Each request goes through xUtils with a callback that wraps the reply in an
 * HttpEventInfo tagged with the method's name, so listeners tell replies apart by event type.
 * saveFile is a separate helper that appends text to a file in external storage.
 */
package com.dortatra.smartutils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.dao.SceneDao;
import com.dortatra.smartutils.dao.SceneDeviceDao;
import com.dortatra.smartutils.entity.HttpEventInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

public class PortsUtils {

    /**
     * Context handed to each DeviceDao the upload methods create.
     */
    private Context mContext;
    
    private static final String TAG = "PortsUtils";

    private static final int DEFAULT_VERSION_CODE = 2;

    public PortsUtils(Context context) {
    	mContext = context;
    }
    
    /**
     * Shape of one entry in the "boxInfoList" array sent by AccessUpAllData; Gson writes its six
     * fields by name, and id is never set here so it goes out as 0.
     */
    class TempBoxInfo {
    	private int id;
    	private String boxId; 
    	private int deviceCount;
    	private String model;
    	private String type;
    	private String mac;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getBoxId() {
			return boxId;
		}
		public void setBoxId(String boxId) {
			this.boxId = boxId;
		}
		public int getDeviceCount() {
			return deviceCount;
		}
		public void setDeviceCount(int deviceCount) {
			this.deviceCount = deviceCount;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getMac() {
			return mac;
		}
		public void setMac(String mac) {
			this.mac = mac;
		} 
    	
    	
    }
    
    /**
     * Appends a fixed sentence to test.txt at the root of external storage, creating the file
     * first when absent; an IOException is printed and swallowed, so callers get no signal of
     * failure.
     */
    public void saveFile(String string) {
		try{
			Log.e(TAG,"path:"+Environment.getExternalStorageDirectory().getPath()+"/test.txt");
			File file =new File(Environment.getExternalStorageDirectory().getPath()+"/test.txt");
		      // if file doesnt exists, then create it
				if (!file.exists()) {
					file.createNewFile();
			    }
			    	// The true flag opens the writer in append mode, so each call adds to the end
			    	// instead of overwriting.
			    	FileWriter fw = new FileWriter(file, true);
			        fw.write(" This content will append to the end of the file");
			        fw.close();
			    System.out.println("Done");
		    }catch(IOException e){
		      e.printStackTrace();
		    }
		
	}
	/**
	 * Builds and posts the full upload and returns once the request is handed to xUtils; the
	 * outcome arrives later as an HttpEventInfo with event type "AccessUpAllData".
	 */
	public void AccessUpAllData(boolean bLocalDev, String momeNo) {		
		DeviceDao deviceData = new DeviceDao(mContext);
		SceneDeviceDao sceneDeviceData = new SceneDeviceDao();
		SceneDao sceneData = new SceneDao();
		
		// Only devices with region id 0 are included, and their count also becomes the box's
		// deviceCount.
		List<DeviceDb> deviceList = deviceData.getDeviceListByRegionId(0);
		
		List<TempBoxInfo> boxInfo = new ArrayList<TempBoxInfo>();
		
			 // Exactly one box entry is sent, built from Build.SERIAL, Build.MODEL, the Ethernet
			 // MAC from CommonUtil and a fixed type label.
			 TempBoxInfo tempbox = new TempBoxInfo();
			 tempbox.setBoxId(Build.SERIAL);
			 tempbox.setModel(Build.MODEL);
			 tempbox.setType("智能终端");
			 tempbox.setMac(CommonUtil.getEthMAC());
			 // A null or empty list yields deviceCount 0; three region-0 devices give 3.
			 if(null != deviceList && 0 != deviceList.size()){
				 tempbox.setDeviceCount(deviceList.size());
			 }else{
				 tempbox.setDeviceCount(0);
			 }
			 
			 boxInfo.add(tempbox);

		
		List<Scene> sceneList = sceneData.getSceneList();
		
		// Icon and order are reset to 0 on each scene object before serialization, so every
		// uploaded scene carries 0 for both.
		if(sceneList != null && !sceneList.isEmpty()){
			for(Scene temp : sceneList){
				temp.setIcon(0);
				temp.setOrder(0);
			}
		}
		
		List<SceneDevice> sceneDeviceList = sceneDeviceData.getAllSceneDeviceList();
		
		// Each key becomes a top-level member of the JSON body, as in
		// {"deviceInfoList":[...],"boxInfoList":[...],"sceneList":[...],"sceneDeviceList":[...]}.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceInfoList", deviceList);
		params.put("boxInfoList", boxInfo);
		params.put("sceneList", sceneList);
		params.put("sceneDeviceList", sceneDeviceList);
		
	    // serializeNulls keeps null members, so a null scene list is sent as "sceneList":null
	    // rather than dropped.
	    Gson gson=new GsonBuilder().serializeNulls().create();
		String json = gson.toJson(params);
		Log.e("uploadAllDataInfo", json);
		RequestParams RequestParams = new RequestParams("http://appservice.example/AppService/uploadAllDataInfo");
		Log.e("uploadAllDataInfo", "http://appservice.example/AppService/uploadAllDataInfo");

		try {
			// The StringBody constructor declares UnsupportedEncodingException, which is caught
			// below.
			StringBody sb = new StringBody(json, "UTF-8");
			sb.setContentType("application/json");
			// 35*1000 is 35000 ms, a 35-second connect timeout; the same 35000 is also passed as
			// the cache size.
			RequestParams.setConnectTimeout(35*1000);
			RequestParams.setCacheSize(35*1000);
			RequestParams.setRequestBody(sb);
			// On success the response body is posted; on failure the exception message is posted.
			// Both carry event type "AccessUpAllData", while cancellation and finish post nothing.
			x.http().post(RequestParams, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					LogUtils.d("uploadAllDataInfo", "===uploadAllDataInfo===onSuccess:");
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setEventObj(result);
					eventInfo.setSuccessed(true);
					eventInfo.setEventType("AccessUpAllData");
					EventBus.getDefault().post(eventInfo);
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.d("uploadAllDataInfo", "===uploadAllDataInfo===onError:"+ex.getMessage());
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setSuccessed(false);
					eventInfo.setEventObj(ex.getMessage());
					eventInfo.setEventType("AccessUpAllData");
					EventBus.getDefault().post(eventInfo);
				}

				@Override
				public void onFinished() {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
			Log.d("uploadAllDataInfo", "=AccessUpAllData==error:"+e.getMessage());
		}
	}
	/**
	 * Uploads every stored device, whatever its region, as a JSON array; with no devices it
	 * returns before any request and posts no event.
	 */
	public void AccessUpDevDb() {
		DeviceDao deviceDao = new DeviceDao(mContext);
		List<DeviceDb> deviceList = deviceDao.getAllDeviceList();
		if(null == deviceList || 0 == deviceList.size()) {
			return;
		}
		RequestParams RequestParams = new RequestParams("http://appservice.example/AppService/uploadDeviceInfo");
		
		try{
			// Plain Gson omits null fields, unlike the serializeNulls instance used in
			// AccessUpAllData.
			Gson gson = new Gson();
			String json = gson.toJson(deviceList);
				
			StringBody reqBody = new StringBody(json, "UTF-8");
			reqBody.setContentType("application/json");
			// No timeout is set here, so the library defaults apply.
			RequestParams.setRequestBody(reqBody);
			
			x.http().post(RequestParams, new Callback.CommonCallback<String>() {
				public void onSuccess(String result) {
					LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==onSuccess:");
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setEventObj(result);
					eventInfo.setSuccessed(true);
					eventInfo.setEventType("AccessUpDevDb");
					EventBus.getDefault().post(eventInfo);
				}

				public void onCancelled(Callback.CancelledException arg0) {
				}

				// The failure event has successed false and no event object, so listeners cannot
				// read the error text from it.
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==onError:");
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setSuccessed(false);
					eventInfo.setEventType("AccessUpDevDb");
					EventBus.getDefault().post(eventInfo);
				}

				public void onFinished() {
				}
			});
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

	/**
	 * Same request and events as the no-argument overload, but for a list the caller supplies,
	 * which may be a subset; a null or empty list returns without a request or event.
	 */
	public void AccessUpDevDb(List<DeviceDb> deviceList) {
		if(null == deviceList || 0 == deviceList.size()) {
			return;
		}
		RequestParams RequestParams = new RequestParams("http://appservice.example/AppService/uploadDeviceInfo");
		
		try{
			Gson gson = new Gson();
			String json = gson.toJson(deviceList);
				
			StringBody reqBody = new StringBody(json, "UTF-8");
			reqBody.setContentType("application/json");
			RequestParams.setRequestBody(reqBody);
			
			x.http().post(RequestParams, new Callback.CommonCallback<String>() {
				public void onSuccess(String result) {
					LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==onSuccess:");
					Log.e("uploadDeviceDb", "========uploadDeviceDb==onSuccess====");
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setEventObj(result);
					eventInfo.setSuccessed(true);
					eventInfo.setEventType("AccessUpDevDb");
					EventBus.getDefault().post(eventInfo);
				}

				public void onCancelled(Callback.CancelledException arg0) {
				}

				// The localized message goes to both LogUtils and logcat, yet the posted event
				// still carries no message.
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.d("uploadDeviceDb", "==uploadDeviceDb==onError===:" + ex.getLocalizedMessage());
					Log.e("uploadDeviceDb", "==uploadDeviceDb==onError===:" + ex.getLocalizedMessage());
					HttpEventInfo eventInfo = new HttpEventInfo();
					eventInfo.setSuccessed(false);
					eventInfo.setEventType("AccessUpDevDb");
					EventBus.getDefault().post(eventInfo);
				}

				public void onFinished() {
				}
			});
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

}
