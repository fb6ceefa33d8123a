/*
 * Builds the dialog content from a layout with four TextViews and fills them with the texts that
 * the constructor only stores until onCreate. The click handlers read clickInterface when a click
 * happens, not when they are attached. So setClickListener takes effect whether it is called
 * before or after show. With no listener set, the buttons do nothing.
 */
package com.dortatra.hyappcheap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

/**
 * The privacy-terms prompt. The agree button calls doCofirm and the decline text calls doCancel;
 * neither closes the dialog itself. Spans in the message (e.g. a ClickableSpan) are live.
 */
public class PrivacyDialog extends Dialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    /**
     * Null until setClickListener is called. Each click checks it before calling it.
     */
    private ClickInterface clickInterface;

    public PrivacyDialog(Context context, CharSequence title, CharSequence message,
                         CharSequence confirmText, CharSequence cancelText) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, not in the constructor, so the caller can still call requestWindowFeature.
        setContentView(R.layout.dialog_privacy);
        // Each of these ids must exist in dialog_privacy, or the setText calls below throw a
        // NullPointerException.
        TextView tvTitle = (TextView) findViewById(R.id.privacyTitle);
        TextView tvMessage = (TextView) findViewById(R.id.privacyMessage);
        TextView tvConfirm = (TextView) findViewById(R.id.privacyConfirm);
        TextView tvCancel = (TextView) findViewById(R.id.privacyCancel);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // Without this movement method, the TextView does not pass taps on to the spans in the
        // message.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.doCofirm();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.doCancel();
                }
            }
        });
    }

    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * Callback for the two buttons. The implementer decides whether and when to dismiss the
     * dialog.
     */
    public interface ClickInterface {
        void doCofirm();

        void doCancel();
    }
}
