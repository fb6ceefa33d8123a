/*
 * Runs a dialog that adjusts a countdown in minutes, starting from curretMinutesLeft, in 30-minute
 * steps clamped to 0 to 720. onCreate sets the layout, wires the views and sizes the window, then
 * loads the starting value into the display. The minus, plus and reset controls change the working
 * value min and mark themselves as the active control. Confirm passes min to the PriorityListener
 * and closes, and quit closes without reporting. Whenever min is zero the display shows the
 * not-set text and hides the two labels for strSw.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class SetTimeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String strSw;

    private TextView tvNegativeOne,tvSetZero,tvAddHour,tvShowTime,tvvv1,tvSwitch;
    private Button  sureBtn,quitBtn,confirmbtn,cancelbtn;
    private PriorityListener listener;

    /**
     * The starting minute count passed in by the caller. 0 means no timer is set.
     */
    private long curretMinutesLeft ;

    /**
     * min is the working minute count edited by the buttons and reported on confirm.
     */
    int hour =0 ;
    int min =0 ;


    public SetTimeDialog(Context context,long curretMinutesLeft , String strSw, int theme, PriorityListener listener) {
        // theme is forwarded to Dialog as its style resource.
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.strSw =strSw;
        this.curretMinutesLeft = curretMinutesLeft;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_time);
        initView();
        setTime();
    }

    private void initView() {
        tvNegativeOne = (TextView)findViewById(R.id.tvNegativeOne);
        tvAddHour =(TextView)findViewById(R.id.tvAddHour);
        tvSetZero = (TextView)findViewById(R.id.tvSetZero);
        sureBtn = (Button)findViewById(R.id.sureBtn);
        quitBtn = (Button)findViewById(R.id.quitBtn);
        tvShowTime =(TextView)findViewById(R.id.tvShow); //x小时x分
        tvvv1 =(TextView)findViewById(R.id.tvvv1);
        tvSwitch =(TextView)findViewById(R.id.tvSwitch);


        //获取当前对话框窗口对象
        Window mWindow =getWindow();
        //获取该窗口属性
        WindowManager.LayoutParams params =mWindow.getAttributes();
        //获取屏幕像素尺寸
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Sizes the window to 99% of the screen width and height.
        double proportion =0.99;
        params.width =(int) (display.widthPixels *proportion);
        params.height = (int)(display.heightPixels *proportion);

        //设置好属性后注意设置Window属性
        mWindow.setAttributes(params);

        //设置定时时间初始时间
        if(min>30){
            min =min-30;
        }else{
            min =0;
        }

        Log.e("settimeDialog","min==: "+min);

        tvNegativeOne.setOnClickListener(this);
        tvAddHour.setOnClickListener(this);
        tvSetZero.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
    }

    private void setTime() {


        tvSetZero.setActivated(false);
        tvAddHour.setActivated(false);
        // The minus control starts as the active one.
        tvNegativeOne.setActivated(true);




        // A zero start shows the not-set text and hides both strSw labels.
        if(curretMinutesLeft == 0){
            tvShowTime.setText("未设置定时");
            tvSwitch.setText(strSw);
            tvvv1.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.GONE);
        }else{

            // The long is cast to int for the working value. 135 minutes shows as 2 hours 15
            // minutes.
            min = (int) curretMinutesLeft;
            int hour =(int) (curretMinutesLeft/60);
            int minute =(int) (curretMinutesLeft%60);
            tvShowTime.setText(hour+"小时"+minute+"分");
            tvSwitch.setText(strSw);
            tvvv1.setVisibility(View.VISIBLE);
            tvSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvNegativeOne :

                tvvv1.setVisibility(View.VISIBLE);
                tvSwitch.setVisibility(View.VISIBLE);

                // Steps down by 30 and floors at 0: 135 becomes 105, and 20 becomes 0. A value off
                // the 30-minute grid stays off it, so 45 becomes 15.
                if(min>30){
                    min =min-30;
                }else{
                    min =0;
                }

                Log.e("settimeDialog","min==: "+min);


                tvSetZero.setActivated(false);
                tvAddHour.setActivated(false);
                tvNegativeOne.setActivated(true);

                int showHour=min/60;
                int showMin=min%60;
                // Reaching zero switches back to the not-set display and hides the labels shown
                // above.
                if(showHour==0&&showMin==0){
                    tvShowTime.setText("未设置定时");
                    tvvv1.setVisibility(View.GONE);
                    tvSwitch.setVisibility(View.GONE);
                }else{
                    tvShowTime.setText(showHour+"小时"+showMin+"分");
                    tvvv1.setVisibility(View.VISIBLE);
                    tvSwitch.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tvAddHour :

                tvvv1.setVisibility(View.VISIBLE);
                tvSwitch.setVisibility(View.VISIBLE);
                // Steps up by 30 and caps at 720: 700 becomes 730, which is clamped to 720 and
                // shown as 12 hours 0 minutes.
                min =min+30;

                if(min>720){
                    min =720;
                }

                Log.e("settimeDialog","min==: "+min);


                tvNegativeOne.setActivated(false);
                tvSetZero.setActivated(false);
                tvAddHour.setActivated(true);

                int showhour=min/60;
                int showmin=min%60;

                tvShowTime.setText(showhour+"小时"+showmin+"分");

                break;
            case R.id.tvSetZero :

                // Clears the working value, so confirming afterwards reports 0.
                hour=0;
                min =0;
                tvNegativeOne.setActivated(false);
                tvAddHour.setActivated(false);
                tvSetZero.setActivated(true);

                tvShowTime.setText("未设置定时");
                tvvv1.setVisibility(View.GONE);
                tvSwitch.setVisibility(View.GONE);

                break;

            case R.id.sureBtn :
                long time =System.currentTimeMillis();

                // The listener is called without a null check and receives the working minutes,
                // including 0 after a reset.
                listener.setActivityTime(min);

                dismiss();
                break;

            case R.id.quitBtn :
                // Quitting discards the edits; the listener is not called.
                dismiss();

                break;
        }
    }



    /**
     * Receives the confirmed minute count, from 0 to 720 unless the starting value was larger and
     * left unchanged.
     */
    public interface PriorityListener {
        public void setActivityTime(int min);
    }
}
