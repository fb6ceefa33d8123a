/*
 * Shows a near-full-screen dialog for choosing between two wind levels of a fresh-air device and
 * sends the choice. setDev must be called before the dialog is shown, because onCreate reads the
 * device's current wind. The chosen level is kept in intWindSpeed and shown by the activated state
 * of the two option layouts. Confirming registers a request that carries the old value, writes the
 * new value into the shared DeviceDb, sends a command built by CtrlDevModel through
 * ControllerManager and dismisses.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortatra.common.ControllerManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.smartutils.dao.DeviceDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 风量设置
 */
public class FreshAirWindDialog extends Dialog implements
        android.view.View.OnClickListener {
    private RelativeLayout ModeWind_orso02, ModeWind_orso04;
    private Button sureBtn;
    /**
     * Selected level: 0 for the first option, 2 for the second. A 1 read from the device also
     * highlights the second option but stays 1.
     */
    int intWindSpeed;
    DeviceDb device;
    private Context context;

    public FreshAirWindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wind_speed);
        initView();
        // Runs after initView has read the device wind, so the dialog opens with the current level
        // highlighted.
        setWindSpeed(intWindSpeed);
        ModeWind_orso02.setOnClickListener(this);
        ModeWind_orso04.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    public void setDev(DeviceDb dev) {
        device = dev;
    }

    private void initView() {
        this.ModeWind_orso02 = ((RelativeLayout) findViewById(R.id.ModeWind_orso02));
        this.ModeWind_orso04 = ((RelativeLayout) findViewById(R.id.ModeWind_orso04));
        this.sureBtn = ((Button) findViewById(R.id.sureBtn));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // For example, 1080 px of screen width gives (int)1077.84 = 1077 px.
        lp.width = (int) (0.998 * dm.widthPixels);
        lp.height = (int) (0.99 * dm.heightPixels);
        window.setAttributes(lp);
        intWindSpeed = device.getWind();
        // Device values above 2 become 0. Negative values fall to the default branch of
        // setWindSpeedStatus, which also sets 0.
        if (intWindSpeed > 2) {
            intWindSpeed = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ModeWind_orso02:
                setWindSpeed(0);
                break;
            case R.id.ModeWind_orso04:
                setWindSpeed(2);
                break;

            case R.id.sureBtn:
                Map<String, Integer> map = new HashMap<>();
                // Captures the previous wind before setWind overwrites it. Swapping these two
                // lines would record the new value instead.
                map.put("wind", device.getWind());
                // Changes the DeviceDb object passed to setDev, so its holder sees the new wind
                // even if no command is sent.
                device.setWind(intWindSpeed);
                CtrlDevModel ctrlDevModel = new CtrlDevModel(device, context);
                String topic = ctrlDevModel.getStrMsgTopic();
                Map<String, Object> map2 = new HashMap<>();
                map2.put("DeviceDb", device);
                // The casts hold because both maps were created as HashMap. The request is
                // registered before the command is sent.
                HomyCloudService.getInstance().subcribleWithProperty(ctrlDevModel.getRequestCode(),
                        (HashMap<String, Object>) map2, (HashMap<String, Integer>) map);
                String paramJson = ctrlDevModel.setWindSpeed("com.dortatra.control.freshAir", intWindSpeed);
                // With an empty payload or topic, nothing is sent, but the device object already
                // holds the new value and the dialog still closes.
                if (!TextUtils.isEmpty(paramJson) && !TextUtils.isEmpty(topic)) {
                    ControllerManager.getInstance().excuteCtrl(topic, paramJson);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 设置风速档位
     *
     * @param type 风速档位
     */
    private void setWindSpeed(int type) {
        setWindSpeedStatus(type);

    }

    private void setWindSpeedStatus(int intWindSpeed) {
        ModeWind_orso02.setActivated(false);
        ModeWind_orso04.setActivated(false);
        // Every option is cleared first, so exactly one option ends up activated.
        sureBtn.setActivated(false);
        switch (intWindSpeed) {
            case 0:
                ModeWind_orso02.setActivated(true);
                break;
            case 1:
            // A device wind of 1 highlights the second option while the value stays 1, so
            // confirming without a tap sends 1.
            case 2:
                ModeWind_orso04.setActivated(true);
                break;
            default:
                ModeWind_orso02.setActivated(true);
                intWindSpeed = 0;
                break;
        }
        // The parameter shadows the field, so this. is needed. The stored value is the one after
        // the default branch has reset it.
        this.intWindSpeed = intWindSpeed;
    }
}
