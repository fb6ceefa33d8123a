/*
 * Shows the details of one device, found by the devid and boxid intent extras, and lets the user
 * switch whether it is in the local list of frequently used devices. onCreate binds the annotated
 * views through xUtils, loads the device record and the stored user id, and initData fills the
 * labels and the switch state. Each toggle first changes the local SeleDevDao table. uploadCfg
 * then sends the whole list to the cloud and closes the screen, returning RESULT_OK or
 * RESULT_CANCELED to the caller.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.entity.SelectedDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.PortsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/* 查看设备信息 */
public class ShowDevActivity extends Activity {
    private static final String TAG = "ShowDevActivity";
    /**
     * These fields are set by x.view().inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;// 标题
    @ViewInject(R.id.tvDevName)
    private TextView tvDevName;
    @ViewInject(R.id.tvBlongName)
    private TextView tvBlongName;
    @ViewInject(R.id.tvDevMac)
    private TextView tvDevMac;
    @ViewInject(R.id.tvDevSeriNum)
    private TextView tvDevSeriNum;
    @ViewInject(R.id.tvDevType)
    private TextView tvDevType;
    @ViewInject(R.id.imgAdd)
    private ImageView imgAdd;

    DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
    SeleDevDao seleDevDao = SeleDevDao.getInstance();

    private PortsUtils portsUtils = null;
    private DeviceDb mDevice = null;
    /**
     * Tracks whether this device is currently in the selected-device table; the switch click flips
     * it before acting on it.
     */
    boolean addToOfenUse = false;
    int userId = 0;

    String boxid;
    String devid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dev);
        // Must run right after setContentView so the @ViewInject fields and the @Event back
        // handler are bound before initData uses them.
        x.view().inject(this);
        portsUtils = new PortsUtils(this);
        // 设置导航栏透明
        StatusBarUtils.setImmersiveStatusBar(this, true);
        // 修改通知栏的背景
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.background));

        devid = getIntent().getStringExtra("devid");
        boxid = getIntent().getStringExtra("boxid");
        // initData reads this record directly, so a device with this devid and boxid has to exist
        // in the local table.
        mDevice = deviceInfoDao.getDevByDevIdAndBoxId(devid, boxid);
        userId = PreferencesUtils.getInt(this, "userId");
        initData();
    }

    /* 更新替换用户常用设备 */
    private void uploadCfg() {
        // The upload carries every entry now in the local table, so it runs after the local add or
        // delete.
        Map<String, Object> param = new HashMap<>();
        List<SelectedDevice> spDevs = seleDevDao.getDevInfoList();
        param.put("devices", spDevs);
        portsUtils.AccessUpCfgDev(param, new OnGetBoxInfoResult() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取到version====", result);
                // JsonElement.toString returns JSON text, so a string version is stored with its
                // quotes, and anything reading the "version" preference gets that form.
                String version = new JsonParser().parse(result).getAsJsonObject().get("version").toString();
                System.out.println("上传用户设备成功==version====abc===" + version);
                PreferencesUtils.putString(ShowDevActivity.this, "version", version);
                ToastUtil.showCusToast("操作成功", ShowDevActivity.this);//上传设备成功
                Intent intent = new Intent();
                // The caller gets RESULT_OK after a successful upload and RESULT_CANCELED after a
                // failure; the screen closes either way.
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String result) {
                Pop.popToast(ShowDevActivity.this, result);
                ToastUtil.showCusToast("上传常用设备失败", ShowDevActivity.this);//上传设备失败
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);//返回失败
                finish();
            }
        });
    }

    @Event(value = R.id.backClick)
    private void onBackClick(View v) {
        onBackPressed();
    }


    private void initData() {
        int devType = mDevice.getType();
        BoxInfo boxInfo = BoxInfoDao.getInstance().getBoxInfoByBoxId(mDevice.getBoxId());
        // A box without a name is shown with a fixed placeholder label.
        if (TextUtils.isEmpty(boxInfo.getName())) {
            tvBlongName.setText("新的智能终端");
        } else {
            tvBlongName.setText(boxInfo.getName());
        }
        String devMac = mDevice.getMacAddr();
        tvDevMac.setText(devMac);
        tvDevSeriNum.setText(devid);
        tvDevType.setText(Constants.getTypeName(mDevice.getType()));

        String devName = mDevice.getShowName();
        if (TextUtils.isEmpty(devName)) {
            devName = Constants.getTypeName(devType);
        }
        tvDevName.setText(devName);
        toolbarTitle.setText(devName);

        // The switch starts from what is stored in the table, not from any value passed in the
        // intent.
        if (null == seleDevDao.getSeleDevByDevIdAndBoxId(devid, boxid)) {
            addToOfenUse = false;
            imgAdd.setImageResource(R.drawable.switch_off);
        } else {
            addToOfenUse = true;
            imgAdd.setImageResource(R.drawable.switch_on);
        }

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToOfenUse = !addToOfenUse;
                if (addToOfenUse) {//表示要添加
                    List<Integer> idList = new ArrayList<>();
                    List<SelectedDevice> spDevs = seleDevDao.getDevInfoList();//查询已添加的常用设备
                    if (null != spDevs && spDevs.size() != 0) {
                        for (SelectedDevice dev : spDevs) {
                            int orderId = dev.getAppOrderId();
                            idList.add(orderId);
                        }
                    }
                    // New entries go to the end of the order: with existing order ids 1, 2 and 5
                    // the new one is 6, and an empty table starts at 1.
                    int id = 0;
                    if (idList.size() == 0) {
                        id = 1;
                    } else {
                        id = (int) Collections.max(idList) + 1;
                        if (id == 0) {
                            id = 1;
                        }
                    }
                    // The icon is copied from the local device record into the selected-device
                    // entry.
                    SelectedDevice upDev = new SelectedDevice(boxid, devid, userId, id, mDevice.getIcon());
                    seleDevDao.add(upDev);
                    imgAdd.setImageResource(R.drawable.switch_on);//转换switch状态
                } else {
                    seleDevDao.deleteByBoxIdAndDevId(boxid, devid);
                    imgAdd.setImageResource(R.drawable.switch_off);
                }
                // Runs after both adding and removing, so every tap syncs with the cloud and then
                // finishes the activity.
                uploadCfg();//更新云端常用设备
            }
        });
    }
}
