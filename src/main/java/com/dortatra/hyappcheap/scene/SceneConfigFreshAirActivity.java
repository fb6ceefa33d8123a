/*
 * Lets the user set, for a fresh-air device in a scene, its on/off state and a wind speed of low
 * or high, then writes the result to the application's scene device list. start launches the
 * screen for a result, onCreate reads the device and the new flag, and initView shows the current
 * values while hiding the middle speed. setWind redraws the speed buttons from the model after
 * each speed click. Save appends the device or copies its fields onto the matching list entry,
 * delete removes the match, and both finish with RESULT_OK.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class SceneConfigFreshAirActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SceneConfigFreshAirActivity";
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    /**
     * Speed buttons: high maps to wind 2 and low to wind 0; middle is hidden in initView and never
     * gets a case in onClick.
     */
    @ViewInject(R.id.windSpeedHigh)
    View windSpeedHigh;
    @ViewInject(R.id.windSpeedMiddle)
    View windSpeedMiddle;
    @ViewInject(R.id.windSpeedLow)
    View windSpeedLow;
    @ViewInject(R.id.switcher)
    View switcher;

    @ViewInject(R.id.deleteDevice)
    View deleteDevice;
    @ViewInject(R.id.tvClear)
    private TextView tvClear;

    /**
     * True when the device is not yet in the scene list; this hides delete and makes save append
     * instead of update.
     */
    boolean isNewSceneDevice;
    /**
     * Device being edited, read from the intent; speed and switch clicks mutate it in memory only.
     */
    CustomSceneDevice customSceneDevice;

    private SysApplication mApplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_config_freshair);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        mApplication = (SysApplication) getApplication();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        Intent intent = getIntent();
        // The keys must match the ones start writes; initView reads the device without a null
        // check.
        customSceneDevice = (CustomSceneDevice) intent.getSerializableExtra("custom_scene_device_key");
        isNewSceneDevice = intent.getBooleanExtra("scene_device_is_new_key", false);
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(customSceneDevice.getName())) {
            toolbarTitle.setText(customSceneDevice.getName());
        } else {
            toolbarTitle.setText("新风");
        }
        tvClear.setVisibility(View.VISIBLE);
        switcher.setActivated(customSceneDevice.isOpened());
        deleteDevice.setVisibility(isNewSceneDevice ? View.GONE : View.VISIBLE);
        deleteDevice.setOnClickListener(this);
        // As on the floor-heat screen, a stored temperature outside 16..30 is reset to 25 on the
        // device, and that value travels with it on save.
        int temp = customSceneDevice.getTemperature();
        if (temp > 30 || temp < 16) {
            temp = 25;
            customSceneDevice.setTemperature(temp);
        }
        switcher.setOnClickListener(this);
        setWind();
        tvClear.setText("保存");
        windSpeedHigh.setOnClickListener(this);
        windSpeedMiddle.setOnClickListener(this);
        windSpeedLow.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        // Hiding the middle speed leaves a two-level choice that matches the cases handled in
        // setWind and onClick.
        windSpeedMiddle.setVisibility(View.GONE);

        return;
    }

    /**
     * Clears both visible buttons, then activates one based on the stored wind: 2 activates high,
     * and 0 or any other value activates low. For example, a stored 1 shows low but stays 1 in the
     * model until the user picks a speed.
     */
    private void setWind() {
        windSpeedLow.setActivated(false);
        windSpeedHigh.setActivated(false);
        int wind = customSceneDevice.getWind();
        switch (wind){
            case 0:
                //低风
                windSpeedLow.setActivated(true);
                break;
            case 2:
                //高风
                windSpeedHigh.setActivated(true);

                break;
            default:
                windSpeedLow.setActivated(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        CustomSceneDeviceDao.getInstance();
        switch (view.getId()) {
            // Choosing a speed also switches the device on, then setWind redraws the buttons from
            // the updated model.
            case R.id.windSpeedHigh:
                customSceneDevice.setWind(2);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            case R.id.windSpeedLow:
                customSceneDevice.setWind(0);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            case R.id.tvClear:
                // Disabled at once so that a second tap before finish cannot save the device
                // again.
                tvClear.setEnabled(false);
                if (isNewSceneDevice) {
                    LogUtils.d(TAG, "save scenedevice:" + customSceneDevice.getName());
                    mApplication.getCurrentCustomSceneDeviceList().add(customSceneDevice);
                } else {
                    LogUtils.d(TAG, "update scenedevice:" + customSceneDevice.getName());
                    update(customSceneDevice);
                }
                setResult(RESULT_OK);
                finish();
                break;
            // Removes the first entry whose device, scene and box ids all match, breaking right
            // after remove so the for-each iterator does not advance over the modified list;
            // RESULT_OK is reported even without a match.
            case R.id.deleteDevice:
                if (mApplication.getCurrentCustomSceneDeviceList() != null) {
                    for (CustomSceneDevice dev : mApplication.getCurrentCustomSceneDeviceList()) {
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
            // The switch only toggles power; it leaves the wind value as it is.
            case R.id.switcher:
                customSceneDevice.setOpen(!customSceneDevice.isOpened());
                switcher.setActivated(customSceneDevice.isOpened());
                break;
        }

    }

    /**
     * Copies every settable field of the edited device onto the first entry with the same devId
     * and devBoxId, stamping the userId from preferences. Nothing happens for a null or empty
     * list, or when no entry matches.
     */
    private void update(CustomSceneDevice device) {
        if (mApplication.getCurrentCustomSceneDeviceList() != null && mApplication.getCurrentCustomSceneDeviceList().size() > 0) {
            for (CustomSceneDevice dev : mApplication.getCurrentCustomSceneDeviceList()) {
                if (device.getDevId().equals(dev.getDevId()) && device.getDevBoxId().equals(dev.getDevBoxId())) {
                    dev.setBrightness(device.getBrightness());
                    dev.setMode(device.getMode());
                    dev.setOpen(device.isOpened());
                    dev.setRunstate(device.getRunstate());
                    dev.setRunstate2(device.getRunstate2());
                    dev.setSw(device.getSw());
                    dev.setWind(device.getWind());
                    dev.setTemperature(device.getTemperature());
                    dev.setUserId(PreferencesUtils.getInt(getApplicationContext(), "userId"));
                    return;
                }
            }
        }
    }

    /**
     * Bound to the back button by xUtils during inject; it goes back without calling setResult or
     * changing the list.
     */
    @Event(R.id.btn_back)
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Launches the screen for a result, passing the device as a Serializable extra and the new
     * flag under the keys onCreate reads.
     */
    public static void start(Activity activity, CustomSceneDevice customSceneDevice, boolean isNewSceneDevice, int requestCode) {
        final Intent intent = new Intent();
        intent.putExtra("custom_scene_device_key", customSceneDevice);
        intent.putExtra("scene_device_is_new_key", isNewSceneDevice);
        intent.setClass(activity, SceneConfigFreshAirActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
