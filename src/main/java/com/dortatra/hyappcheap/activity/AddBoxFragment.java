/*
 * Shows the first box in the application's pending AllBoxInfo and registers it with the cloud when
 * the user taps save. onViewCreated fills the labels through loadBoxInfo, and the save listener
 * reads the same pending object again, so both see whatever mApplication holds at that moment.
 * Registration goes through PortsUtils.AccessUpBoxCfg, whose success callback stores the returned
 * authCode and the box locally, copies the box's devices and scenes, subscribes to the box's
 * messages and opens the box list. A successful save and the back button both set the pending
 * object to null before leaving.
 */
package com.dortatra.hyappcheap.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.hyappcheap.entity.AllBoxInfo;
import com.dortatra.hyappcheap.utils.GetAllDataUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.CommonUtils;
import com.dortatra.util.PortsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_add_box)
public class AddBoxFragment extends BaseFragment
{

    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtnToolBar;

    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;

    /**
     * Bound to the toolbar view tvClear, which this fragment shows and relabels as the save
     * button.
     */
    @ViewInject(R.id.tvClear)
    private TextView tvSure;

    @ViewInject(R.id.EditNewBoxName)
    private TextView EditNewBoxName;

    @ViewInject(R.id.tvNewBoxTypeNum)
    private TextView tvNewBoxTypeNum;

    @ViewInject(R.id.tvNewBoxNum)
    private TextView tvNewBoxNum;

    @ViewInject(R.id.tvNewBoxMac)
    private TextView tvNewBoxMac;

    @ViewInject(R.id.tvNewBoxType)
    private TextView tvNewBoxType;

    @ViewInject(R.id.tvBundNum)
    private TextView tvBundNum;

    private MainActivity mainActivity;

    /**
     * The last pending AllBoxInfo read from the application; the save callback takes the device,
     * scene and scene-device lists from it.
     */
    private AllBoxInfo allDataInfo;

    private String selectedBoxId;

    private String token;

    /**
     * The name shown, and sent to the server, when the name field is left empty.
     */
    private static final String DEFAULT_BOX_NAME="新的智能终端";

    private SysApplication mApplication;

    private BoxInfoDao boxInfoDao;

    private Context mContext=null;

    private PortsUtils portsUtils=null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mContext=getActivity();
        mApplication = (SysApplication) getActivity().getApplication();
        x.view().inject(getActivity());
        mainActivity = (MainActivity) getActivity();
        portsUtils=new PortsUtils(mContext);
        boxInfoDao = BoxInfoDao.getInstance();
        // The token is read once here, and every save request from this fragment sends this value.
        token = PreferencesUtils.getString(mContext, "token");
        CommonUtils.getSettingsValue(mContext, "scan_box_id");

        StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
        tvbarTitle.setText("添加终端");
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText("保存");

        // The pending box data is set on SysApplication elsewhere; when it is null the labels keep
        // their layout defaults and the device count is never set.
        AllBoxInfo myAllBoxInfo = mApplication.getAllBoxInfo();
        allDataInfo = myAllBoxInfo;
        if (myAllBoxInfo != null)
        {
            loadBoxInfo(myAllBoxInfo);
        }

        //点击确定、保存按钮（盒子注册）
        tvSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read again on each tap rather than reusing allDataInfo, so a null pending
                // object, as after a successful save, makes the tap do nothing.
                AllBoxInfo myAllBoxInfo = mApplication
                        .getAllBoxInfo();
                if (myAllBoxInfo == null)
                {
                    return;
                }
                allDataInfo = myAllBoxInfo;
                List<BoxInfo> boxList = myAllBoxInfo.getBoxInfoList();
                if (boxList==null||boxList.size()==0)
                {
                    return;
                }

                if(!com.dortatra.hyappcheap.utils.CommonUtils.isNetworkConnected(mContext)){
                    ToastUtil.showCusToast("网络不可用,请检查网络!",mContext);
                    return;
                }

                // Only the first box in the list is registered, which is the same box loadBoxInfo
                // displays.
                final BoxInfo boxInfo = boxList.get(0);
                final String strBoxId = boxInfo.getBoxId();
                // When GetAllDataUtils reports this boxId as already present, a dialog is shown
                // and no request is sent.
                if(GetAllDataUtils.boxExists(strBoxId)){
                    CommonUtils.showDialog(mContext,"此终端已经被添加!");
                    return;
                }
                // The typed name, or the default when it is empty, is written back into boxInfo,
                // so the server gets it as boxName and the local row stores it too.
                boxInfo.setName(EditNewBoxName.getText().toString());
                if (TextUtils.isEmpty(boxInfo.getName())){
                    boxInfo.setName(DEFAULT_BOX_NAME);
                }

                // userId and token come from preferences; backgroundImage 0 matches the bgIcon and
                // bgId of 0 written locally after success.
                Map<String, Object> params=new HashMap<String,Object>();
                params.put("userId",PreferencesUtils.getInt(mContext,"userId"));
                params.put("boxId",strBoxId);
                params.put("boxName",boxInfo.getName());
                params.put("backgroundImage",0);
                params.put("token",token);

                portsUtils.AccessUpBoxCfg(params, new OnGetBoxInfoResult() {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            // getString throws JSONException when authCode is absent, which lands
                            // in the catch and shows the failure toast without saving anything; an
                            // empty authCode skips the local box row but still runs the steps
                            // after this block and reports success.
                            JSONObject object = new JSONObject(result);
                            String strAuthCode = object.getString("authCode");
                            if (TextUtils.isEmpty(strAuthCode) == false)
                            {
                                Log.e("AccessUpBoxCfg","strAuthCode received");
                                boxInfo.setAuthCode(strAuthCode);
                                boxInfo.setBgIcon(0);

                                // An existing row with this boxId keeps its primary key, so update
                                // overwrites it; only a newly added row also gets a BoxIdBgImg
                                // entry with background 0.
                                BoxInfo boxInfo2 = boxInfoDao.getBoxInfoByBoxId(boxInfo.getBoxId());
                                if(boxInfo2!=null){
                                    boxInfo.setId(boxInfo2.getId());
                                    boxInfoDao.update(boxInfo);
                                }else{
                                    boxInfoDao.add(boxInfo);


                                    //插入盒子背景图
                                    BoxIdBgImg boxIdBgImg =new BoxIdBgImg();
                                    boxIdBgImg.setBoxid(boxInfo.getBoxId());
                                    boxIdBgImg.setBgId(0);
                                    BoxidBgImgDao.getInstance().add(boxIdBgImg);
                                }
                            }

                            //将DeviceDb,Scene,SceneDevice这三个表中属于本机的数据转存到数据库中
                            GetAllDataUtils.saveLocalData(strBoxId, allDataInfo.getDeviceDbList(),
                                    allDataInfo.getSceneList(), allDataInfo.getSceneDeviceList());

                            //订阅新盒子状态
                            HomyCloudService.getInstance().subcribleBoxMsg(strBoxId);
                            ToastUtil.showCusToast("保存成功",mContext);
                            // With the pending data cleared, a later onViewCreated skips
                            // loadBoxInfo and any further save tap returns at once, so this box is
                            // not registered twice from here.
                            mApplication.setAllBoxInfo(null);

                            if(mainActivity!=null){
                                // Returns to the activity's existing boxListFragement instance,
                                // whereas the back button creates a new BoxListFragment.
                                mainActivity.startFragment(mainActivity.boxListFragement);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showCusToast("保存失败",mContext);
                        }
                    }

                    @Override
                    public void onFailure(String bledata) {
                        // The server message is shown by Pop, then a generic failure toast; the
                        // pending data stays set, so the user can tap save again.
                        Pop.popToast(mContext, bledata);
                        ToastUtil.showCusToast("保存失败",mContext);
                    }
                });
            } //点击确定、保存按钮（盒子注册）
        });


        backBtnToolBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The saved boxes decide where back goes: only a null list leads to
                // HouseNullFragment, and the pending data is dropped in both cases.
                List<BoxInfo> boxInfoList = boxInfoDao
                        .getBoxInfoList();
                mApplication.setAllBoxInfo(null);

                // 如果用户没有盒子，就显示HouseNullFragment
                if (boxInfoList == null)
                {
                    if(mainActivity!=null){
                        mainActivity.replaceFragment(new HouseNullFragment());
                    }
                }
                else {
                    if(mainActivity!=null){
                        mainActivity.startFragment(new BoxListFragment());
                    }
                }
            }
        });
    }

    /**
     * Fills the labels from the first pending box and the bound-device count from the whole device
     * list; the count is set even when the box list is null or empty.
     */
    private void loadBoxInfo(AllBoxInfo myAllBoxInfo)
    {
        List<BoxInfo> myBoxInfoList = myAllBoxInfo.getBoxInfoList();
        List<DeviceDb> myDeviceDbList = myAllBoxInfo.getDeviceDbList();

        if (myBoxInfoList != null && myBoxInfoList.size() > 0)
        {
            BoxInfo myBoxInfo = myBoxInfoList.get(0);
            String newBoxName = myBoxInfo.getName();
            String newBoxMac = myBoxInfo.getMac();
            String newBoxNum = myBoxInfo.getBoxId();
            String newBoxType = myBoxInfo.getType();
            String model = myBoxInfo.getModel();
            if (TextUtils.isEmpty(newBoxName))
            {
                // The same text as DEFAULT_BOX_NAME, so an unnamed box shows the name that save
                // would send if left unedited.
                EditNewBoxName.setText("新的智能终端");
            }
            else
            {
                EditNewBoxName.setText(newBoxName);
            }

            tvNewBoxType.setText(newBoxType);

            tvNewBoxTypeNum.setText("Homycloud_base1");

            tvNewBoxNum.setText(newBoxNum);
            tvNewBoxMac.setText(newBoxMac);
            // Of the two writes to tvNewBoxTypeNum, only this last one stays on screen, so the
            // field shows the model.
            tvNewBoxTypeNum.setText(model);

        }

        //绑定设备（保存）的总数num
        int devTotal = GetAllDataUtils.getBoxDeviceCount(myDeviceDbList);
        // The count is turned into a String because TextView.setText(int) would treat the number
        // as a string resource id.
        tvBundNum.setText(""+devTotal);
    }

    // 页面显示状态变化时调用
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs when the fragment is shown again after being hidden, and reapplies the status bar
        // style, a white status bar colour, the toolbar title and the save button.
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // 修改状态栏字体颜色
            StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
            tvbarTitle.setText("添加终端");
            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("保存");
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
