/*
 * Lets the user rename a box, pick one of eight background tiles for it, save those edits locally
 * and to a server, or delete the box. onCreate injects the views and reads the boxId extra. init
 * then loads the stored BoxInfo and background, and initView wires the clicks. Saving and deleting
 * both check the network first. Saving writes the background locally and then uploads the name,
 * while deleting sends a server request and then clears each local table tied to the boxId. The
 * shared bgImgId field carries the chosen tile from setCheck to the save path, and both paths end
 * by setting a result and finishing.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.BoxIdBgImg;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.PortsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Handles its own clicks through onClick; the toolbar back button is the one view given a separate
 * listener.
 */
public class EditBoxActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.menuSerialNum)
    private LinearLayout menuSerialNum;
    @ViewInject(R.id.txtTypeNum)
    private TextView txtTypeNum;
    @ViewInject(R.id.menuType)
    private LinearLayout menuType;
    @ViewInject(R.id.editTextBoxName)
    private EditText editTextBoxName;
    /**
     * Name shown when the screen opens: the stored name, or a default label when the stored name
     * is empty.
     */
    private String originBoxName;
    @ViewInject(R.id.menuBoxName)
    private LinearLayout menuBoxName;
    @ViewInject(R.id.menuTypeNum)
    private LinearLayout menuTypeNum;
    @ViewInject(R.id.txtSerialNum)
    private TextView txtSerialNum;
    @ViewInject(R.id.BtnDele)
    private Button BtnDele;
    /**
     * Key of the box being edited, taken from the "boxId" intent extra. The DAO lookups, both
     * server requests and the unsubscribe topic use it.
     */
    private String boxId;
    @ViewInject(R.id.menuMac)
    private LinearLayout menuMac;
    @ViewInject(R.id.txtMac)
    private TextView txtMac;

    @ViewInject(R.id.addUser)
    private ImageView addUser;
    //选择界面
    @ViewInject(R.id.check_orso01)
    private ImageView check_orso01;
    @ViewInject(R.id.check_orso02)
    private ImageView check_orso02;
    @ViewInject(R.id.check_orso03)
    private ImageView check_orso03;
    @ViewInject(R.id.check_orso04)
    private ImageView check_orso04;
    @ViewInject(R.id.check_orso05)
    private ImageView check_orso05;
    @ViewInject(R.id.check_orso06)
    private ImageView check_orso06;
    @ViewInject(R.id.check_orso07)
    private ImageView check_orso07;
    @ViewInject(R.id.check_orso08)
    private ImageView check_orso08;
    //选择背景
    @ViewInject(R.id.bg_orso01)
    private RelativeLayout bg_orso01;
    @ViewInject(R.id.bg_orso02)
    private RelativeLayout bg_orso02;
    @ViewInject(R.id.bg_orso03)
    private RelativeLayout bg_orso03;
    @ViewInject(R.id.bg_orso04)
    private RelativeLayout bg_orso04;
    @ViewInject(R.id.bg_orso05)
    private RelativeLayout bg_orso05;
    @ViewInject(R.id.bg_orso06)
    private RelativeLayout bg_orso06;
    @ViewInject(R.id.bg_orso07)
    private RelativeLayout bg_orso07;
    @ViewInject(R.id.bg_orso08)
    private RelativeLayout bg_orso08;

    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;
    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtnToolBar;
    @ViewInject(R.id.tvClear)
    private TextView tvClear;


    private Context mContext = null;
    /**
     * Zero-based index of the selected tile, 0 to 7 for bg_orso01 to bg_orso08. It starts at 1, so
     * a box with no stored background opens with the second tile checked; setCheck keeps it in
     * range.
     */
    private int bgImgId = 1;
    private PortsUtils portsUtils = null;
    private BoxInfoDao boxInfoDao = null;
    private BoxidBgImgDao boxIdBgImgDao = null;
    /**
     * Row loaded in init and updated in place by the save path.
     */
    private BoxInfo boxInfo = null;

    private TextView mActionText;
    private final static int MENU_SELECT_ALL = 0;
    private final static int MENU_UNSELECT_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_box);
        // Injection must run right after setContentView, since every later line uses the annotated
        // views.
        x.view().inject(this);
        mContext = EditBoxActivity.this;
        boxInfoDao = BoxInfoDao.getInstance();
        boxIdBgImgDao = BoxidBgImgDao.getInstance();

        tvbarTitle.setText("终端信息");
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setText("保存");

        addUser.setVisibility(View.GONE);
        portsUtils = new PortsUtils(mContext);
        StatusBarUtils.setImmersiveStatusBar(EditBoxActivity.this, true);
        StatusBarUtils.setStatusBarColor(EditBoxActivity.this, getResources().getColor(R.color.white));


        Intent intent = getIntent();
        // Read before init, which queries the DAOs by this id.
        boxId = intent.getStringExtra("boxId");

        backBtnToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // init runs before initView so the stored values are on screen and bgImgId is set before
        // any click can reach onClick.
        init();
        initView();
    }

    private void initView() {
        // Concatenating with an empty string turns a null boxId into the text "null" instead of
        // throwing.
        txtSerialNum.setText("" + boxId);

        tvClear.setOnClickListener(this);

        menuType.setOnClickListener(this);
        menuTypeNum.setOnClickListener(this);
        menuSerialNum.setOnClickListener(this);
        menuMac.setOnClickListener(this);
        BtnDele.setOnClickListener(this);
        bg_orso01.setOnClickListener(this);
        bg_orso02.setOnClickListener(this);
        bg_orso03.setOnClickListener(this);
        bg_orso04.setOnClickListener(this);
        bg_orso05.setOnClickListener(this);
        bg_orso06.setOnClickListener(this);
        bg_orso07.setOnClickListener(this);
        bg_orso08.setOnClickListener(this);

        editTextBoxName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The eight tiles map to indices 0 to 7 in order; for example tapping bg_orso05 calls
        // setCheck(4), which sets bgImgId to 4 for the next save.
        switch (v.getId()) {
            case R.id.tvClear:
                completeWork();
                break;
            case R.id.bg_orso01:
                setCheck(0);
                break;
            case R.id.bg_orso02:
                setCheck(1);
                break;
            case R.id.bg_orso03:
                setCheck(2);
                break;
            case R.id.bg_orso04:
                setCheck(3);
                break;
            case R.id.bg_orso05:
                setCheck(4);
                break;
            case R.id.bg_orso06:
                setCheck(5);
                break;
            case R.id.bg_orso07:
                setCheck(6);
                break;
            case R.id.bg_orso08:
                setCheck(7);
                break;
            case R.id.BtnDele:
                deleteBox();
                break;
        }
    }

    /**
     * Removes a box from the server and from local storage. The server request is sent first, but
     * the local cleanup below runs straight after it without waiting for the callback.
     */
    private void deleteBox() {
        if (!CommonUtils.isNetworkConnected(mContext)) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
            return;
        }

        // Stops the device-status messages for this box; the topic is built as
        // hc2/<boxId>/devStatus.
        String[] topics = new String[]{"hc2/" + boxId + "/" + "devStatus"};
        HomyCloudService.getInstance().unSubcribleMsg(topics);
        //调用接口删除服务器上的用户配置信息
        Map<String, Object> data = new HashMap<String, Object>();
        String token = PreferencesUtils.getString(mContext, "token");
        data.put("userId", PreferencesUtils.getInt(mContext, "userId"));
        data.put("boxId", boxId);
        data.put("token", token);
        // The request carries the saved user id, the box id and the stored token. On failure the
        // callback shows the error, sets result code 0 and finishes.
        portsUtils.AccessUpDeleCfg(data, new OnGetBoxInfoResult() {
            @Override
            public void onSuccess(String info) {
                System.out.println("删除用户数据成功==version====zym===");
                ToastUtil.showCusToast("删除服务器用户配置成功", mContext);
            }

            @Override
            public void onFailure(String info) {
                Pop.popToast(mContext, info);
                ToastUtil.showCusToast("删除常用数据失败", mContext);
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
            }
        });
        // 取消倍控设备
        SeleDevDao seleDevDao = SeleDevDao.getInstance();
        SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
        List<SelectedDevice> devSeledList = seleDevDao.getSeleDevListByBoxId(boxId);
        // Bulk delete only when there are rows, so a null or empty list makes no DAO call; the
        // scene list below follows the same rule.
        if (null != devSeledList && devSeledList.size() != 0) {
            seleDevDao.deleteAll(devSeledList);
        }
        //取消倍控场景
        List<SeleBoxScene> seleBoxScenes = seleSceneDao.getSeleScnListByBoxId(boxId);
        if (null != seleBoxScenes && seleBoxScenes.size() != 0) {
            seleSceneDao.deleteAll(seleBoxScenes);
        }
        //删除终端表
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        // Every stored box is scanned and the delete is issued per match, so duplicate rows for
        // one boxId each trigger the same delete.
        List<BoxInfo> list = boxInfoDao.getBoxInfoList();
        if (null == list || list.size() == 0) {
        } else {
            for (BoxInfo info : list) {
                if (boxId.equals(info.getBoxId())) {
                    boxInfoDao.deleteBoxInfoByBoxId(boxId);
                }
            }
        }


        //删除设备表
        DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
        List<DeviceDb> listDevinfo = deviceInfoDao.getDeviceInfoList();
        if (null == listDevinfo || listDevinfo.size() == 0) {
        } else {

            // Devices are deleted one at a time by their own devId, so rows of other boxes are
            // left in place.
            for (DeviceDb deviceInfo : listDevinfo) {
                if (boxId.equals(deviceInfo.getBoxId())) {
                    deviceInfoDao.deleteByDevId(deviceInfo.getDevId());
                }
            }
        }

        //删除场景表
        SceneDao sceneDao = SceneDao.getInstance();
        List<Scene> listScnFo = sceneDao.getSceneInfoList();
        if (null == listScnFo || listScnFo.size() == 0) {
        } else {
            for (Scene scene : listScnFo) {
                if (boxId.equals(scene.getBoxId())) {
                    String scnId = scene.getSceneId();
                    // The delete is keyed on both the row's box id and its scene id.
                    sceneDao.deleteByBoxIdAndScnId(scene.getBoxId(), scnId);
                }
            }
        }

        //删除场景设备表
        SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
        List<SceneDevice> list1 = sceneDeviceDao.getAllScnDevList();
        if (null == list1 || list1.size() == 0) {

        } else {
            // deleteByBoxId runs once for each matching scene-device row, each time with the same
            // boxId.
            for (SceneDevice scnDevInfo : list1) {
                if (boxId.equals(scnDevInfo.getBoxId())) {
                    sceneDeviceDao.deleteByBoxId(boxId);

                }
            }
        }
        //删除终端背景
        boxIdBgImgDao.delete(boxId);

        Intent intent = new Intent();
        // With RESULT_OK (-1), the literal "deleted" under "StrEditAlias" marks this result as a
        // deletion.
        intent.putExtra("StrEditAlias", "deleted");
        ToastUtil.showCusToast("删除本地配置成功", mContext);
        setResult(-1, intent);
        finish();
    }

    /**
     * Loads the box row and its background record. A stored background index replaces bgImgId;
     * otherwise the default 1 is kept. The name goes into the edit box with the cursor placed
     * after its last character.
     */
    private void init() {
        boxInfo = boxInfoDao.getBoxInfoByBoxId(boxId);
        BoxIdBgImg boxIdBgImg = boxIdBgImgDao.getBoxImgByBoxId(boxId);
        if (null != boxIdBgImg) {
            bgImgId = boxIdBgImg.getBgId();
        }

        // A stored index outside 0 to 7, say 9, is shown as the first tile and bgImgId becomes 0.
        setCheck(bgImgId);
        String name = boxInfo.getName();
        // A null or empty name falls back to the default label, which then becomes originBoxName.
        if (TextUtils.isEmpty(name) || name.length() == 0) {
            originBoxName = "新的智能终端";
        } else {
            originBoxName = name;
        }
        editTextBoxName.setText(originBoxName);
        editTextBoxName.setSelection(editTextBoxName.getText().length());
        // Model text is set only when present, leaving the layout's own text otherwise.
        if (boxInfo != null && boxInfo.getModel() != null) {
            txtTypeNum.setText(boxInfo.getModel());
        }
        txtMac.setText(boxInfo.getMac());
    }

    /**
     * Validates the name, saves the background locally, then uploads name and background; the
     * activity finishes from the upload callback.
     */
    private void completeWork() {
        final String name = editTextBoxName.getText().toString();
        // An empty name shows a toast, focuses the field and saves nothing.
        if (null == name || name.equals("")) {
            ToastUtil.showCusToast("名称不能为空!", mContext);
            editTextBoxName.requestFocus();
        } else {
            if (!CommonUtils.isNetworkConnected(mContext)) {
                ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
                return;
            }
            //更新背景信息
            BoxIdBgImg boxIdBgImg = boxIdBgImgDao.getBoxImgByBoxId(boxId);
            if (null == boxIdBgImg) {
                boxIdBgImg = new BoxIdBgImg(boxId, bgImgId);
                boxIdBgImgDao.add(boxIdBgImg);
            } else {
                boxIdBgImg.setBgId(bgImgId);
                BoxidBgImgDao.update(boxIdBgImg);
            }
            boxInfo.setBgIcon(bgImgId);
            boxInfoDao.update(boxInfo);
            final Intent intent = new Intent();
            if (TextUtils.isEmpty(name)) {
                intent.putExtra("StrEditAlias", originBoxName);
            } else {
                // Request body: user id and token from preferences, the box id, the new name, and
                // the tile index under backgroundImage.
                Map<String, Object> map = new HashMap<String, Object>();
                String token = PreferencesUtils.getString(mContext, "token");
                map.put("userId", PreferencesUtils.getInt(mContext, "userId"));
                map.put("boxId", boxId);
                map.put("boxName", name);
                map.put("backgroundImage", bgImgId);
                map.put("token", token);

                portsUtils.AccessUpBoxCfg(map, new OnGetBoxInfoResult() {
                    @Override
                    public void onSuccess(String info) {
                        LogUtil.e("获取到version====", info);
                        try {
                            // Trace: a reply with a non-empty authCode stores the code, background
                            // and name together; an empty authCode stores nothing here, yet the
                            // toast and result below still report the new name.
                            JSONObject jObject = new JSONObject(info);
                            String authCode = jObject.getString("authCode");
                            // getString throws if "authCode" is absent. The catch then stores the
                            // name alone before the success toast and result.
                            if (!TextUtils.isEmpty(authCode)) {
                                boxInfo.setAuthCode(authCode);
                                boxInfo.setBgIcon(bgImgId);
                                boxInfo.setName(name);
                                boxInfoDao.update(boxInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            boxInfo.setName(name);
                            boxInfoDao.update(boxInfo);
                        }
                        // Result -1 with the new name under StrEditAlias gives the caller the
                        // saved name.
                        ToastUtil.showCusToast("保存成功", mContext);
                        Intent intent = new Intent();
                        intent.putExtra("StrEditAlias", name);
                        setResult(-1, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        // Result 0 with no extras; the new name is not written locally, though the
                        // background saved earlier stays.
                        Pop.popToast(mContext, errorCode);
                        ToastUtil.showCusToast("上传盒子名称失败", mContext);
                        Intent intent = new Intent();
                        setResult(0, intent);
                        finish();
                    }
                });
                // This intent is not the one the callback returns; the callback builds its own.
                intent.putExtra("StrEditAlias", name);
            }

            // Without a request the result and finish come here. Otherwise the callback sends them.
            if (TextUtils.isEmpty(name)) {
                setResult(-1, intent);
                finish();
            }
        }
    }

    //显示选中的背景，超出范围时选第一个
    private void setCheck(int id) {
        // All marks are hidden first so exactly one is visible after the switch.
        check_orso01.setVisibility(View.INVISIBLE);
        check_orso02.setVisibility(View.INVISIBLE);
        check_orso03.setVisibility(View.INVISIBLE);
        check_orso04.setVisibility(View.INVISIBLE);
        check_orso05.setVisibility(View.INVISIBLE);
        check_orso06.setVisibility(View.INVISIBLE);
        check_orso07.setVisibility(View.INVISIBLE);
        check_orso08.setVisibility(View.INVISIBLE);
        switch (id) {
            case 0:
                check_orso01.setVisibility(View.VISIBLE);
                break;
            case 1:
                check_orso02.setVisibility(View.VISIBLE);
                break;
            case 2:
                check_orso03.setVisibility(View.VISIBLE);
                break;
            case 3:
                check_orso04.setVisibility(View.VISIBLE);
                break;
            case 4:
                check_orso05.setVisibility(View.VISIBLE);
                break;
            case 5:
                check_orso06.setVisibility(View.VISIBLE);
                break;
            case 6:
                check_orso07.setVisibility(View.VISIBLE);
                break;
            case 7:
                check_orso08.setVisibility(View.VISIBLE);
                break;
            default:
                id = 0;
                check_orso01.setVisibility(View.VISIBLE);
                break;
        }
        // Stored after the switch so the clamped value, not the raw argument, is what a later save
        // sends.
        bgImgId = id;
    }
}
