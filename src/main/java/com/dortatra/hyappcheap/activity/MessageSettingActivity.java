/*
 * Sets up a transparent, immersive status bar with dark icons, binds the views and titles the
 * toolbar. The back button's click goes through the normal back handling, which closes the screen.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息设置. Nothing in the app says what it sets, so it only shows its title and goes back.
 */
public class MessageSettingActivity extends Activity {
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before x.view().inject, which looks the @ViewInject fields up in
        // it.
        setContentView(R.layout.activity_message_setting);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        toolbarTitle.setText(R.string.ui_title_message_setting);
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }
}
