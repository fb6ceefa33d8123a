/*
 * Lets the user choose, for a two-channel curtain device in a scene, a target run state for each
 * channel, then writes that choice back to the scene device list held by the application object.
 * start launches the screen for a result with the device and a new-or-existing flag, onCreate
 * reads both back, and initView marks the stored states as activated buttons. State clicks change
 * only the in-memory device. Save appends it or copies its fields onto the matching list entry,
 * delete removes the matching entry, and both finish with RESULT_OK.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.LogUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SceneConfigCurtainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SceneConfigCurtainActivity";
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @ViewInject(R.id.tvClear)
    private TextView tvClear;

    @ViewInject(R.id.imgclose2)
    View imgclose2;
    @ViewInject(R.id.imgopen2)
    View imgopen2;
    @ViewInject(R.id.imgstop2)
    View imgstop2;

    @ViewInject(R.id.imgOpen1)
    View imgOpen1;
    @ViewInject(R.id.imgstop1)
    View imgstop1;
    @ViewInject(R.id.imgclose1)
    View imgclose1;

    /**
     * Open, stop and close buttons for the first channel; their activated flags mirror runstate
     * values 1, 0 and 2.
     */
    @ViewInject(R.id.curtainOpen)
    View curtainOpen;

    @ViewInject(R.id.curtainStop)
    View curtainStop;

    @ViewInject(R.id.curtainClose)
    View curtainClose;


    /**
     * Same three buttons for the second channel, mirroring runstate2 values 1, 0 and 2.
     */
    @ViewInject(R.id.curtain2Open)
    View curtain2Open;

    @ViewInject(R.id.curtain2Stop)
    View curtain2Stop;

    @ViewInject(R.id.curtain2Close)
    View curtain2Close;


    @ViewInject(R.id.deleteDevice)
    private Button deleteDevice;
    /**
     * Device being edited, read from the launching intent; every state click mutates it, and only
     * the save button publishes it to the application list.
     */
    CustomSceneDevice customSceneDevice;
    /**
     * True when the device has no entry in the scene list yet, which makes save append it instead
     * of updating an existing entry.
     */
    boolean isNewSceneDevice;
    private SysApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_config_curtain);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        mApplication = (SysApplication) getApplication();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        Intent intent = getIntent();
        // The keys must match the ones start writes; initView dereferences the device without a
        // null check, so the extra must be present.
        customSceneDevice = (CustomSceneDevice) intent.getSerializableExtra("custom_scene_device_key");
        // Defaults to false, so a missing flag is treated as editing an existing entry.
        isNewSceneDevice = intent.getBooleanExtra("scene_device_is_new_key", false);
        initView();
    }
    private void initView() {
        // A null or empty name falls back to the fixed title in the else branch.
        if (!TextUtils.isEmpty(customSceneDevice.getName())) {
            toolbarTitle.setText(customSceneDevice.getName());
        } else {
            toolbarTitle.setText("窗帘");
        }
        // The toolbar's right-hand text view is reused as the save button: it is made visible here
        // and relabelled below.
        tvClear.setVisibility(View.VISIBLE);

        curtainOpen.setOnClickListener(this);
        curtainStop.setOnClickListener(this);
        curtainClose.setOnClickListener(this);

        tvClear.setText("保存");
        curtain2Open.setOnClickListener(this);
        curtain2Stop.setOnClickListener(this);
        curtain2Close.setOnClickListener(this);

        // Integer.equals works whether runstate is boxed or primitive and never unboxes; any value
        // other than 0, 1 or 2, or null, leaves all three buttons inactive.
        curtainOpen.setActivated(Integer.valueOf(1).equals(customSceneDevice.getRunstate()));
        curtainStop.setActivated(Integer.valueOf(0).equals(customSceneDevice.getRunstate()));
        curtainClose.setActivated(Integer.valueOf(2).equals(customSceneDevice.getRunstate()));
        curtain2Open.setActivated(Integer.valueOf(1).equals(customSceneDevice.getRunstate2()));
        curtain2Stop.setActivated(Integer.valueOf(0).equals(customSceneDevice.getRunstate2()));
        curtain2Close.setActivated(Integer.valueOf(2).equals(customSceneDevice.getRunstate2()));

        deleteDevice.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        return;
    }
    @Override
    public void onClick(View view) {
        CustomSceneDeviceDao.getInstance();
        switch (view.getId()) {
            // Removes the first list entry whose device, scene and box ids all equal the edited
            // device's. The loop breaks right after remove, so the for-each iterator never
            // advances over the modified list. If nothing matches, the list is left unchanged and
            // RESULT_OK is still reported.
            case R.id.deleteDevice:
                if (mApplication.getCurrentCustomSceneDeviceList() != null) {
                    for (CustomSceneDevice dev : mApplication.getCurrentCustomSceneDeviceList()) {
                        // equals is called on the edited device's ids, so those ids must be
                        // non-null; the list entries' ids may be null.
                        if (customSceneDevice.getDevId().equals(dev.getDevId()) &&
                                customSceneDevice.getSceneId().equals(dev.getSceneId()) &&
                                customSceneDevice.getBoxId().equals(dev.getBoxId())) {
                            mApplication.getCurrentCustomSceneDeviceList().remove(dev);
                            break;
                        }
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tvClear:
                // Disabled at once so that a second tap before finish takes effect cannot add or
                // update the device again.
                tvClear.setEnabled(false);
                if (isNewSceneDevice) {
                    LogUtils.d(TAG, "save scenedevice:" + customSceneDevice.getName());
                    // A new device is appended as it is; the caller picks up the change from the
                    // shared application list after RESULT_OK.
                    mApplication.getCurrentCustomSceneDeviceList().add(customSceneDevice);
                } else {
                    LogUtils.d(TAG, "update scenedevice:" + customSceneDevice.getName());
                    update(customSceneDevice);
                }
                setResult(RESULT_OK);
                finish();
                break;
            // Each state button sets its channel's runstate (1 open, 0 stop, 2 close) and
            // activates only itself, so each trio acts as a radio group; nothing reaches the list
            // until save.
            case R.id.curtain2Open:
                customSceneDevice.setRunstate2(1);
                curtain2Open.setActivated(true);
                curtain2Stop.setActivated(false);
                curtain2Close.setActivated(false);
                break;
            case R.id.curtain2Stop:
                customSceneDevice.setRunstate2(0);
                curtain2Open.setActivated(false);
                curtain2Stop.setActivated(true);
                curtain2Close.setActivated(false);
                break;
            case R.id.curtain2Close:
                customSceneDevice.setRunstate2(2);
                curtain2Open.setActivated(false);
                curtain2Stop.setActivated(false);
                curtain2Close.setActivated(true);
                break;
            case R.id.curtainOpen:
                customSceneDevice.setRunstate(1);
                curtainOpen.setActivated(true);
                curtainStop.setActivated(false);
                curtainClose.setActivated(false);
                break;
            case R.id.curtainStop:
                customSceneDevice.setRunstate(0);
                curtainOpen.setActivated(false);
                curtainStop.setActivated(true);
                curtainClose.setActivated(false);
                break;
            case R.id.curtainClose:
                customSceneDevice.setRunstate(2);
                curtainOpen.setActivated(false);
                curtainStop.setActivated(false);
                curtainClose.setActivated(true);
                break;
        }

    }
    /**
     * Finds the first list entry with the same devId and devBoxId and copies every settable field
     * onto it, including fields this screen never edits, then stamps the userId. Unlike delete,
     * matching here uses devBoxId rather than sceneId and boxId. A null list, an empty list or no
     * match leaves everything unchanged.
     */
    private void update(CustomSceneDevice device){
        if (mApplication.getCurrentCustomSceneDeviceList()!=null&&mApplication.getCurrentCustomSceneDeviceList().size()>0){
            for (CustomSceneDevice dev:mApplication.getCurrentCustomSceneDeviceList()){
                if (device.getDevId().equals(dev.getDevId())&&device.getDevBoxId().equals(dev.getDevBoxId())){
                    dev.setBrightness(device.getBrightness());
                    dev.setMode(device.getMode());
                    dev.setOpen(device.isOpened());
                    dev.setRunstate(device.getRunstate());
                    dev.setRunstate2(device.getRunstate2());
                    dev.setSw(device.getSw());
                    dev.setWind(device.getWind());
                    dev.setTemperature(device.getTemperature());
                    // The owning user comes from stored preferences, not from the edited device.
                    dev.setUserId(PreferencesUtils.getInt(getApplicationContext(),"userId"));
                    return;
                }
            }
        }
    }

    /**
     * xUtils binds this handler to the back button during inject; it goes back through
     * onBackPressed without calling setResult or touching the list.
     */
    @Event(R.id.btn_back)
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Launches the screen for a result, and the caller's onActivityResult receives RESULT_OK after
     * save or delete; the device is passed as a Serializable extra under the same key onCreate
     * reads.
     */
    public static void start(Activity activity, CustomSceneDevice customSceneDevice, boolean isNewSceneDevice, int requestCode) {
        final Intent intent = new Intent();
        intent.putExtra("custom_scene_device_key", customSceneDevice);
        intent.putExtra("scene_device_is_new_key", isNewSceneDevice);
        intent.setClass(activity, SceneConfigCurtainActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
