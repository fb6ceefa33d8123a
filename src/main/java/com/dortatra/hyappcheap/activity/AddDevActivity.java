/*
 * Lets the user pick, box by box, which devices are marked as selected, and uploads that
 * selection. initDev builds one list row per saved box, each holding a grid of that box's devices:
 * entries from SeleDevDao come first and are flagged true, then the box's remaining effective
 * devices follow, flagged false, all handed to GridItemDevAdapter. Save sends the whole SeleDevDao
 * table to the server with AccessUpCfgDev and finishes with RESULT_OK or RESULT_CANCELED. Back
 * clears that table and re-adds the snapshot taken in onCreate. EventBus registration starts in
 * onCreate and ends in onDestroy, and box status events rebuild the list in between.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.GridItemDevAdapter;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.DevGridInfo;
import com.dortatra.hyappcheap.utils.ListViewItemData;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.EventInfo;
import com.dortatra.util.PortsUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddDevActivity extends Activity implements View.OnClickListener
{

    @ViewInject(R.id.tvClear)
    private TextView tvSave;

    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;

    @ViewInject(R.id.list_view_add_dev)
    private ListView list_view_add_dev;

    GridItemDevAdapter mAdapter;
    Context mContext;

    /**
     * The selection snapshot from onCreate; back empties SeleDevDao and re-adds each of these
     * entries, dropping any change made since.
     */
    List<SelectedDevice> originSeleDevList;

    private PortsUtils  portsUtils=null;

    private SeleDevDao  seledevDao=null;
    private DeviceInfoDao deviceInfoDao=null;
    private BoxInfoDao  boxInfoDao=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dev);
        // Injection runs after setContentView, so the @ViewInject fields find their views in the
        // inflated layout.
        x.view().inject(this);

        mContext = this;
        portsUtils=new PortsUtils(mContext);

        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));

        seledevDao= SeleDevDao.getInstance();
        deviceInfoDao= DeviceInfoDao.getInstance();
        boxInfoDao=   BoxInfoDao.getInstance();

        tvbarTitle.setText("添加或移除设备");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setClickable(true);
        tvSave.setText("保存");
        // Both toolbar buttons route to onClick below, which switches on the view id.
        findViewById(R.id.backBtnToolBar).setOnClickListener(this);
        findViewById(R.id.tvClear).setOnClickListener(this);
        // The snapshot that back restores is taken once, when the screen opens.
        originSeleDevList= seledevDao.getDevInfoList();
        initDev();
        // From here until onDestroy, status events delivered to onEventMainThread rebuild the
        // list.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds the whole list from the database on each call; with no saved boxes it returns
     * before touching the adapter, so the list view keeps what it showed before.
     */
    private void initDev() {
        List<String> boxIdList=new ArrayList<String>();
        List<BoxInfo> boxInfoList= boxInfoDao.getBoxInfoList();
        if(boxInfoList==null||boxInfoList.size()==0){
            return;
        }
        for (int i=0;i<boxInfoList.size();i++) {
            boxIdList.add(boxInfoList.get(i).getBoxId());
        }

        List<ListViewItemData> itemDataList = new ArrayList<ListViewItemData>();

        // The effective devices of all boxes are fetched once and then split per box by matching
        // boxId.
        List<DeviceDb> devInfolist= deviceInfoDao.getEffectiveDeviceInfoList();
        int count = boxIdList.size();
        if(count==0)
            return;
        for(int i = 0; i < count; i++)
        {
            String boxId = boxIdList.get(i);
            List<DeviceDb> boxid_devInfolist=new ArrayList<DeviceDb>();
            for (DeviceDb deviceDb : devInfolist) {
                if(boxId.equals(deviceDb.getBoxId())){
                    boxid_devInfolist.add(deviceDb);
                }
            }

            // The box row is read again by id for its name, which falls back to the default text,
            // and for its status, which drives every status label in this box's grid.
            BoxInfo boxinfo =  boxInfoDao.getBoxInfoByBoxId(boxId);
            String boxName=boxinfo.getName();
            if(TextUtils.isEmpty(boxName)|| boxName.length()==0 ){
                boxName="新的智能终端";
            }
            int status=boxinfo.getStatus();
            List<SelectedDevice> seleboxid_devInfolist= seledevDao.getSeleDevListByBoxId(boxId);
            //从终端设备中去掉已在selectedDevice中的设备
            List<DeviceDb> mixDevInfoList=new ArrayList<DeviceDb>();
            if(boxid_devInfolist.size()!=0){
                mixDevInfoList.addAll(boxid_devInfolist);
            }
            // Devices already in the selection are dropped from mixDevInfoList so each one shows
            // once. The loop walks a copy because removing from the list being iterated would
            // throw ConcurrentModificationException. Example: box devices A, B, C with B selected
            // leave A and C, so the grid shows B, then A and C.
            if(seleboxid_devInfolist!=null&&seleboxid_devInfolist.size()!=0&&mixDevInfoList.size()!=0){
                List<DeviceDb> tempmixDevInfoList=new ArrayList<DeviceDb>();
                tempmixDevInfoList.addAll(mixDevInfoList);
                for (DeviceDb deviceDb : tempmixDevInfoList) {
                    for (SelectedDevice suredevDb : seleboxid_devInfolist) {
                        if(suredevDb.getDevId().equals(deviceDb.getDevId())&& suredevDb.getBoxId().equals(deviceDb.getBoxId())){
                            mixDevInfoList.remove(deviceDb);
                        }
                    }
                }
            }

            List<DevGridInfo> devGridInfos = new ArrayList<DevGridInfo>();
            if(seleboxid_devInfolist!=null&&seleboxid_devInfolist.size()!=0) {
                for (SelectedDevice selectedDevice : seleboxid_devInfolist) {

                    String devId=selectedDevice.getDevId();
                    String boxId2=selectedDevice.getBoxId();
                    // Selected entries are resolved through getDevByDevIdAndBoxIdVisible, and a
                    // null result leaves the entry out of the grid.
                    DeviceDb deviceDb= deviceInfoDao.getDevByDevIdAndBoxIdVisible(devId,boxId2);

                    if(deviceDb!=null){
                        DevGridInfo gridInfo = null;
                        int sw = 0;
                        sw = deviceDb.getSw();
                        String statusText = null;
                        int deviceStatus=deviceDb.getStatus();
                        // Box status 1 or 2 shows online only for device status 4, box status 0
                        // always shows offline, and any other box status leaves statusText null
                        // here. Example: box 2 with device 4 gives device_online, while box 2 with
                        // device 3 gives device_offline.
                        if (status == 2|| status == 1) {
                            if(deviceStatus==4){
                                statusText = mContext.getResources().getString(R.string.device_online);
                            }else{
                                statusText = mContext.getResources().getString(R.string.device_offline);
                            }
                        } else if (0 == status) {
                            statusText = mContext.getResources().getString(R.string.device_offline);
                        }

                        int devType = deviceDb.getType();
                        String devShowName = deviceDb.getShowName();
                        if(TextUtils.isEmpty(devShowName) ){
                            devShowName= CommonUtils.getTypeName(devType);
                        }

                        // The true flag and the icon stored in the selection mark this entry as
                        // selected.
                        gridInfo = new DevGridInfo(sw, devShowName, boxName, statusText, boxId2, devId, devType, true,selectedDevice.getIcon());

                        //搜索到的智能终端可能会有过期的符合,这里过滤一下
                        if(boxId2.equals(boxId)){
                            devGridInfos.add(gridInfo);
                        }


                    }
                }
            }

            if(!mixDevInfoList.isEmpty()){
                for (DeviceDb deviceDb : mixDevInfoList){
                    DevGridInfo gridInfo = null;
                    int sw = 0;
                    sw = deviceDb.getSw();
                    String boxId2=deviceDb.getBoxId();
                    String devId = deviceDb.getDevId();
                    String statusText = null;

                    int deviceStatus=deviceDb.getStatus();

                    if (status == 2|| status == 1) {
                        if(deviceStatus==4){
                            statusText = mContext.getResources().getString(R.string.device_online);
                        }else{
                            statusText = mContext.getResources().getString(R.string.device_offline);
                        }
                    } else if (0 == status) {
                        statusText = mContext.getResources().getString(R.string.device_offline);
                    }else{
                        statusText = "在线";
                    }

                    int devType = deviceDb.getType();
                    String devShowName = deviceDb.getShowName();
                    if(TextUtils.isEmpty(devShowName) ){
                        devShowName= CommonUtils.getTypeName(devType);
                    }

                    // Unselected entries carry false and the device's own icon.
                    gridInfo = new DevGridInfo(sw, devShowName, boxName, statusText, boxId2, devId, devType, false,deviceDb.getIcon());
                    devGridInfos.add(gridInfo);
                }
            }

            // One row per saved box, titled with the box name, even when its grid is empty.
            ListViewItemData info = new ListViewItemData();
            info.mText = boxName;
            info.devGridInfos = devGridInfos;
            itemDataList.add(info);
        }//for循环

        //记得加这个方法(一旦有数据就显示出来)
        notifyDataChanged(itemDataList);
    }

    /**
     * A new adapter is built on each call and replaces the previous one.
     */
    public void notifyDataChanged(List<ListViewItemData> list){
        mAdapter = new GridItemDevAdapter(this, list);
        list_view_add_dev.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Deleting every current row and re-adding the snapshot returns SeleDevDao to its
            // state at onCreate, whatever was changed since.
            case R.id.backBtnToolBar:
                //放弃修改，恢复原来的选择
                SeleDevDao seleDevDao = SeleDevDao.getInstance();
                List<SelectedDevice> seledevInfoList= seleDevDao.getDevInfoList();
                if(seledevInfoList!=null&&seledevInfoList.size()!=0) {
                    seleDevDao.deleteAll(seledevInfoList);
                }

                if(originSeleDevList!=null&& originSeleDevList.size()!=0){
                    for (SelectedDevice selectedDevice : originSeleDevList) {
                        seleDevDao.add(selectedDevice);
                    }
                }
                // super.onBackPressed is called directly because this class's onBackPressed calls
                // back into this case and would loop.
                super.onBackPressed();
                break;
            case R.id.tvClear:
                // Without a network connection nothing is sent and the screen stays open.
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!",mContext);
                    return;
                }

                Map<String, Object> params=new HashMap<String,Object>();
                // The whole current selection table is sent as devices, not only the changes.
                List<SelectedDevice> seledevInfolist= SeleDevDao.getInstance().getDevInfoList();
                int userId = PreferencesUtils.getInt(mContext, "userId");
                String token = PreferencesUtils.getString(mContext, "token");
                params.put("userId",userId);
                params.put("devices",seledevInfolist);
                params.put("token",token);
                portsUtils.AccessUpCfgDev(params, new OnGetBoxInfoResult() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gs = new Gson();
                        LogUtil.e("获取到version====",result);
                        JsonParser jp = new JsonParser();
                        // The version field of the reply is kept in preferences under the key
                        // version.
                        String version = jp.parse(result).getAsJsonObject().get("version").toString();
                        System.out.println("上传用户设备成功==version====tester==="+version);
                        PreferencesUtils.putString(mContext,"version",version);
                        ToastUtil.showCusToast("操作成功",mContext);

                        Intent i = new Intent();
                        // RESULT_OK tells the caller the upload succeeded; the failure path below
                        // finishes with RESULT_CANCELED.
                        setResult(RESULT_OK ,i);
                        finish();
                    }

                    @Override
                    public void onFailure(String bledata) {
                        // The failure path finishes without restoring the snapshot, so the local
                        // selection keeps the edits made on this screen.
                        Pop.popToast(mContext, bledata);
                        ToastUtil.showCusToast("上传常用设备失败",mContext);

                        Intent i = new Intent();
                        setResult(RESULT_CANCELED  ,i);
                        finish();
                    }
                });
                break;

        }

    }

    /**
     * The system back discards the edits as the toolbar's back does.
     */
    @Override
    public void onBackPressed() {
        onClick(findViewById(R.id.backBtnToolBar));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls methods with this name on the main thread. Both status events rebuild the
     * list.
     */
    public void onEventMainThread(EventInfo event)
    {
        // Event types other than these two are ignored.
        if (event.getEventType().equals("box_online_status"))
        {
            //记得加这个方法(一旦有数据就显示出来)
            initDev();
        }else if (event.getEventType().equals("update_all_status"))
        {
            //记得加这个方法(一旦有数据就显示出来)
            initDev();
        }
    }
}
