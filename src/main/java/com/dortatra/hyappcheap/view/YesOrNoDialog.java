/*
 * Presents a two-button confirm dialog using the confirm_dialog layout and reports which button
 * was tapped to an optional onDialogActionListener. onCreate binds the views, copies any stored
 * title and message into them, then wires the buttons, so setTitle and setMessage take effect only
 * if called before the first show. The buttons do not close the dialog; a listener that wants it
 * closed must call dismiss. A tap outside the dialog still cancels it.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class YesOrNoDialog extends Dialog {
    private TextView titleTV;
    private TextView message;
    private Button yes;
    private Button no;
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    /**
     * Checked on every tap, so a null listener makes both buttons do nothing, and a listener set
     * after show still receives clicks.
     */
    private onDialogActionListener onDialogActionListener;
    private int windSpeed;

    public YesOrNoDialog(Context context,int themeResId) {
        super(context,themeResId);
    }

    public void setOnDialogActionListener(onDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.confirm);
        no = (Button) findViewById(R.id.cancel);
    }

    private void initData() {
        // A string is applied only when it is non-null; otherwise the view keeps its layout text.
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogActionListener != null) {
                    onDialogActionListener.onConfirmClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogActionListener != null) {
                    onDialogActionListener.onCancelClick();
                }
            }
        });
    }




    /**
     * A String overload beside Dialog's setTitle(CharSequence). It only stores the text for
     * initData and does not change the window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }


    public interface onDialogActionListener {
        void onConfirmClick();

        void onCancelClick();
    }

}
