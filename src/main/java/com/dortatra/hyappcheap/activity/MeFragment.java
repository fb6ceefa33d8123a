/*
 * Builds the account page: on view creation it fills the account, nickname and head picture from
 * preferences, sets a white immersive status bar, and registers a receiver that redraws the head
 * picture when action_picture_refresh is broadcast. Because MainActivity switches tabs by hide and
 * show, the status bar is reapplied in onHiddenChanged, while onResume refreshes the account text
 * and onActivityResult the nickname after editing. download saves a file with xUtils and, when it
 * finishes, posts the path through MyHandler so loadImage draws it. The receiver is unregistered
 * in onDestroyView.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.hyappcheap.utils.HeadPictureUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的界面Fragment
 */
@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment{
	
	@ViewInject(R.id.imgMe)
	private ImageView imgMe;
	@ViewInject(R.id.acNum)
	private TextView acNum;
	@ViewInject(R.id.AcName)
	private TextView AcName;
	@ViewInject(R.id.tvbarTitle)
	private TextView toolbarTitle;
	
	private Context mContext = null;
	private static final String TAG = "MeFragment";
	/**
	 * Created with the fragment, so it delivers to the looper of the thread that constructs the
	 * fragment; the download's onFinished queues the reload through it.
	 */
	private final MyHandler handler = new MyHandler(this);
	private static final int MSG_UPDATE_HEAD_ICON = 0;

	/**
	 * Holds the fragment only weakly so a pending message does not keep a discarded fragment
	 * alive; once it has been collected the message is dropped. Case 0 is MSG_UPDATE_HEAD_ICON,
	 * whose obj is the saved file path.
	 */
	private static class MyHandler extends Handler {  
        WeakReference<MeFragment> weakReference;  
  
        public MyHandler(MeFragment meFrgm) {  
            weakReference = new WeakReference<MeFragment>(meFrgm);  
        }  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            MeFragment meFrgm = weakReference.get();  
            if (meFrgm == null) {  
                return;  
            } else {  
            	switch (msg.what) {
				case 0:
					meFrgm.loadImage(msg.obj.toString());
					break;

				default:
					break;
				}
            }  
        }  
    }

	/**
	 * Reads head_picture when the refresh broadcast arrives and displays it only if it is non-null
	 * and non-empty, so a cleared value leaves the current image in place.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_picture_refresh".equals(action)) {
				String strUri = PreferencesUtils.getString(mContext, "head_picture");
				Log.e(TAG, "==strUri:" + strUri);
				if(strUri != null && !strUri.equals("")){
				    ImageLoader.getInstance().displayImage(strUri, imgMe);
				}
			}
		}
	};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		x.view().inject(getActivity());
		
		toolbarTitle.setVisibility(View.GONE);
		StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
		StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));

		registerBroadcast();
		// 设置账号
		String userName = PreferencesUtils.getString(mContext, "user_name");
		String tmpStr = "帐号:" + userName;
		acNum.setText(tmpStr);
		// 设置昵称
		Log.e(TAG, "=====nick_name:" + PreferencesUtils.getString(mContext, "nick_name"));
		AcName.setText(PreferencesUtils.getString(mContext, "nick_name"));
		
		// Universal Image Loader keeps its first configuration and ignores later init calls, so
		// whichever of this call and the one in loadImage runs first decides the cache settings.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(mContext))).build();
		ImageLoader.getInstance().init(config);
		// 设置头像
		String strUri = PreferencesUtils.getString(mContext, "head_picture");
		HeadPictureUtils.getInstance().displayFile(strUri, imgMe, getActivity());
	}
	
	public static Bitmap getLoacalBitmap(String url) {
         return HeadPictureUtils.getLoacalBitmap(url);
    }
	/**
	 * 加载本地文件地址图片
	 * @param toPath
	 */
	private void loadImage(String toPath)
	{
		// Reached through MyHandler after a download finishes; a null path leaves the current
		// image unchanged.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
		ImageLoader.getInstance().init(config);
		if(toPath != null){
			ImageLoader.getInstance().displayImage(toPath, imgMe);
		}
	}
	
	/**
	 * 下载文件
	 * @param url 服务器地址
	 * @param toPath 保存至本地的文件路径
	 */
	private void download(final String url, final String toPath) {
	    // 创建一个文件
	    File file = new File(toPath);
	    // A failure to pre-create the file is only printed; the download still starts and writes
	    // to toPath itself.
	    try {
	        file.createNewFile();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    RequestParams params = new RequestParams(url);
	    params.setSaveFilePath(toPath); 
	    params.setAutoRename(false);                 // 下载成功后不自动为文件命名
	    // With auto-resume on, a partly written file at toPath is continued rather than restarted,
	    // and auto-rename off keeps the exact path that is later handed to loadImage.
	    params.setAutoResume(true);                 // 自动断点续传
	    params.setExecutor(new PriorityExecutor(2, true));   // 自定义线程池
	    params.setCancelFast(true);  
	    x.http().get(params, new Callback.ProgressCallback<File>() {
	        @Override
	        public void onWaiting() {
	            System.out.println("等待下载onWaiting");
	        }
	        @Override
	        public void onStarted() {
	            System.out.println("开始开始下载");
	            Log.e(TAG, "开始开始下载");
	            // 任务开始执行时候
	        }
	        @Override
	        public void onLoading(long total, long current, boolean isDownloading) {
	            // 网络请求过程中，不断返回下载进度
	            System.out.println("真实长度" + total);
	            Log.e(TAG, "真实长度" + total);
	        }
	        @Override
	        public void onSuccess(File result) {
	            // 加载成功之后
	            System.out.print("下载成功.onSuccess");
	            Log.e(TAG, "下载成功.onSuccess");
	        }
	        @Override
	        public void onError(Throwable ex, boolean isOnCallback) {
	            // 加载失败
	            System.out.print("下载错误" + ex.getMessage());
	            Log.e(TAG, "下载错误" + ex.getMessage());
	        }
	        @Override
	        public void onCancelled(Callback.CancelledException cex) {
	            // 取消下载
	            System.out.print("取消下载.onCancelled");
	            Log.e(TAG, "取消下载.onCancelled");
	        }
	        @Override
	        public void onFinished() {
	            System.out.print("下载完成.onFinished");
	            Log.e(TAG, "下载完成.onFinished" + toPath);
	            Message msg = handler.obtainMessage(MSG_UPDATE_HEAD_ICON);
	            msg.obj = toPath;
	            handler.sendMessage(msg);
	        }
	    });
	} 
	
	/**
	 * Tab switches only hide and show this fragment, so onResume does not run then; reapplying the
	 * white immersive status bar here undoes what another tab may have set.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			StatusBarUtils.setImmersiveStatusBar(getActivity(), true);
			StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
			Log.e(TAG, "=onHiddenChanged=strUri:" + PreferencesUtils.getString(mContext, "head_picture"));
		}
	}
	
	/**
	 * Request code 103 ties this launch to the branch in onActivityResult that reloads the
	 * nickname.
	 */
	@Event(value = R.id.tvEditAccount)
	private void onEditAccountClick(View view)
	{
		Intent intent = new Intent(mContext, AccountActivity.class);
		startActivityForResult(intent, 103);
	}

	@Event(value = R.id.tvAbout)
	private void onAboutClick(View view)
	{
		CommonUtil.startActivity(mContext, AboutActivity.class);
	}
	
	@Event(value = R.id.tvMessageSet)
	private void onMessageClick(View view)
	{
		CommonUtil.startActivity(mContext, MessageSettingActivity.class);
	}

	/**
	 * Rereads user_name each time the fragment resumes so the account line reflects changes made
	 * in other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String userName = PreferencesUtils.getString(mContext, "user_name");
		String tmpStr = "帐号:" + userName;
		acNum.setText(tmpStr);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Setting mReceiver to null after unregistering stops a second pass from unregistering it
		// again; the head image is recycled only within that same first pass and only if a head
		// picture exists.
		if(mReceiver != null){
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		   if (HeadPictureUtils.hasHeadPicture()) {
			   HeadPictureUtils.getInstance().recycle(imgMe);
		   }
		}
	}
	
	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_picture_refresh");
		mContext.registerReceiver(mReceiver, filter);	
	}
	
	/**
	 * Only request 103 with RESULT_OK reloads nick_name; other results and request codes are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 103:
			if (Activity.RESULT_OK == resultCode) {
				AcName.setText(PreferencesUtils.getString(mContext, "nick_name"));
			}
			break;
		}
	}
}
