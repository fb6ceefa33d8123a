/*
 * Shows one stored message chosen by the int extra "id": onCreate reads the id and initData fills
 * the title, content and creation time from MessageInfoDao. The delete action asks for
 * confirmation, then removes the message with that same id and returns to the previous screen.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.utils.DateUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.dao.MessageInfoDao;
import com.dortatra.smartutils.entity.MessageInfo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageDetailActivity extends Activity{
	
	private static final String TAG = "MessageDetailActivity";
	
	@ViewInject(R.id.msgTitleTv)
	private TextView msgTitleTv;
	
	@ViewInject(R.id.msgContentTv)
	private TextView msgContentTv;
	
	@ViewInject(R.id.tvbarTitle)
	private TextView tvbarTitle;
	
	@ViewInject(R.id.tvClear)
	private TextView tvClear;
	
	@ViewInject(R.id.createDateTv)
	private TextView createDateTv;
	
	private SysApplication mApplication = null;
	private Context mContext = null;
	/**
	 * Taken from the "id" extra; Bundle.getInt yields 0 when the key is absent, and the field
	 * keeps its default 0 when the intent has no extras at all, in which case no data is loaded.
	 */
	private int mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		x.view().inject(this);
		mContext = this;
		
		StatusBarUtils.setImmersiveStatusBar(MessageDetailActivity.this, true);
		StatusBarUtils.setStatusBarColor(MessageDetailActivity.this, mContext.getResources().getColor(R.color.white));
		
		tvClear.setVisibility(View.VISIBLE);
		tvbarTitle.setText(R.string.message_detail);
		
		mApplication = (SysApplication) getApplication();
		if (getIntent() != null) {
			Bundle bd = getIntent().getExtras();
			if (bd != null) {
				mId = bd.getInt("id");
				initData(mId);
			}
		}
	}
	
	private void initData(int id){
		MessageInfoDao mSource = new MessageInfoDao(mContext);
		MessageInfo info = mSource.getMessageById(id);
		// An unknown id leaves every field blank; title and content are set only when non-null,
		// while the creation time is formatted whenever a message is found.
		if(info != null){
			if (info.getTitle() != null) {
				msgTitleTv.setText(info.getTitle().toString());
			}
			if (info.getContent() != null) {
				msgContentTv.setText(info.getContent().toString());
			}
			createDateTv.setText(DateUtils.longToDateString(info.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		}
	}
	
	@Event(value = R.id.layBack)
	private void backOnClick(View view)
	{
		onBackPressed();
	}
	
	@Event(value = R.id.layDelMsg)
	private void delOnClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.propmt_title);
		// The dialog is not cancelable, so back or an outside touch do not close it; only OK or
		// Cancel do.
		builder.setMessage(mContext.getResources().getString(R.string.confirm_delete_message)).setCancelable(
				false).setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						MessageInfoDao mSource = new MessageInfoDao(mContext);
						// On success the result dialog is shown and the screen closes through
						// onBackPressed; on any exception the failure dialog is shown and the
						// screen stays open with the message still displayed.
						try {
							mSource.deleteMessageById(mId);
							CommonUtil.showDialog(mContext,
									R.string.delete_success);
							dialog.dismiss();
							onBackPressed();
						} catch (Exception e) {
							e.printStackTrace();
							CommonUtil.showDialog(mContext,
									R.string.delete_fail);
							dialog.dismiss();
						}
					}
				}).setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
