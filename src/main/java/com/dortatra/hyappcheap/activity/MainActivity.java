/*
 * Hosts three bottom-tab pages in the single R.id.content container and switches between them by
 * hiding and showing fragments rather than replacing them, so each page keeps its views while off
 * screen. Tab selection lazily creates a page and passes it, with currentFragment, to
 * switchContent, which records what is on screen. Across recreation, pages are saved by key in
 * onSaveInstanceState and fetched back in onCreate before the home page is shown. The activity
 * listens on the default EventBus between onCreate and onDestroy, and a forced-offline event ends
 * the session and returns to LoginActivity.
 */
package com.dortatra.hyappcheap.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.DataManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.xutils.x;

public class MainActivity extends BaseActivity{
	private static final String TAG = "MainActivity";
	// 首页
	private static final int HOME = 0;
	// 盒子列表
	private static final int BOX = 1;
	// 我的
	private static final int ME = 2;
	/**
	 * Each page is null until its tab is first selected or it is restored from saved state; after
	 * that the same instance is reused, so its state survives tab switches.
	 */
	public NavigationController navigationController;
	public Fragment homePageFragement;
	public Fragment boxListFragement;
	public Fragment meFragement;

	PageBottomTabLayout tab;
	// 保存fragment状态的键
	private static final String BOXLIST_FRAGMENT_KEY = "boxlist_fragment_key";
	private static final String HOME_PAGE_FRAGEMENT_KEY = "home_page_fragment_key";
	private static final String ME_FRAGMENT_KEY = "me_fragment_key";
	private Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate: " );
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		x.view().inject(this);
		mContext = this;
		EventBus.getDefault().register(this);
		
		tab = (PageBottomTabLayout) findViewById(R.id.tabMenu);
		// Items are added in the order that gives indexes 0, 1 and 2, matching HOME, BOX and ME in
		// the switch below.
		navigationController = tab.custom()
                .addItem(newItem(R.drawable.tab_01_nor, R.drawable.tab_01_pre, "常用"))
                .addItem(newItem(R.drawable.tab_02_nor, R.drawable.tab_02_pre, "终端"))
                .addItem(newItem(R.drawable.tab_03_nor, R.drawable.tab_03_pre, "我的"))
                .build();
		
		//设置每个tab被选中的时候的监听
		navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener(){

			@Override
			public void onSelected(int index, int old ) {
				// For example, selecting the second tab gives index 1, creates BoxListFragment on
				// first use, and asks switchContent to hide whatever currentFragment holds and
				// show the box page.
				Fragment fragment = null;
				switch (index) {
				case HOME:
					if (homePageFragement == null) {
						homePageFragement = new HomePageFragment();
					}
					fragment = homePageFragement;
					break;
				case BOX:
					if (boxListFragement == null) {
						boxListFragement = new BoxListFragment();
					}
					fragment = boxListFragement;
					break;
				case ME:
					if (meFragement == null) {
						meFragement = new MeFragment();
					}
					fragment = meFragement;
					break;

				default:
					break;
				}
				switchContent(currentFragment, fragment);  
			}

			@Override
			public void onRepeat(int index) {
				
			}		
		});
		// 恢复各个fragment状态
		if (savedInstanceState != null ) {
			homePageFragement = getSupportFragmentManager().getFragment(savedInstanceState, HOME_PAGE_FRAGEMENT_KEY);
			boxListFragement = getSupportFragmentManager().getFragment(savedInstanceState, BOXLIST_FRAGMENT_KEY);
			meFragement = getSupportFragmentManager().getFragment(savedInstanceState, ME_FRAGMENT_KEY);
			FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
			if (boxListFragement != null) {
				restoreTransaction.hide(boxListFragement);
			}
			if (meFragement != null) {
				restoreTransaction.hide(meFragement);
			}
			restoreTransaction.commitAllowingStateLoss();
		}
		// On first launch, or when home was not added at the time state was saved, a fresh home
		// page is created and then added by switchContent.
		if (homePageFragement == null) {
			homePageFragement = new HomePageFragment();
		}
		// 显示首页fragemnt
		switchContent(null, homePageFragement);
		checkNeedPermission();
	}
	
	/**
	 * putFragment accepts only fragments attached to this manager, so each page is saved only when
	 * isAdded is true; pages never visited are left out and come back as null in onCreate.
	 */
	@Override  
    protected void onSaveInstanceState(Bundle outState) {  
        //判断fragment是否已被添加  
        if (homePageFragement != null && homePageFragement.isAdded()) {  
            //保存fragment状态  
            getSupportFragmentManager().putFragment(outState, HOME_PAGE_FRAGEMENT_KEY, homePageFragement);  
        }  
        if (boxListFragement != null && boxListFragement.isAdded()) {  
            //保存fragment状态  
            getSupportFragmentManager().putFragment(outState, BOXLIST_FRAGMENT_KEY, boxListFragement);  
        } 
        if (meFragement != null && meFragement.isAdded()) {  
            //保存fragment状态  
            getSupportFragmentManager().putFragment(outState, ME_FRAGMENT_KEY, meFragement);  
        } 
        
        super.onSaveInstanceState(outState);  
    }  
	
	/**
	 * The page currently on screen; switchContent compares against it so that choosing the page
	 * already shown commits nothing.
	 */
	private Fragment currentFragment;
	/**
	 * A page is added to the container the first time it is shown and only shown afterwards, with
	 * from hidden in the same transaction when it is given. commitAllowingStateLoss lets the
	 * switch go through even after state has been saved, at the cost of that change being lost if
	 * the activity is later restored.
	 */
	public void switchContent(Fragment from, Fragment to) {
		Log.e(TAG, "switchContent: from==："+ from + " , to==:" +to );
		if(currentFragment != to){
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(!to.isAdded()){//先判断是否被add过
			
                if(from == null){
                    transaction.add(R.id.content, to).commitAllowingStateLoss(); //add下一个到Activity中
                } else {
                    transaction.hide(from).add(R.id.content, to).commitAllowingStateLoss(); //隐藏当前的fragment，add下一个到Activity中
                }

            }else{
            	if(from == null){
            		transaction.show(to).commitAllowingStateLoss(); //显示下一个
            	} else {
            		transaction.hide(from).show(to).commitAllowingStateLoss(); //隐藏当前的fragment，显示下一个
            	}
			}
		}
	}

	/**
	 * Adds next on top of the container without hiding anything and without updating
	 * currentFragment; a plain commit throws if it runs after onSaveInstanceState.
	 */
	public void startFragment(Fragment next)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content, next);
		transaction.commit();
	}
	
	/**
	 * Replaces every fragment in the container with next, again outside the currentFragment
	 * bookkeeping that tab switching relies on.
	 */
	public void replaceFragment(Fragment next)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, next);
		transaction.commit();
	}

	/**
	 * Only the write permission is checked, but both storage permissions are requested together
	 * under request code 1.
	 */
	private void checkNeedPermission() {
		// 检查文件写入权限
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}
	}
	
	/**
	 * Builds one tab from its normal and selected icons; the label is gray when unselected and
	 * takes color_bottom_tab_name when selected.
	 */
	private BaseTabItem newItem(int drawable, int checkedDrawable, String text){
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.GRAY);
        normalItemView.setTextCheckedColor(getResources().getColor(R.color.color_bottom_tab_name));
        return normalItemView;
    }
	
    @Override
    protected void onDestroy() {
    	EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**描述：启动主界面
	 * @param context 
	 */
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}
	
	// 以下为EventBus消息处理
	/**
	 * 无权限及强制下线事件处理
	 */
	// This method will be called when a EventInfo is posted
	public void onEventMainThread(EventInfo event) {
		String eventType = event.getEventType();
		if (eventType == null) {
			return;
		}

		if (eventType.equals("no_operation_permission")) {
			Toast.makeText(mContext, "无权限执行此操作", Toast.LENGTH_SHORT).show();
		} else if (event.getEventType()
				.equals("force_offline_status")) {
			Toast.makeText(MainActivity.this, "当前用户已在别处登录，请重新登录", Toast.LENGTH_LONG)
					.show();
			PreferencesUtils.removeKey(mContext, "token"); 
			unSubAllMsg();
			DataManager.getInstance().clearAll();
			startActivity(new Intent(mContext,
					LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
	
	/**
	 * 取消订阅所有的盒子消息
	 */
	public void unSubAllMsg() {
		// Builds four topics per box plus one forceOffline topic, so two boxes give 9 topics. A
		// null or empty box list gives only the forceOffline topic.
		List<BoxInfo> dataList = BoxInfoDao.getInstance().getBoxInfoList();
		if(dataList == null){
			dataList = new ArrayList<BoxInfo>();
		}
		List<String> msgList = new ArrayList<String>();
		// For a box whose id is b1 this adds hc2/b1/devStatus, hc2/b1/notifyDataChange,
		// hc2/b1/heartbeat_Response and hc2/b1/countDownStatus.
		for (BoxInfo bi : dataList) {
			String devStatusTopic = "hc2/" + bi.getBoxId() + "/devStatus";
			String notifyDataTopic = "hc2/" + bi.getBoxId()
					+ "/notifyDataChange";
			String heartbeatRTopic = "hc2/" + bi.getBoxId()
					+ "/heartbeat_Response";
			String countDownTopic = "hc2/" + bi.getBoxId()
					+ "/countDownStatus";
			msgList.add(devStatusTopic);
			msgList.add(notifyDataTopic);
			msgList.add(heartbeatRTopic);
			msgList.add(countDownTopic);
		}
		// 添加强制下线消息
		msgList.add("hc2/forceOffline/"+PreferencesUtils.getString(mContext, "uniqueId"));
		
		String[] topics = new String[msgList.size()];
		topics = msgList.toArray(topics);
		HomyCloudService.getInstance().unSubcribleMsg(topics);
	}

}
