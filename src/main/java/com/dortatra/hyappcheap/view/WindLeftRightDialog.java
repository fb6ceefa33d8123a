/*
 * Lets the user pick one of eight horizontal airflow positions for a device and sends the choice
 * as a control command. setDev must be called before the dialog is first shown, because initView
 * in onCreate reads the device's WindLR value to preselect a tile. Tile taps only move the
 * highlight and update intWindAngle. Nothing is sent until the confirm button, which writes the
 * value back to the DeviceDb, publishes it through ControllerManager and dismisses the dialog.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortatra.common.ControllerManager;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.smartutils.dao.DeviceDb;

public class WindLeftRightDialog  extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private Button sureBtn;

    DeviceDb device;
    /**
     * Current selection, 0 to 7 once setWindSpeedStatus has run. Tile crossrange_orso01 is 0
     * (Auto) and crossrange_orso08 is 7.
     */
    int intWindAngle;
    int mode;

    private RelativeLayout crossrange_orso01,crossrange_orso02,crossrange_orso03,crossrange_orso04;
    private RelativeLayout crossrange_orso05,crossrange_orso06,crossrange_orso07,crossrange_orso08;

    public WindLeftRightDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wind_left_right);
        initView();
        // Must follow initView, so that the tiles are bound and intWindAngle already holds the
        // device's value.
        setWindRange(intWindAngle);
        crossrange_orso01.setOnClickListener(this);
        crossrange_orso02.setOnClickListener(this);
        crossrange_orso03.setOnClickListener(this);
        crossrange_orso04.setOnClickListener(this);
        crossrange_orso05.setOnClickListener(this);
        crossrange_orso06.setOnClickListener(this);
        crossrange_orso07.setOnClickListener(this);
        crossrange_orso08.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }
    public void setMode(int mode){
        this.mode=mode;
    }
    public void setDev(DeviceDb device)
    {
        this.device=device;
    }
    private void initView(){
        crossrange_orso01=(RelativeLayout) findViewById(R.id.crossrange_orso01);
        crossrange_orso02=(RelativeLayout) findViewById(R.id.crossrange_orso02);
        crossrange_orso03=(RelativeLayout) findViewById(R.id.crossrange_orso03);
        crossrange_orso04=(RelativeLayout) findViewById(R.id.crossrange_orso04);
        crossrange_orso05=(RelativeLayout) findViewById(R.id.crossrange_orso05);
        crossrange_orso06=(RelativeLayout) findViewById(R.id.crossrange_orso06);
        crossrange_orso07=(RelativeLayout) findViewById(R.id.crossrange_orso07);
        crossrange_orso08=(RelativeLayout) findViewById(R.id.crossrange_orso08);
        sureBtn=(Button) findViewById(R.id.sureBtn);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Stretches the window to nearly full screen. On a 1080×1920 display the int casts
        // truncate 1077.84 and 1900.8, giving 1077×1900.
        lp.width=(int)(dm.widthPixels*0.998);
        lp.height=(int)(dm.heightPixels*0.99);
        window.setAttributes(lp);
        // Values above 7 are reset to 0, the first tile. A negative value passes this check but
        // falls into the default branch of setWindSpeedStatus and becomes 7.
        intWindAngle=device.getWindLR();
        if(intWindAngle>7){
            intWindAngle=0;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tiles map in order to positions 0 to 7, and a tap only changes the local selection.
            case R.id.crossrange_orso01:
                setWindRange(0);
                break;
            case R.id.crossrange_orso02:
                setWindRange(1);
                break;
            case R.id.crossrange_orso03:
                setWindRange(2);
                break;
            case R.id.crossrange_orso04:
                setWindRange(3);
                break;
            case R.id.crossrange_orso05:
                setWindRange(4);
                break;
            case R.id.crossrange_orso06:
                setWindRange(5);
                break;
            case R.id.crossrange_orso07:
                setWindRange(6);
                break;
            case R.id.crossrange_orso08:
                setWindRange(7);
                break;
            // Confirm sends the chosen position as the swing (wipe) and closes the dialog.
            case R.id.sureBtn:
                // The choice is stored on the DeviceDb passed in through setDev, so the caller's
                // object keeps the new position after the dialog closes. The same value is also
                // passed to setWipe explicitly.
                device.setWindLR(intWindAngle);
                CtrlDevModel model = new CtrlDevModel(device, context);
                ControllerManager.getInstance().excuteCtrl(model.getStrMsgTopic(), model.setWipe("com.dortatra.control.aircondition", intWindAngle));
                this.dismiss();
                break;
        }
    }


    /**
     * Thin wrapper used by onCreate and by every tile tap; all highlight logic is in
     * setWindSpeedStatus.
     */
    private void setWindRange(int WindRange){
        setWindSpeedStatus(WindRange);
    }
    /**
     * Clears every tile and the confirm button, then activates exactly one tile, so each call
     * leaves the highlight and intWindAngle in agreement. Out-of-range input lands in the default
     * branch: for example, 12 lights crossrange_orso08 and stores 7.
     */
    private void setWindSpeedStatus(int intWindAngle)
    {
        crossrange_orso01.setActivated(false);
        crossrange_orso02.setActivated(false);
        crossrange_orso03.setActivated(false);
        crossrange_orso04.setActivated(false);
        crossrange_orso05.setActivated(false);
        crossrange_orso06.setActivated(false);
        crossrange_orso07.setActivated(false);
        crossrange_orso08.setActivated(false);
        sureBtn.setActivated(false);
        switch (intWindAngle)
        {
            case 0://Auto
                crossrange_orso01.setActivated(true);
                break;
            case 1:
                crossrange_orso02.setActivated(true);
                break;
            case 2:
                crossrange_orso03.setActivated(true);
                break;
            case 3:
                crossrange_orso04.setActivated(true);
                break;
            case 4:
                crossrange_orso05.setActivated(true);
                break;
            case 5:
                crossrange_orso06.setActivated(true);
                break;
            case 6:
                crossrange_orso07.setActivated(true);
                break;
            case 7:
                crossrange_orso08.setActivated(true);
                break;
            default:
                crossrange_orso08.setActivated(true);
                intWindAngle=7;
                break;
        }
        this.intWindAngle=intWindAngle;
    }
}
