/*
 * Lists the user's boxes that have a background-image record, opens a detail screen or, in edit
 * mode, an edit screen for a tapped row, and adds a box by scanning a QR code. getBoxInfoList
 * joins the box DAO with the background-image DAO, and notifyDataChanged binds the result through
 * BoxListAdapter. An empty result makes MainActivity swap in HouseNullFragment. A scan result
 * starts GetDataBaseThread, whose request callback posts EventInfo events that onEventMainThread
 * handles on the main thread. isEditStatus, bncList and selectedBoxId are shared by the click
 * handlers, the activity results and the reloads.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.common.DataManager;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.hyappcheap.entity.AllBoxInfo;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.hyappcheap.utils.GetAllDataUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.utils.WrapContentListView;
import com.dortatra.hyappcheap.zxinglibrary.android.CaptureActivity;
import com.dortatra.hyappcheap.zxinglibrary.bean.ZxingConfig;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：终端列表
 */


@ContentView(R.layout.fragment_box_list)
public class BoxListFragment extends BaseFragment {


    @ViewInject(R.id.box_ListView)
    private WrapContentListView box_ListView;

    private Context mContext = null;

    private SysApplication mApplication;
    private BoxInfoDao boxInfoDao;

    private ListView boxListView;
    private PortsUtils portsUtils = null;

    @ViewInject(R.id.add_box_item)
    private LinearLayout add_box_item;

    @ViewInject(R.id.addUser)
    private ImageView addUser;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    /**
     * Request code for the QR scanner; the edit screen is launched with the literal code 100,
     * which onActivityResult checks on its own.
     */
    static final int REQUEST_CODE_ADDBOX = 1025;
    private static final String TAG = "BoxListFragment";

    /**
     * True shows the add row and sends row taps to EditBoxActivity; false hides it and sends taps
     * to BoxDetailActivity. The addUser button flips it, and a successful scan sets it back to
     * false.
     */
    private boolean isEditStatus = false;

    /**
     * Rows shown in the list; the item click handlers index it by position, which lines up because
     * notifyDataChanged hands this same list to the adapter.
     */
    private List<BoxInfo> bncList;

    private MainActivity mainActivity;
    private DeviceInfoDao deviceInfoDao;
    /**
     * Box id of the row last opened in edit mode, read back in onActivityResult to rename that
     * box.
     */
    private String selectedBoxId;



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        x.view().inject(getActivity());

        mApplication = (SysApplication) getActivity().getApplication();
        // The cast requires the host to be MainActivity; its replaceFragment is how the empty
        // state and the add-box screen are shown.
        mainActivity = (MainActivity) getActivity();
        portsUtils = new PortsUtils(mContext);
        deviceInfoDao = DeviceInfoDao.getInstance();
        boxInfoDao = BoxInfoDao.getInstance();
        StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
        toolbarTitle.setText("终端");
        addUser.setVisibility(View.VISIBLE);
        bncList = new ArrayList<>();
        // getBoxInfoList returns a new list and never null, so only an empty result leads to
        // HouseNullFragment.
        bncList = getBoxInfoList();
        if (null != bncList && bncList.size() != 0) {
            notifyDataChanged(bncList);
        } else {
            if (null != mainActivity) {
                mainActivity.replaceFragment(new HouseNullFragment());
            }
        }

        add_box_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setFullScreenScan(true);  //是否全屏扫描
                intent.putExtra("zxingConfig", config);
                // The scan result comes back to onActivityResult under REQUEST_CODE_ADDBOX.
                startActivityForResult(intent, REQUEST_CODE_ADDBOX);
            }

        });
        addUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the mode and replaces the item click listener, so a row tap opens
                // only one screen; the two branches match initControl.
                isEditStatus = !isEditStatus;
                if(isEditStatus){
                    addUser.setImageResource(R.drawable.ic_complete);
                    add_box_item.setVisibility(View.VISIBLE);
                    //处理box_itemlistview的setOnItemClickListener事件
                    box_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            BoxInfo boxInfo = bncList.get(position);
                            selectedBoxId = boxInfo.getBoxId();
                            Intent intent = new Intent(mContext, EditBoxActivity.class);
                            intent.putExtra("boxId", selectedBoxId);
                            startActivityForResult(intent, 100);
                        }
                    });
                }else{
                    addUser.setImageResource(R.drawable.ic_editor);
                    add_box_item.setVisibility(View.GONE);
                    box_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            BoxInfo boxInfo = bncList.get(position);
                            String boxId = boxInfo.getBoxId();
                            Intent intent = new Intent(mContext, BoxDetailActivity.class);
                            intent.putExtra("boxId", boxId);
                            startActivity(intent);
                        }
                    });
                }

            }
        });

        // Registered here and unregistered in onDestroyView, so events reach onEventMainThread
        // only while the view exists.
        EventBus.getDefault().register(this);
        // Applies the current mode; on a first creation isEditStatus is false, so the list starts
        // in browse mode.
        initControl();
    }

    /**
     * Keeps each box whose id equals the box id of an image record, in the order of the image
     * records, not of the boxes. Example: images for B then A and boxes A, B, C give B, A, and C
     * is left out. A box with two image records is added twice, and a null image list yields an
     * empty list.
     */
    private List<BoxInfo> getBoxInfoList() {
        List<BoxInfo> targetBoxInfoList= new ArrayList<>();
        List<BoxInfo> boxInfoList = boxInfoDao.getBoxInfoList();
        List<BoxIdBgImg> boxIdImgList = BoxidBgImgDao.getInstance().getBoxIdImgList();
        if(boxIdImgList != null){
            for (BoxIdBgImg boxIdBgImg : boxIdImgList) {
                for (BoxInfo boxInfo : boxInfoList) {
                    if(boxIdBgImg.getBoxid().equals(boxInfo.getBoxId())){
                        targetBoxInfoList.add(boxInfo);
                    }
                }
            }
        }
        return targetBoxInfoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_list, container, false);
        return view;
    }

    /**
     * Reloads the rows and either rebinds the list or shows the empty-state fragment; called when
     * the fragment is shown again, after the edit screen returns and on the update_all_status
     * event.
     */
    private void initData() {
        bncList = getBoxInfoList();
        if(bncList == null || bncList.size() == 0){
            if (null != mainActivity) {
                mainActivity.replaceFragment(new HouseNullFragment());
            }
        }else{
            notifyDataChanged(bncList);
        }
    }

    /**
     * Brings the toolbar icon, the add row and the item click target in line with isEditStatus
     * after a reload or a return from another screen.
     */
    private void initControl() {
        if(isEditStatus){
            addUser.setImageResource(R.drawable.ic_complete);
            add_box_item.setVisibility(View.VISIBLE);
            //处理box_itemlistview的setOnItemClickListener事件
            box_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BoxInfo boxInfo = bncList.get(position);
                    selectedBoxId = boxInfo.getBoxId();
                    Intent intent = new Intent(mContext, EditBoxActivity.class);
                    intent.putExtra("boxId", selectedBoxId);
                    startActivityForResult(intent, 100);
                }
            });
        }else{
            addUser.setImageResource(R.drawable.ic_editor);
            add_box_item.setVisibility(View.GONE);
            box_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BoxInfo boxInfo = bncList.get(position);
                    String boxId = boxInfo.getBoxId();
                    Intent intent = new Intent(mContext, BoxDetailActivity.class);
                    intent.putExtra("boxId", boxId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Runs when the fragment is shown or hidden rather than recreated, so the status bar, title
     * and list are set up again each time it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
            toolbarTitle.setText("终端");
            addUser.setVisibility(View.VISIBLE);
            initData();
            initControl();
        }
    }

    /**
     * An empty or null list leaves the previous adapter and rows on screen; otherwise a new
     * BoxListAdapter is built around the given list on every call.
     */
    public void notifyDataChanged(List boxEntityList) {
        if (null == boxEntityList || boxEntityList.size() == 0) {
            //如果boxEntityList为空或者长度为0，就不做处理
        } else {
            BoxListAdapter boxListAdapter = new BoxListAdapter(mContext, R.layout.boxlist_item, boxEntityList);
            boxListView = box_ListView;
            boxListView.setAdapter(boxListAdapter);
            boxListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds each row from scratch: every getView call inflates a fresh view without reusing
     * convertView and queries the device and background-image DAOs for that box.
     */
    private static class BoxListAdapter extends ArrayAdapter<BoxInfo> {
        private final int resourceId;

        private BoxListAdapter(Context context, int textViewResourceId, List<BoxInfo> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BoxInfo boxEntity = getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.box_name);
            TextView countTxt = (TextView) view.findViewById(R.id.item_count);
            RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.box_item);
            // A box with an empty or null name shows the default label.
            if (TextUtils.isEmpty(boxEntity.getName())) {
                textView.setText("新的智能终端");
            } else {
                textView.setText(boxEntity.getName());
            }
            List<DeviceDb> deviceList = new ArrayList<>();
            List<DeviceDb> deviceInfoList = DeviceInfoDao.getInstance().getDeviceInfoByBoxId(boxEntity.getBoxId());
            // Counts only devices whose visible flag is 1; for example flags 1, 0, 1 give 2 and
            // the row reads 2个设备. The count is also written back into the BoxInfo.
            if(null != deviceInfoList && deviceInfoList.size() != 0){
                for (DeviceDb deviceDb : deviceInfoList) {
                    if(deviceDb.getVisible() == 1){
                        deviceList.add(deviceDb);
                    }
                }
            }
            if (deviceList != null && deviceList.size() != 0) {
                boxEntity.setDeviceCount(deviceList.size());
                countTxt.setText(deviceList.size() + "个设备");
            } else {
                boxEntity.setDeviceCount(0);
                countTxt.setText("0个设备");
            }


            String boxId = boxEntity.getBoxId();
            BoxIdBgImg boxImg = BoxidBgImgDao.getInstance().getBoxImgByBoxId(boxId);
            // A box without an image record falls back to background index 0.
            if(null == boxImg){
                itemLayout.setBackgroundResource(Constants.getBoxBgIconBy(0));
            }else{
                itemLayout.setBackgroundResource(Constants.getBoxBgIconBy(boxImg.getBgId()));
            }
            return view;

        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled scan or edit leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String backText = data.getStringExtra("StrEditAlias");
                if (backText == null || backText.contains("deleted")) {
                    //没有返回新名称或终端已删除时不更新名称
                } else {
                    // The box is looked up by selectedBoxId, set when the edit screen was opened;
                    // if no box is found, nothing is updated.
                    BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(selectedBoxId);
                    if (null != boxInfo) {
                        boxInfo.setName(backText);
                        boxInfoDao.update(boxInfo);
                    }
                }
                // Reloaded after every edit result, renamed or not, so the rows follow the
                // database.
                initData();
                initControl();
            } else if (requestCode == REQUEST_CODE_ADDBOX) {
                // Without the intent or its extras there is no scan content, so nothing is
                // requested.
                if (null == data) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String qrCode = data.getStringExtra("codedContent");
                System.out.println("扫描二维码结果：===" + qrCode);
                // The add row is hidden before the network check, so a failed check leaves it
                // hidden.
                add_box_item.setVisibility(View.GONE);
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
                    return;
                }
                // The fetch runs off the main thread; its outcome arrives as an EventInfo in
                // onEventMainThread.
                new GetDataBaseThread(qrCode).start();
            }
        }
    }

    /**
     * A success event stores the fetched AllBoxInfo in the application and swaps in
     * AddBoxFragment. The two error events show a toast and re-enable the add row. Each of these
     * three tells DataManager the request is over. update_all_status only reloads the list, and
     * any other type is ignored.
     */
    public void onEventMainThread(EventInfo eventInfo) {
        if (eventInfo.getEventType() == null) {
            return;
        }

        String eventType = eventInfo.getEventType();

        if (eventType.equals("action_init_database_success")) {
            // getActivity is null once the fragment is detached; then the fragment swap is
            // skipped, but DataManager is still notified.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                AddBoxFragment addBoxFragment = new AddBoxFragment();
                AllBoxInfo eventObj = (AllBoxInfo) eventInfo.getEventObj();
                mApplication.setAllBoxInfo(eventObj);
                mainActivity.replaceFragment(addBoxFragment);
            }
            DataManager.getInstance().isRequestDataFinished();
        } else if ("send_http_init_data_error".equals(eventType)) {
            Pop.popToast(mContext, R.string.fetch_data_error);
            add_box_item.setEnabled(true);
            DataManager.getInstance().isRequestDataFinished();
        } else if ("get_http_back_data_null".equals(eventType)) {
            Pop.popToast(mContext, R.string.fetch_data_null);
            add_box_item.setEnabled(true);
            DataManager.getInstance().isRequestDataFinished();
        } else if("update_all_status".equals(eventInfo.getEventType())){
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Validates the scanned text, then requests all data for it with the saved token; the callback
     * parses the reply and posts one EventInfo describing the outcome.
     */
    protected class GetDataBaseThread extends Thread {

        private final String qrCode;

        GetDataBaseThread(String qrCode) {
            this.qrCode = qrCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                HyLogger.d(TAG, "GetDataBaseThread===start");
                // Text that is empty or has no comma is logged and dropped; no event is posted, so
                // no toast appears and the add row stays hidden.
                if (TextUtils.isEmpty(qrCode) || !qrCode.contains(",")) {
                    HyLogger.e(TAG, "boxIdString:" + qrCode + " 不是合法的规则");
                    return;
                }

                String token = PreferencesUtils.getString(mContext, "token");

                // onFailure posts the error event, so a failed request shows a message and
                // DataManager is told the request ended.
                portsUtils.getAllDataInfo(qrCode, token,
                        new OnGetBoxInfoResult() {
                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                LogUtil.e("扫描得出的盒子信息====", result);
                                JsonParser jsonParser = new JsonParser();
                                // The reply is parsed as a JSON object and boxInfoList decides the
                                // outcome: JSON null posts the error event and an empty array
                                // posts the data-null event.
                                JsonObject jobject = jsonParser.parse(result).getAsJsonObject();
                                if (jobject.get("boxInfoList").isJsonNull()) {
                                    EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));
                                } else {
                                    JsonArray boxInfoJsonArray = jobject.getAsJsonArray("boxInfoList");
                                    if (null == boxInfoJsonArray || boxInfoJsonArray.size() == 0) {
                                        EventBus.getDefault().post(new EventInfo("get_http_back_data_null"));
                                    } else if (boxInfoJsonArray.size() > 0) {
                                        // Only the first entry is checked; an empty box id there
                                        // posts the data-null event.
                                        BoxInfo boxInfo = gson.fromJson(boxInfoJsonArray.get(0), BoxInfo.class);
                                        List<BoxInfo> boxInfoList1 = new ArrayList<BoxInfo>();
                                        boxInfoList1.add(boxInfo);
                                        if (TextUtils.isEmpty(boxInfo.getBoxId()) || boxInfoList1.size() == 0) {
                                            EventBus.getDefault().post(new EventInfo("get_http_back_data_null"));
                                        } else {
                                            // Returns the list to browse mode for when it is shown
                                            // again.
                                            isEditStatus = false;
                                            // The scanned text is stored under scan_box_id before
                                            // the success event is posted.
                                            com.dortatra.util.CommonUtils.setSettingsValue(mContext, "scan_box_id", qrCode);
                                            EventInfo eventInfo = new EventInfo("action_init_database_success");
                                            // Every entry of boxInfoList is converted here,
                                            // together with the device, scene and scene-device
                                            // arrays, into the one AllBoxInfo that the event
                                            // carries.
                                            List<BoxInfo> dbBoxInfoList = GetAllDataUtils.getBoxInfoList(jobject.getAsJsonArray("boxInfoList"));
                                            List<DeviceDb> dbDeviceInfoList = GetAllDataUtils.getDeviceDbList(jobject.getAsJsonArray("deviceInfoList"));
                                            List<Scene> dbSceneList = GetAllDataUtils.getSceneList(jobject.getAsJsonArray("sceneList"));
                                            List<SceneDevice> sceneDeviceList = GetAllDataUtils.getSceneDeviceList(jobject.getAsJsonArray("sceneDeviceList"));
                                            AllBoxInfo allBoxInfo = new AllBoxInfo(dbBoxInfoList, dbDeviceInfoList, dbSceneList, sceneDeviceList);
                                            eventInfo.setEventObj(allBoxInfo);
                                            eventInfo.setSuccessed(true);
                                            EventBus.getDefault().post(eventInfo);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                EventBus.getDefault().post(new EventInfo("send_http_init_data_error"));
                            }
                        });
            } catch (Exception e) {
                // An exception thrown in this block is printed and no event is posted from here.
                e.printStackTrace();
            }
        }

    }

}
