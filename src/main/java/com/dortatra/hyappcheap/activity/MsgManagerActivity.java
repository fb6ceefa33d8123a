package com.dortatra.hyappcheap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.utils.StatusBarUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The message screen: hosts RemindFragment. However it closes, it returns RESULT_OK, which tells
 * the home page the messages were seen (it hides its red dot).
 */
public class MsgManagerActivity extends BaseActivity {
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_manager);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        toolbarTitle.setText(R.string.ui_title_msg_manager);
        setResult(RESULT_OK);
        // After a re-creation the fragment manager has already put the saved fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msgFragmentLayout, new RemindFragment()).commit();
        }
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }
}
