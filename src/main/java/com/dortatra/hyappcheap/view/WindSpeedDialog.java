/*
 * Lets the user choose one of four fan speeds for a device and sends the choice on confirm. setDev
 * has to precede the first show, because initView reads device.getWind() to preselect a tile. Tile
 * taps only change the highlight and intWindSpeed. The confirm button records the old speed,
 * writes the new one to the DeviceDb, registers the request with HomyCloudService, publishes the
 * command through ControllerManager and dismisses the dialog.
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

public class WindSpeedDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button sureBtn;

    DeviceDb device;
    /**
     * Selected speed, 0 to 3 once setWindSpeedStatus has run, where 0 is Auto.
     */
    int intWindSpeed;

    private RelativeLayout ModeWind_orso01,ModeWind_orso02,ModeWind_orso03,ModeWind_orso04;

    public WindSpeedDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wind_speed_aircon);
        initView();
        // Runs after initView so the tiles exist and intWindSpeed holds the device's clamped
        // value.
        setWindSpeed(intWindSpeed);

        ModeWind_orso01.setOnClickListener(this);
        ModeWind_orso02.setOnClickListener(this);
        ModeWind_orso03.setOnClickListener(this);
        ModeWind_orso04.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    public void setDev(DeviceDb device) {
        this.device = device;
    }

    private void initView() {
        ModeWind_orso01 = (RelativeLayout) findViewById(R.id.ModeWind_orso01);
        ModeWind_orso02 = (RelativeLayout) findViewById(R.id.ModeWind_orso02);
        ModeWind_orso03 = (RelativeLayout) findViewById(R.id.ModeWind_orso03);
        ModeWind_orso04 = (RelativeLayout) findViewById(R.id.ModeWind_orso04);
        sureBtn = (Button) findViewById(R.id.sureBtn);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.998);
        lp.height = (int) (dm.heightPixels * 0.99);
        window.setAttributes(lp);

        intWindSpeed = device.getWind();
        // Speeds above 3 fall back to 0 (Auto). A negative speed also ends up as 0, through the
        // default branch of setWindSpeedStatus.
        if (intWindSpeed > 3) {
            intWindSpeed = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tiles are not in numeric order: the first three map to speeds 1 to 3, and the fourth
            // tile, ModeWind_orso04, maps to 0 (Auto).
            case R.id.ModeWind_orso01:
                setWindSpeed(1);
                break;
            case R.id.ModeWind_orso02:
                setWindSpeed(2);
                break;
            case R.id.ModeWind_orso03:
                setWindSpeed(3);
                break;
            case R.id.ModeWind_orso04:
                setWindSpeed(0);
                break;
            case R.id.sureBtn:

                Map<String, Object> state = new HashMap<>();
                // Captured before setWind overwrites it, so state holds the speed the device had
                // before this change. For example, it holds 2 when the user switches from 2 to 3.
                state.put("wind", device.getWind());
                device.setWind(intWindSpeed);
                CtrlDevModel model = new CtrlDevModel(device, context);
                String pubTopic = model.getStrMsgTopic();

                Map<String, Object> params = new HashMap<>();
                params.put("DeviceDb", device);
                String stringifiedJson = model.setWindSpeed("com.dortatra.control.aircondition",intWindSpeed);
                // Registration and sending happen only when both the payload and the topic are
                // non-empty. The DeviceDb has already been changed, and the dialog closes in
                // either case.
                if (!TextUtils.isEmpty(stringifiedJson) && !TextUtils.isEmpty(pubTopic)) {
                    // Registered before excuteCtrl, pairing the model's request code with the
                    // device and its previous wind value.
                    HomyCloudService.getInstance().subcribleWithProperty(model.getRequestCode(), (HashMap) params, (HashMap) state);
                    ControllerManager.getInstance().excuteCtrl(pubTopic, stringifiedJson);
                }
                this.dismiss();
                break;
        }
    }


    private void setWindSpeed(int WindSpeed) {
        setWindSpeedStatus(WindSpeed);
    }

    /**
     * Resets all four tiles and the confirm button, then lights one. Each call leaves intWindSpeed
     * equal to the highlighted speed, with any value outside 0 to 3 stored as 0.
     */
    private void setWindSpeedStatus(int intWindSpeed) {
        ModeWind_orso01.setActivated(false);
        ModeWind_orso02.setActivated(false);
        ModeWind_orso03.setActivated(false);
        ModeWind_orso04.setActivated(false);
        sureBtn.setActivated(false);
        switch (intWindSpeed) {
            case 0://Auto
                ModeWind_orso04.setActivated(true);
                break;
            case 1:
                ModeWind_orso01.setActivated(true);
                break;
            case 2:
                ModeWind_orso02.setActivated(true);
                break;
            case 3:
                ModeWind_orso03.setActivated(true);
                break;
            default:
                ModeWind_orso04.setActivated(true);
                intWindSpeed = 0;
                break;
        }
        this.intWindSpeed = intWindSpeed;
    }


}
