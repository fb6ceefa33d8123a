/*
 * Shows the empty-house screen and turns a scanned QR code into loaded box data. The button opens
 * a full-screen scanner, and onActivityResult disables the button and starts two threads in
 * parallel: a timeout watcher and a fetch thread. The fetch thread checks the code, requests all
 * box data with the stored token, parses the JSON reply and posts an EventInfo through EventBus.
 * onEventMainThread handles those events. On success it stores an AllBoxInfo in the application
 * and switches to AddBoxFragment; on error or an empty reply it shows a toast and re-enables the
 * button. The watcher and the event handler share mCheckTimeOutStop, and after 15 s without it
 * being set, mHandler shows a timeout toast.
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
import android.widget.Button;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.common.DataManager;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.hyappcheap.entity.AllBoxInfo;
import com.dortatra.hyappcheap.utils.GetAllDataUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.zxinglibrary.android.CaptureActivity;
import com.dortatra.hyappcheap.zxinglibrary.bean.ZxingConfig;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.CommonUtils;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_house_null)
public class HouseNullFragment extends BaseFragment {

    private static final String TAG ="HouseNullFragment";
    /**
     * The what code the watcher thread sends to mHandler once the refresh timeout has passed.
     */
    private static final int MSG_REFRESH_DATA_TIMEOUT = 1;

    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;
    @ViewInject(R.id.btnAddHouse)
    private Button btnAddHouse;

    static final int REQUEST_CODE = 1023;

    private Context mContext = null;
    private PortsUtils portsUtils = null;

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the fragment, so the
     * timeout message sent from the watcher thread is handled there rather than on the watcher.
     */
    private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int what = msg.what;

                switch (what) {
                    case MSG_REFRESH_DATA_TIMEOUT:
                        //关闭按钮重新使能，提示超时
                        btnAddHouse.setEnabled(true);
                        Pop.popToast(mContext,"请求超时");
                        break;

                    default:
                        break;
                }
            }
        };

    /**
     * Volatile because the watcher loop reads it on its own thread while onEventMainThread writes
     * it on the main thread; without it the loop might never see the change.
     */
    private volatile boolean mCheckTimeOutStop = false;
    /**
     * Start time of the current watch, written by the watcher when it begins.
     */
    private long mLastCheckTime = 0;
    /**
     * In milliseconds. For example, a watch started at time t sends the timeout message on the
     * first check after t + 15000.
     */
    private int mRefreshDataTimeOut = 15 * 1000;//15s

    private SysApplication mApplication;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is only set here, so the handler toast and the fetch thread depend on the view
        // having been created first.
        mContext = getActivity();
        mApplication = (SysApplication) getActivity().getApplication();
        portsUtils = new PortsUtils(mContext);

        tvbarTitle.setText(R.string.title_house);
        btnAddHouse.setText("添加终端");

        //注册eventbus
        EventBus.getDefault().register(this);
        btnAddHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                ZxingConfig config =new ZxingConfig();
                config.setFullScreenScan(true);
                // The scanner reads its settings from the "zxingConfig" extra. onActivityResult
                // reads the decoded text back from "codedContent".
                intent.putExtra("zxingConfig",config);
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==REQUEST_CODE){
            // A cancelled scan or a result without extras returns here, so the button stays
            // enabled and no threads start.
            if (data==null||data.getExtras()==null){
                return;
            }
            if (resultCode== Activity.RESULT_OK){
               String content = data.getStringExtra("codedContent");
                Log.d(TAG,"扫描二维码结果：===" +  content );
                // The button stays disabled until a success, error or timeout path enables it
                // again, so one scan cannot start a second pair of threads.
                btnAddHouse.setEnabled(false);
                new CheckRefreshDataTimeOutThread().start();
                // The watcher starts just before the fetch thread, so the 15 s window covers the
                // whole request.
                new GetDataBaseThread(mApplication.getCurrentNetType(),content).start();
                HyLogger.d(TAG, "barCode:" + content);
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted EventInfo.
     * Events without a type are ignored.
     */
    public void onEventMainThread(EventInfo eventInfo) {
        if (eventInfo.getEventType() == null) {
            return;
        }

        String eventType = eventInfo.getEventType();

        if (eventType.equals("action_init_database_success")) {
            //加载数据成功
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                // Only runs while the fragment is attached (getActivity non-null). Otherwise the
                // fetched data is neither stored nor shown.
                AddBoxFragment addBoxFragment = new AddBoxFragment();
                // GetDataBaseThread sets the event object of a success event to an AllBoxInfo.
                AllBoxInfo allBoxInfo = (AllBoxInfo) eventInfo.getEventObj();
                mApplication.setAllBoxInfo(allBoxInfo);
                mainActivity.replaceFragment(addBoxFragment);
            }

            // Setting mCheckTimeOutStop to true ends a running CheckRefreshDataTimeOutThread loop.
            // That happens here once DataManager reports the request as finished.
            if (DataManager.getInstance().isRequestDataFinished()) {
                mCheckTimeOutStop = true;
            } else {
                mCheckTimeOutStop = false;

            }
        } else if ("send_http_init_data_error".equals(eventType)) {
            // Re-enabling the button lets the user scan again after a failed request.
            Pop.popToast(mContext, R.string.fetch_data_error);
            btnAddHouse.setEnabled(true);
            if (DataManager.getInstance().isRequestDataFinished()) {
                mCheckTimeOutStop = true;
            } else {
                mCheckTimeOutStop = false;

            }
        } else if ("get_http_back_data_null".equals(eventType)) {
            // This case is reached when the reply's boxInfoList array exists but has no elements.
            Pop.popToast(mContext, R.string.fetch_data_null);
            btnAddHouse.setEnabled(true);
            if (DataManager.getInstance().isRequestDataFinished()) {
                mCheckTimeOutStop = true;
            } else {
                mCheckTimeOutStop = false;

            }
        }
    }


    //线程监视刷新数据情况
    private class CheckRefreshDataTimeOutThread extends Thread {

        @Override
        public void run() {
            super.run();

            // The clock for this watch starts here, on the watcher thread.
            mLastCheckTime = System.currentTimeMillis();

            // Clearing the flag first keeps a true value left over from an earlier scan from
            // ending this loop at once.
            mCheckTimeOutStop = false;

            while (!mCheckTimeOutStop) {

                if (System.currentTimeMillis() - mLastCheckTime > mRefreshDataTimeOut) {
                    //超时
                    Message msg = mHandler.obtainMessage(MSG_REFRESH_DATA_TIMEOUT);
                    mHandler.sendMessage(msg);
                    // Setting the flag exits the loop after a single timeout message.
                    mCheckTimeOutStop = true;

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so no events reach the fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }


    protected class GetDataBaseThread extends Thread {
        private boolean isAdded = false;

        private int networkType;
        private String qrCode;

        GetDataBaseThread(int type, String qrCode) {
            this.networkType = type;
            this.qrCode = qrCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                HyLogger.d(TAG, "GetDataBaseThread===start");
                String boxIdString = qrCode;

                //boxId 的合法性判断
                if (TextUtils.isEmpty(boxIdString) || !boxIdString.contains(",")) {
                    HyLogger.e(TAG, "boxIdString:" + boxIdString + " 不是合法的规则");
                    return;
                }
                // The request uses the token saved in preferences under "token".
                String token = PreferencesUtils.getString(mContext, "token");
                portsUtils.getAllDataInfo(boxIdString, token, new OnGetBoxInfoResult() {
                        @Override
                        public void onSuccess(String infoResult) {
                            Gson gson = new Gson();
                            LogUtil.e("扫描得出的盒子信息====",infoResult);
                            JsonObject asJsonObject = new JsonParser().parse(infoResult).getAsJsonObject();
                            // A JSON null for boxInfoList is reported as a fetch error rather than
                            // as empty data.
                            if (!asJsonObject.get("boxInfoList").isJsonNull()){
                                JsonArray boxInfoArray =asJsonObject.getAsJsonArray("boxInfoList");
                                HyLogger.d(TAG, "BoxInfoArray:dev==" + boxInfoArray);

                                if (boxInfoArray != null && boxInfoArray.size() != 0) {
                                    // Each element is parsed on its own. The first one with an
                                    // empty boxId posts an error and stops the loop. One success
                                    // event is posted, once the last element has passed the
                                    // check.
                                    for (int i=0;i<boxInfoArray.size();i++){
                                        // Each array element is turned into a BoxInfo with Gson
                                        // and checked on its own.
                                        BoxInfo boxInfo= gson.fromJson(boxInfoArray.get(i),BoxInfo.class);
                                        List<BoxInfo> boxInfoList = new ArrayList<>();
                                        boxInfoList.add(boxInfo);

                                        if (TextUtils.isEmpty(boxInfo.getBoxId()) ||
                                                boxInfoList.size() == 0) {
                                            EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));
                                            return;
                                        }
                                        else if (i == boxInfoArray.size() - 1) {
                                            // The scanned code is saved under "scan_box_id" only
                                            // after every element has passed. For example, with
                                            // three elements, indices 0 and 1 pass and index 2
                                            // builds the event.
                                            CommonUtils.setSettingsValue(mContext, "scan_box_id", qrCode);
                                            // 更新界面
                                            EventInfo eventInfo =new EventInfo("action_init_database_success");
                                            // The whole reply is parsed again through
                                            // GetAllDataUtils into box, device, scene and
                                            // scene-device lists, which are bundled into one
                                            // AllBoxInfo.
                                            List<BoxInfo> boxInfoList1 = GetAllDataUtils.getBoxInfoList(asJsonObject.getAsJsonArray("boxInfoList"));
                                            List<DeviceDb> deviceDbList = GetAllDataUtils.getDeviceDbList(asJsonObject.getAsJsonArray("deviceInfoList"));
                                            List<Scene> sceneList = GetAllDataUtils.getSceneList(asJsonObject.getAsJsonArray("sceneList"));
                                            List<SceneDevice> deviceListResponse = GetAllDataUtils.getSceneDeviceList(asJsonObject.getAsJsonArray("sceneDeviceList"));
                                            AllBoxInfo allBoxInfo =new AllBoxInfo(boxInfoList1,deviceDbList,sceneList,deviceListResponse);
                                            eventInfo.setEventObj(allBoxInfo);
                                            eventInfo.setSuccessed(true);
                                            EventBus.getDefault().post(eventInfo);
                                        }
                                    }

                                } else {
                                    EventBus.getDefault().post(new EventInfo("get_http_back_data_null"));
                                }

                            } else {
                                EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));
                            }

                        }


                        @Override
                        public void onFailure(String msg) {
                            // A failed request posts the same error event as a malformed reply, so
                            // the UI handles both alike.
                            EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));

                        }

    });




            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts MainActivity, the screen that holds this page; its 终端 tab shows it while no box is
     * added.
     */
    public static void start(Context context) {
        // Starts the activity with the given context as is, with no extras or flags.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
