/*
 * Lets the user set, for a floor-heating device in a scene, its on/off state and a target
 * temperature kept between 16 and 30, then writes the result to the application's scene device
 * list. start launches the screen for a result, onCreate reads the device and the new flag, and
 * initView normalizes the temperature and shows the current values. Temperature and switch clicks
 * change only the in-memory device. Save appends it or copies its fields onto the matching list
 * entry, delete removes the match, and both finish with RESULT_OK.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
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

public class SceneConfigFloorHeatActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SceneConfigFloorHeatActivity";
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @ViewInject(R.id.temperatureTv)
    TextView temperatureTv;

    @ViewInject(R.id.tempPlusBt)
    ImageButton tempPlusBt;

    @ViewInject(R.id.tempMinusBt)
    ImageButton tempMinusBt;

    @ViewInject(R.id.switcher)
    View switcher;

    @ViewInject(R.id.deleteDevice)
    View deleteDevice;
    @ViewInject(R.id.tvClear)
    private TextView tvClear;
    /**
     * Device being edited, read from the intent; clicks mutate it and only save or delete touch
     * the application list.
     */
    private CustomSceneDevice customSceneDevice;
    /**
     * True when the device is not yet in the scene list; this controls whether delete is shown and
     * whether save appends or updates.
     */
    boolean isNewSceneDevice;
    private SysApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_config_floorheat);
        x.view().inject(this);
        mApplication = (SysApplication) getApplication();
        StatusBarUtils.setImmersiveStatusBar(this, true);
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
            toolbarTitle.setText("地暖");
        }
        tvClear.setVisibility(View.VISIBLE);
        switcher.setActivated(customSceneDevice.isOpened());
        // Delete is hidden for a new device, because it has no list entry to remove yet.
        deleteDevice.setVisibility(isNewSceneDevice ? View.GONE : View.VISIBLE);
        deleteDevice.setOnClickListener(this);
        // A stored temperature outside 16..30, for example 0, is replaced by 25 and written back
        // to the device, so a later save keeps the corrected value.
        int temp = customSceneDevice.getTemperature();
        if (temp > 30 || temp < 16) {
            temp = 25;
            customSceneDevice.setTemperature(temp);
        }
        temperatureTv.setText(getString(R.string.centigrade, temp));
        switcher.setOnClickListener(this);
        tvClear.setText("保存");
        tempMinusBt.setOnClickListener(this);
        tempPlusBt.setOnClickListener(this);
        tvClear.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        CustomSceneDeviceDao.getInstance();
        switch (view.getId()) {
            // Steps up by one and clamps at 30: 29 becomes 30, and 30 stays 30. Any temperature
            // change also turns the device on, in the model and on the switch.
            case R.id.tempPlusBt:
                int temp = customSceneDevice.getTemperature();
                temp++;
                if (temp > 30) {
                    temp = 30;
                }
                customSceneDevice.setTemperature(temp);
                temperatureTv.setText(getString(R.string.centigrade, temp));
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                break;
            case R.id.tempMinusBt:
                // Uses the temp declared in the case above, because switch cases share one scope;
                // it steps down and clamps at 16, so 16 stays 16.
                temp = customSceneDevice.getTemperature();
                temp--;
                if (temp < 16) {
                    temp = 16;
                }
                customSceneDevice.setTemperature(temp);
                temperatureTv.setText(getString(R.string.centigrade, temp));
                switcher.setActivated(true);
                customSceneDevice.setOpen(true);
                break;
            case R.id.tvClear:
                // Disabled at once so that a second tap before finish cannot save the device
                // again.
                tvClear.setEnabled(false);
                if (isNewSceneDevice) {
                    LogUtils.d(TAG, "save scenedevice:" + customSceneDevice.getName());
                    // A new device is appended as it is; the caller sees it through the shared
                    // application list after RESULT_OK.
                    mApplication.getCurrentCustomSceneDeviceList().add(customSceneDevice);
                } else {
                    LogUtils.d(TAG, "update scenedevice:" + customSceneDevice.getName());
                    update(customSceneDevice);
                }
                setResult(RESULT_OK);
                finish();
                break;
            // Removes the first entry whose device, scene and box ids all match, breaking right
            // after remove so the for-each iterator does not continue over the changed list;
            // RESULT_OK is reported even when nothing matched.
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
            // Toggles the model first, then reads the switch's activated flag back from it, so the
            // view and the device stay in step.
            case R.id.switcher:
                customSceneDevice.setOpen(!customSceneDevice.isOpened());
                switcher.setActivated(customSceneDevice.isOpened());
                break;
        }

    }
    /**
     * Copies every settable field of the edited device onto the first list entry with the same
     * devId and devBoxId, then stamps the userId from preferences. A null list, an empty list or
     * no match leaves the list untouched.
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
                    dev.setUserId(PreferencesUtils.getInt(getApplicationContext(),"userId"));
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
     * Launches the screen for a result, with the device as a Serializable extra and isNew under
     * the keys onCreate reads.
     */
    public static void start(Activity activity, CustomSceneDevice customSceneDevice, boolean isNew, int requestCode) {
        final Intent intent = new Intent();
        intent.putExtra("custom_scene_device_key", customSceneDevice);
        intent.putExtra("scene_device_is_new_key", isNew);
        intent.setClass(activity, SceneConfigFloorHeatActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
