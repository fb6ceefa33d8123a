/*
 * Shows a confirm/cancel dialog built from the confirm_dialog layout and passes button taps to an
 * optional onDialogActionListener. The setters only store the title and message in fields.
 * onCreate copies them into the views once, so they must be set before the dialog is first shown;
 * later calls change only the fields. Neither button dismisses the dialog, so the listener has to
 * call dismiss if it wants it closed.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class ShowChoosePicDialog extends Dialog {
    private TextView titleTV;
    private TextView message;
    private Button yes;
    private Button no;
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    /**
     * Read at tap time rather than at creation, so the listener can be attached before or after
     * show; while it is null, taps do nothing.
     */
    private onDialogActionListener onDialogActionListener;
    private int windSpeed;

    public ShowChoosePicDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    public void setOnDialogActionListener(ShowChoosePicDialog.onDialogActionListener onDialogActionListener) {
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
        // Each string is applied only when non-null, so a view whose string was never supplied
        // keeps the text from the layout XML.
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
     * This overloads Dialog's setTitle(CharSequence) rather than overriding it, so a caller
     * holding a CharSequence reaches the platform method, not this field.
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
