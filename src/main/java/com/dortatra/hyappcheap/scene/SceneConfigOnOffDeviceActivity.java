/*
 * Lets the user set the on/off or run state of one scene device, then writes that change into the
 * scene device list held by SysApplication. start passes the device and a "new" flag as intent
 * extras, and onCreate reads them back. Done either appends the device to the shared list or
 * copies its fields onto the matching entry. Delete removes the first matching entry. Both paths
 * finish with RESULT_OK, so the caller sees the change in the application's list rather than in a
 * result intent.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.smartutils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SceneConfigOnOffDeviceActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG=SceneConfigOnOffDeviceActivity.class.getSimpleName();
    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtnToolBar;
    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;
    @ViewInject(R.id.tvClear)
    private TextView tvClear;
    @ViewInject(R.id.actionLayout)
    private View actionLayout;
    @ViewInject(R.id.deleteDevice)
    private Button deleteDevice;

    /**
     * Toggles change this object only; the done handler then adds it to the shared list or copies
     * its fields onto the matching entry.
     */
    private CustomSceneDevice customSceneDevice;
    /**
     * True hides the delete button and makes done append instead of update; getBooleanExtra falls
     * back to false when the extra is absent.
     */
    private boolean isNewSceneDevice =false;

    private SysApplication mApplication;
    private ArrayList<Pair<Long,String>> mItemArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_config_on_off_device);
        x.view().inject(this);
        mApplication=(SysApplication)getApplication();
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        Intent intent = getIntent();
        // These keys must match the ones written by start, or the device is null and initView
        // fails on getName.
        customSceneDevice = (CustomSceneDevice) intent.getSerializableExtra("custom_scene_device_key");
        isNewSceneDevice=intent.getBooleanExtra("scene_device_is_new_key",false);


        initView();
    }

    @Event(value = {R.id.backBtnToolBar})
    private void onBackClick(View view) {
        onBackPressed();
    }


    private void initView() {
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setClickable(true);
        tvClear.setText("完成");
        tvClear.setOnClickListener(this);
        tvbarTitle.setText(customSceneDevice.getName());

        // Devices of type 1040 keep their state in runstate, where 1 shows as activated; every
        // other type uses the open flag.
        if(customSceneDevice.getType()==1040){
            actionLayout.setActivated(customSceneDevice.getRunstate()==1);
        }
        else {
            actionLayout.setActivated(customSceneDevice.isOpened());
        }
        actionLayout.setOnClickListener(this);
        // A device that is not yet in the list has nothing to delete, so the button is hidden for
        // it.
        deleteDevice.setVisibility(isNewSceneDevice?View.GONE:View.VISIBLE);
        deleteDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        switch (id){
            case R.id.tvClear:
                // Disabled at once so that a second tap before finish cannot append the same new
                // device twice.
                tvClear.setEnabled(false);
                if(isNewSceneDevice){
                    LogUtils.d(TAG,"save scenedevice:"+customSceneDevice.getName());
                    mApplication.getCurrentCustomSceneDeviceList().add(customSceneDevice);
                }
                else{
                    LogUtils.d(TAG,"update scenedevice:"+customSceneDevice.getName());
                   update(customSceneDevice);
                }
                // Both branches report RESULT_OK; the edit lives in the shared list, not in a
                // result intent.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.actionLayout:
                // For type 1040 the state flips between 1 and 2, and any value other than 1
                // becomes 1: for example, 0 becomes 1, then 2, then 1.
                if(this.customSceneDevice.getType()==1040){
                    if(this.customSceneDevice.getRunstate()==1){
                        this.customSceneDevice.setRunstate(2);
                    }
                    else{
                        this.customSceneDevice.setRunstate(1);
                    }
                }
                else {
                    this.customSceneDevice.setOpen(!this.customSceneDevice.isOpened());
                }

                // Read again after the change so that the layout's activated look shows the new
                // state.
                if(customSceneDevice.getType()==1040){
                    actionLayout.setActivated(this.customSceneDevice.getRunstate()==1);
                }
                else {
                    actionLayout.setActivated(this.customSceneDevice.isOpened());
                }
                ToastUtil.showText(this,"====sw:"+this.customSceneDevice.getSw());
                break;
            case R.id.deleteDevice:
                // An entry matches only when device, scene and box id all match. The loop breaks
                // right after remove, so the for-each never steps on with the changed list. If
                // nothing matches, the screen still finishes with RESULT_OK.
                if(mApplication.getCurrentCustomSceneDeviceList()!=null) {
                    for (CustomSceneDevice csd : mApplication.getCurrentCustomSceneDeviceList()) {
                        if (this.customSceneDevice.getDevId().equals(csd.getDevId()) && this.customSceneDevice.getSceneId().equals(csd.getSceneId()) && this.customSceneDevice.getBoxId().equals(csd.getBoxId())) {
                            mApplication.getCurrentCustomSceneDeviceList().remove(csd);
                            break;
                        }
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Overwrites the state fields of the first entry with the same device id and device box id,
     * and stamps the userId from preferences. The list is left unchanged when it is null or empty
     * or when no entry matches.
     */
    private void update(CustomSceneDevice customSceneDevice) {
        if ((mApplication.getCurrentCustomSceneDeviceList() != null)&&(mApplication.getCurrentCustomSceneDeviceList().size()>0)){
            for (CustomSceneDevice csDevice : mApplication.getCurrentCustomSceneDeviceList()){
                if ((customSceneDevice.getDevId().equals(csDevice.getDevId()))&&(customSceneDevice.getDevBoxId().equals(csDevice.getDevBoxId()))){
                    csDevice.setBrightness(customSceneDevice.getBrightness());
                    csDevice.setMode(customSceneDevice.getMode());
                    csDevice.setOpen(customSceneDevice.isOpened());
                    csDevice.setRunstate(customSceneDevice.getRunstate());
                    csDevice.setRunstate2(customSceneDevice.getRunstate2());
                    csDevice.setSw(customSceneDevice.getSw());
                    csDevice.setWind(customSceneDevice.getWind());
                    csDevice.setTemperature(customSceneDevice.getTemperature());
                    csDevice.setUserId(PreferencesUtils.getInt(getApplicationContext(),"userId"));
                    return;
                }
            }
        }

    }

    /**
     * Puts the extras under the keys that onCreate reads; the result comes back to the caller's
     * onActivityResult with requestCode.
     */
    public static void start(Activity activity, CustomSceneDevice customSceneDevice,boolean isNewSceneDevice, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("custom_scene_device_key", customSceneDevice);
        intent.putExtra("scene_device_is_new_key",isNewSceneDevice);
        intent.setClass(activity, SceneConfigOnOffDeviceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
