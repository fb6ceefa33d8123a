/*
 * Lets the user pick one of six vertical airflow positions and sends the choice as a control
 * command on confirm. initView reads device.getWindUD() to preselect a tile, so setDev must be
 * called before the dialog is first shown. Tile taps update only the highlight and intWindAngle.
 * The confirm button writes the value to the DeviceDb, publishes the setWipe payload on the
 * model's topic through ControllerManager, and dismisses the dialog.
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

public class WindUpDownDialog  extends Dialog implements android.view.View.OnClickListener  {
    private Context context;
    private Button sureBtn;

    DeviceDb device;
    /**
     * Current selection, 0 to 5 after setWindSpeedStatus, running from vertical_orso01 as 0 (Auto)
     * to vertical_orso06 as 5.
     */
    int intWindAngle;
    int mode;

    private RelativeLayout vertical_orso01,vertical_orso02,vertical_orso03;
    private RelativeLayout vertical_orso04,vertical_orso05,vertical_orso06;

    public WindUpDownDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wind_up_down);
        initView();
        // Called after initView, so the views are bound and intWindAngle holds the device's value.
        setWindRange(intWindAngle);
        vertical_orso01.setOnClickListener(this);
        vertical_orso02.setOnClickListener(this);
        vertical_orso03.setOnClickListener(this);
        vertical_orso04.setOnClickListener(this);
        vertical_orso05.setOnClickListener(this);
        vertical_orso06.setOnClickListener(this);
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
        vertical_orso01= (RelativeLayout) findViewById(R.id.vertical_orso01);
        vertical_orso02= (RelativeLayout) findViewById(R.id.vertical_orso02);
        vertical_orso03= (RelativeLayout) findViewById(R.id.vertical_orso03);
        vertical_orso04= (RelativeLayout) findViewById(R.id.vertical_orso04);
        vertical_orso05= (RelativeLayout) findViewById(R.id.vertical_orso05);
        vertical_orso06= (RelativeLayout) findViewById(R.id.vertical_orso06);
        sureBtn=(Button) findViewById(R.id.sureBtn);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Sizes the window to 99.8% of screen width and 99% of height, truncated by the int casts.
        // For example, a 720×1280 screen gives 718×1267.
        lp.width=(int)(dm.widthPixels*0.998);
        lp.height=(int)(dm.heightPixels*0.99);
        window.setAttributes(lp);
        intWindAngle=device.getWindUD();
        // Values over 5 become 0 here, while a negative value falls into the default branch of
        // setWindSpeedStatus and becomes 5. For example, 8 preselects the first tile and -1 the
        // last.
        if(intWindAngle>5){
            intWindAngle=0;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vertical_orso01:
                setWindRange(0);
                break;
            case R.id.vertical_orso02:
                setWindRange(1);
                break;
            case R.id.vertical_orso03:
                setWindRange(2);
                break;
            case R.id.vertical_orso04:
                setWindRange(3);
                break;
            case R.id.vertical_orso05:
                setWindRange(4);
                break;
            case R.id.vertical_orso06:
                setWindRange(5);
                break;

            // Confirm sends the chosen position as the swing (wipe) and closes the dialog.
            case R.id.sureBtn:
                // Stored on the DeviceDb passed in through setDev, so the caller's object holds
                // the new position after dismiss. The payload uses the same control name as the
                // left-right dialog.
                device.setWindUD(intWindAngle);
                CtrlDevModel model = new CtrlDevModel(device, context);
                ControllerManager.getInstance().excuteCtrl(model.getStrMsgTopic(), model.setWipe("com.dortatra.control.aircondition", intWindAngle));
                this.dismiss();
                break;
        }
    }


    /**
     * Thin wrapper shared by onCreate and the tile taps; setWindSpeedStatus does the work.
     */
    private void setWindRange(int WindRange){
        setWindSpeedStatus(WindRange);
    }
    /**
     * Clears all six tiles and the confirm button before lighting one, so exactly one tile stays
     * activated. Each call leaves intWindAngle matching that tile.
     */
    private void setWindSpeedStatus(int intWindAngle)
    {

        vertical_orso01.setActivated(false);
        vertical_orso02.setActivated(false);
        vertical_orso03.setActivated(false);
        vertical_orso04.setActivated(false);
        vertical_orso05.setActivated(false);
        vertical_orso06.setActivated(false);
        sureBtn.setActivated(false);
        switch (intWindAngle)
        {
            case 0://Auto
                vertical_orso01.setActivated(true);
                break;
            case 1:
                vertical_orso02.setActivated(true);
                break;
            case 2:
                vertical_orso03.setActivated(true);
                break;
            case 3:
                vertical_orso04.setActivated(true);
                break;
            case 4:
                vertical_orso05.setActivated(true);
                break;
            case 5:
                vertical_orso06.setActivated(true);
                break;
            default:
                vertical_orso06.setActivated(true);
                intWindAngle=5;
                break;
        }
        this.intWindAngle=intWindAngle;
    }

}
