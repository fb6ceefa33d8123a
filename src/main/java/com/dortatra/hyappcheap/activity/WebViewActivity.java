package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the privacy policy in a WebView. Callers start it with no extras or with "yinsi" = 3;
 * both mean the privacy policy. It needs no login and no services.
 */
public class WebViewActivity extends Activity {
    /**
     * The same page CommonUtils.gotoBrowsePrivacy opens in the browser.
     */
    private static final String PRIVACY_URL = "http://vendor.example/agreement/privacy.html";

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        toolbarTitle.setText(R.string.ui_title_privacy);
        // Links stay inside this view instead of opening the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PRIVACY_URL);
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }
}
