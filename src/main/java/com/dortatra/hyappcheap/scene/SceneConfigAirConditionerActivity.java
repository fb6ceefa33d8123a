/*
 * Edits how one air conditioner behaves in a custom scene: on or off, mode, fan speed and a
 * temperature kept between 16 and 30. The CustomSceneDevice arrives as a serializable intent extra
 * together with a flag that says whether it is new to the scene. Button clicks change that object
 * and repaint the highlights through setMode and setWind. Any mode, fan or temperature change also
 * switches the device on. Saving either appends the object to the application's current custom
 * scene device list or copies its settings onto the matching entry there. Deleting removes the
 * matching entry; both paths return RESULT_OK and finish.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.LogUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 空调
 */
public class SceneConfigAirConditionerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SceneConfigAirConditionerActivity";

    /**
     * customSceneDevice is the object read back from the intent, not the list entry itself, so
     * edits to it reach the scene list only through the add or update done on save.
     * isNewSceneDevice picks between those two save paths and hides the delete button.
     */
    CustomSceneDevice customSceneDevice;
    boolean isNewSceneDevice;

    private SysApplication mApplication;

    //设备名称的bar
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    //设置的bar
    @ViewInject(R.id.tvClear)
    private TextView tvClear;

    @ViewInject(R.id.temperatureTv)
    TextView temperatureTv;

    @ViewInject(R.id.tempMinusBt)
    ImageButton tempMinusBt;

    @ViewInject(R.id.tempPlusBt)
    ImageButton tempPlusBt;

    @ViewInject(R.id.switcher)
    View switcher;

    @ViewInject(R.id.modeWind)
    View modeWind;

    @ViewInject(R.id.modeDrging)
    View modeDrging;

    @ViewInject(R.id.modeHot)
    View modeHot;

    @ViewInject(R.id.modeCold)
    View modeCold;

    @ViewInject(R.id.windAuto)
    View windAuto;

    @ViewInject(R.id.windSpeedHigh)
    View windSpeedHigh;

    @ViewInject(R.id.windSpeedMiddle)
    View windSpeedMiddle;

    @ViewInject(R.id.windSpeedLow)
    View windSpeedLow;

    @ViewInject(R.id.imgcode)
    ImageView imgcode;
    @ViewInject(R.id.imghot)
    ImageView imghot;
    @ViewInject(R.id.imgwind)
    ImageView imgwind;
    @ViewInject(R.id.imgdry)
    ImageView imgdry;


    @ViewInject(R.id.deleteDevice)
    View deleteDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_config_airconditioner);
        x.view().inject(this);
        //SET TRANSLUCENT STATUSBAR
        StatusBarUtils.setImmersiveStatusBar(this, true);
        mApplication = (SysApplication) getApplication();
        StatusBarUtils.setStatusBarColor(SceneConfigAirConditionerActivity.this,
                getResources().getColor(R.color.background));

        Intent intent = getIntent();
        // These key strings must match the ones written in start, or the device comes back null
        // and initView fails on its first access.
        customSceneDevice = (CustomSceneDevice) intent.getSerializableExtra("custom_scene_device_key");
        isNewSceneDevice = intent.getBooleanExtra("scene_device_is_new_key", false);

        initView();
    }

    private void initView() {
        // An empty device name falls back to a fixed title text.
        if (!TextUtils.isEmpty(customSceneDevice.getName())) {
            toolbarTitle.setText(customSceneDevice.getName());
        } else {
            toolbarTitle.setText("空调");
        }
        tvClear.setVisibility(View.VISIBLE);

        // Mode and fan highlights are drawn only when the device is on; a device stored as off
        // opens with every mode and fan view unlit.
        switcher.setActivated(customSceneDevice.isOpened());
        if (customSceneDevice.isOpened()) {
            setMode();
            setWind();
        }

        // A device not yet in the scene has nothing to delete, so the button is hidden for it.
        deleteDevice.setVisibility(isNewSceneDevice ? View.GONE : View.VISIBLE);
        deleteDevice.setOnClickListener(this);

        // A stored temperature outside 16 to 30 is replaced by 25 and written back into the
        // device. For example, -1 becomes 25, so saving without touching the buttons stores 25.
        int temperature = customSceneDevice.getTemperature();
        if (temperature > 30 || temperature < 16) {
            temperature = 25;
            customSceneDevice.setTemperature(temperature);
        }
        temperatureTv.setText(getString(R.string.centigrade, temperature));

        switcher.setOnClickListener(this);

        // tvClear is relabelled and serves as the save button; its click is handled in the tvClear
        // case of onClick.
        tvClear.setText("保存");


        tempMinusBt.setOnClickListener(this);

        tempPlusBt.setOnClickListener(this);

        modeWind.setOnClickListener(this);

        modeDrging.setOnClickListener(this);

        modeHot.setOnClickListener(this);

        modeCold.setOnClickListener(this);

        windAuto.setOnClickListener(this);

        windSpeedHigh.setOnClickListener(this);

        windSpeedMiddle.setOnClickListener(this);

        windSpeedLow.setOnClickListener(this);

        imgcode.setOnClickListener(this);
        imghot.setOnClickListener(this);
        imgwind.setOnClickListener(this);
        imgdry.setOnClickListener(this);

        tvClear.setOnClickListener(this);
    }

    /**
     * Clears all four fan views and then lights one: 0 auto, 1 low, 2 middle, 3 high. Any other
     * value, such as -1, lights auto on screen but leaves the stored value unchanged until a fan
     * button is pressed.
     */
    private void setWind() {
        windAuto.setActivated(false);
        windSpeedLow.setActivated(false);
        windSpeedMiddle.setActivated(false);
        windSpeedHigh.setActivated(false);

        int speed = customSceneDevice.getWind();
        switch (speed) {
            case 0: {
                windAuto.setActivated(true);
                break;
            }
            case 1: {
                windSpeedLow.setActivated(true);
                break;
            }
            case 2: {
                windSpeedMiddle.setActivated(true);
                break;
            }
            case 3: {
                windSpeedHigh.setActivated(true);
                break;
            }
            default:
                windAuto.setActivated(true);
        }

    }

    /**
     * Clears every mode view and icon and then lights the pair for the stored code: 1 modeHot, 2
     * modeCold, 4 modeWind, 8 modeDrging. Code 5 leaves everything unlit. Any other code lights
     * modeCold without changing the stored mode.
     */
    private void setMode() {
        modeCold.setActivated(false);
        modeHot.setActivated(false);
        modeDrging.setActivated(false);
        modeWind.setActivated(false);
        imgcode.setActivated(false);
        imghot.setActivated(false);
        imgdry.setActivated(false);
        imgwind.setActivated(false);

        int mode = customSceneDevice.getMode();
        switch (mode) {
            case 1: {
                modeHot.setActivated(true);
                imghot.setActivated(true);
                break;
            }
            case 2: {
                modeCold.setActivated(true);
                imgcode.setActivated(true);
                break;
            }
            case 4: {
                modeWind.setActivated(true);
                imgwind.setActivated(true);
                break;
            }
            case 5: {
                break;
            }
            case 8: {
                modeDrging.setActivated(true);
                imgdry.setActivated(true);
                break;
            }
            default: {
                //默认是制冷
                modeCold.setActivated(true);
                imgcode.setActivated(true);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        CustomSceneDeviceDao.getInstance();
        switch (v.getId()) {
            // Each press moves one degree and clamps at the range ends, so pressing minus at 16
            // stays at 16. Like every setting button, it also switches the device on.
            case R.id.tempMinusBt: {
                int temperature = customSceneDevice.getTemperature();
                temperature -= 1;
                if (temperature < 16) {
                    temperature = 16;
                }
                customSceneDevice.setTemperature(temperature);
                temperatureTv.setText(getString(R.string.centigrade, temperature));
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                break;
            }
            case R.id.tempPlusBt: {
                int temperature = customSceneDevice.getTemperature();
                temperature += 1;
                if (temperature > 30) {
                    temperature = 30;
                }
                customSceneDevice.setTemperature(temperature);
                temperatureTv.setText(getString(R.string.centigrade, temperature));
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                break;
            }
            // Switching off clears every highlight but keeps the stored mode and fan values.
            // Switching back on here does not call setMode or setWind, so the highlights stay dark
            // until a mode or fan button is pressed.
            case R.id.switcher: {
                customSceneDevice.setOpen(!customSceneDevice.isOpened());
                switcher.setActivated(customSceneDevice.isOpened());
                if (!customSceneDevice.isOpened()) {
                    modeCold.setActivated(false);
                    modeHot.setActivated(false);
                    modeDrging.setActivated(false);
                    modeWind.setActivated(false);
                    imgcode.setActivated(false);
                    imghot.setActivated(false);
                    imgdry.setActivated(false);
                    imgwind.setActivated(false);
                    windAuto.setActivated(false);
                    windSpeedLow.setActivated(false);
                    windSpeedMiddle.setActivated(false);
                    windSpeedHigh.setActivated(false);
                }

                break;
            }

            // Each mode button stores its code, forces the device on and repaints through setMode,
            // using the same codes setMode decodes.
            case R.id.modeCold: {
                customSceneDevice.setMode(2);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setMode();
                break;
            }
            case R.id.modeHot: {
                customSceneDevice.setMode(1);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setMode();
                break;
            }
            case R.id.modeWind: {
                customSceneDevice.setMode(4);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setMode();
                break;
            }
            case R.id.modeDrging: {
                customSceneDevice.setMode(8);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setMode();
                break;
            }

            // Each fan button stores 0 to 3 as decoded by setWind, forces the device on and
            // repaints.
            case R.id.windAuto: {
                customSceneDevice.setWind(0);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            }
            case R.id.windSpeedHigh: {
                customSceneDevice.setWind(3);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            }
            case R.id.windSpeedMiddle: {
                customSceneDevice.setWind(2);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            }
            case R.id.windSpeedLow: {
                customSceneDevice.setWind(1);
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                setWind();
                break;
            }

            case R.id.deleteDevice: {
                if (mApplication.getCurrentCustomSceneDeviceList() != null) {
                    for (CustomSceneDevice scenedevice : mApplication.getCurrentCustomSceneDeviceList()) {
                        // The entry must match on device id, scene id and box id. The break after
                        // remove keeps the for-each from touching the list again, which would
                        // throw ConcurrentModificationException. If nothing matches, or the list
                        // is null, RESULT_OK is still returned.
                        if (customSceneDevice.getDevId().equals(scenedevice.getDevId()) && customSceneDevice.getSceneId().equals(scenedevice.getSceneId()) && customSceneDevice.getBoxId().equals(scenedevice.getBoxId())) {
                            mApplication.getCurrentCustomSceneDeviceList().remove(scenedevice);
                            break;
                        }
                    }
                }

                setResult(RESULT_OK);
                finish();
                break;
            }

            case R.id.tvClear: {
                // Disabling the button before finish keeps a second quick tap from appending the
                // same new device to the list twice.
                tvClear.setEnabled(false);
                SceneDeviceDao.getInstance();
                if (isNewSceneDevice) {
                    //场景里添加新设备的情况
                    LogUtils.d(TAG, "save scenedevice:" + customSceneDevice.getName());
                    // A new device is appended as is; an existing one is found in the list and
                    // updated in place by update.
                    mApplication.getCurrentCustomSceneDeviceList().add(customSceneDevice);

                } else {
                    LogUtils.d(TAG, "update scenedevice:" + customSceneDevice.getName());
                    update(customSceneDevice);
                }
                setResult(RESULT_OK);
                finish();
                break;
            }


        }
    }


    /**
     * 更新场景设备状态
     */
    private void update(CustomSceneDevice device) {
        // Finds the first entry whose device id and device box id both match and copies the
        // editable settings onto it, then stops. A null or empty list, or no match, changes
        // nothing.
        if (mApplication.getCurrentCustomSceneDeviceList() != null && mApplication.getCurrentCustomSceneDeviceList().size() > 0) {
            for (CustomSceneDevice sceneDevice : mApplication.getCurrentCustomSceneDeviceList()
            ) {
                if (device.getDevId().equals(sceneDevice.getDevId()) && device.getDevBoxId().equals(sceneDevice.getDevBoxId())) {
                    sceneDevice.setBrightness(device.getBrightness());
                    sceneDevice.setMode(device.getMode());
                    sceneDevice.setOpen(device.isOpened());
                    sceneDevice.setRunstate(device.getRunstate());
                    sceneDevice.setRunstate2(device.getRunstate2());
                    sceneDevice.setSw(device.getSw());
                    sceneDevice.setWind(device.getWind());
                    sceneDevice.setTemperature(device.getTemperature());
                    // The user id comes from the stored preference, not from the edited device.
                    sceneDevice.setUserId(PreferencesUtils.getInt(getApplicationContext(), "userId"));
                    break;
                }
            }
        }

    }


    @Event(R.id.ibBarLeft)
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The extras written here are read in onCreate under the same keys. The request code goes to
     * startActivityForResult, so the caller sees the RESULT_OK set on save or delete.
     */
    public static void start(Activity activity, CustomSceneDevice customSceneDevice, boolean isNew, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("custom_scene_device_key", customSceneDevice);
        intent.putExtra("scene_device_is_new_key", isNew);
        intent.setClass(activity, SceneConfigAirConditionerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
