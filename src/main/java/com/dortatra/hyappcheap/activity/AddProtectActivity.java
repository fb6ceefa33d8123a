/*
 * Shows the add-protection screen: views are injected by xUtils, the status bar is styled, the
 * title and save text are set, and the back arrow calls onBackPressed.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddProtectActivity extends Activity {

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.fatherViewAddProList)
    private LinearLayout fatherViewAddProList;
    @ViewInject(R.id.tvClear)
    private TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_protect);
        // Injection comes before the title and save text are set, since those fields are null
        // until then.
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        toolbarTitle.setText(R.string.add_protect);
        tvSave.setText(R.string.btn_save);
        tvSave.setVisibility(View.VISIBLE);
    }

    /**
     * xUtils binds this private method to the view id during x.view().inject(this) in onCreate.
     */
    @Event(R.id.backBtnToolBar)//标题栏返回按钮
    private void onBackClick(View view) {
        onBackPressed();
    }
    /**
     * 保存布防设置
     */
    @Event(R.id.tvClear)
    private void onSaveClick(View view) {
    }
}
