/*
 * Shows the About screen. After inflating the layout and binding the annotated views, it tints the
 * status bar, sets the title and shows a version string built from the installed package's version
 * code. It wires the privacy-policy row to open WebViewActivity and the user-agreement row to
 * CommonUtils.gotoBrowseUser. The toolbar back icon is bound by annotation to onBackClick.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.CommonUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AboutActivity extends Activity {
	private final static String TAG = AboutActivity.class.getSimpleName();
	@ViewInject(R.id.tvbarTitle)
	private TextView toolbarTitle;
	
	@ViewInject(R.id.versionTv)
	private TextView versionTv;


	@ViewInject(R.id.itemPrivate)
	private RelativeLayout itemPrivate;

	@ViewInject(R.id.item_user_agreement)
	private RelativeLayout itemUserAgreement;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must run after setContentView: it fills the @ViewInject fields and hooks up @Event
		// methods from the inflated layout, and the fields stay null until then.
		x.view().inject(this);
		StatusBarUtils.setImmersiveStatusBar(this, true);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
		
		toolbarTitle.setText(R.string.title_about);
		int version = getVersionCode();
		// Only the version code is read: code 4 shows "2.0.4", and a failed lookup returns 0,
		// shown as "2.0.0".
		versionTv.setText("2.0."+version);

		//隐私政策
		itemPrivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.startActivity(AboutActivity.this, WebViewActivity.class);
			}
		});

		//用户协议
		itemUserAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.gotoBrowseUser(AboutActivity.this);
			}
		});



	
	}

	@Event(value = R.id.toolbar_back_imgv)
	private void onBackClick(View v){
		onBackPressed();
	}
	
	/**
	 * Returns an empty string if the package lookup throws; otherwise the versionName from
	 * PackageInfo.
	 */
	private String getVersionName() {
        String versionName = "";
        try {

            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private int getVersionCode(){
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
