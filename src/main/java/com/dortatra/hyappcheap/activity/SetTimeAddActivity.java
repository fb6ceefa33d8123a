/*
 * Lets the user create or edit one scheduled timer for the current device: power on or off, time
 * of day, repeat days, and for some device types temperature, mode and wind. onCreate builds the
 * option lists first, then popup menus that use them, then wires the listeners, then loads the
 * stored timer named by the "timeId" extra into the selector views. Saving builds a SetTimeInfo
 * from the views and writes it through SetTimeInfoDao. Deleting broadcasts a removal request and
 * removes the local row only when an EventBus EventInfo reports success. mTimerId is shared by all
 * of these: it is 0 until a stored timer is loaded or a save assigns a new id.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.entity.SelectItem;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.utils.DateUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtil;
import com.dortatra.hyappcheap.view.PopMenuView;
import com.dortatra.hyappcheap.view.SelectItemView;
import com.dortatra.hyappcheap.view.SelectTempItemView;
import com.dortatra.hyappcheap.view.SelectTimeView;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.SetTimeInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetTimeAddActivity extends Activity {
	private static final String TAG = SetTimeAddActivity.class.getSimpleName();

	@ViewInject(R.id.setTimeListView)
	private ListView setTimeListView;
	@ViewInject(R.id.switchSelectItem)
	private SelectItemView switchSelectItem;
	@ViewInject(R.id.modeSelectItem)
	private SelectItemView modeSelectItem;
	@ViewInject(R.id.windSelectItem)
	private SelectItemView windSelectItem;
	@ViewInject(R.id.repeatSelectItem)
	private SelectItemView repeatSelectItem;
	@ViewInject(R.id.blackBackLayout)
	private View blackBackLayout;
	@ViewInject(R.id.delBtn)
	private Button delBtn;
	@ViewInject(R.id.timeSelectItem)
	private SelectTimeView timeSelectItem;
	@ViewInject(R.id.tempSelectItem)
	private SelectTempItemView tempSelectItem;

	/**
	 * One popup menu per selector; each one writes the user's choice back into its matching select
	 * item view.
	 */
	private PopMenuView switchPopMenu, modePopMenu, windPopMenu,
			repeatPopMenu;
	private Context mContext = null;
	/**
	 * Option lists whose value strings are later parsed to ints on save or matched against stored
	 * ints on load.
	 */
	private List<SelectItem> listSwitch = null;
	private List<SelectItem> listMode = null;
	private List<SelectItem> listWind = null;
	private List<SelectItem> listDay = null;
	@ViewInject(R.id.tvClear)
	private TextView saveBtn;
	@ViewInject(R.id.tvbarTitle)
	private TextView toolbarTitle;
	private SysApplication mApplication = null;
	@ViewInject(R.id.progressLayout)
	private LinearLayout progressLayout;
	/**
	 * Id of the timer being edited; 0 means add mode, and the first save replaces it with
	 * DateUtils.newId().
	 */
	private long mTimerId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mApplication = (SysApplication) getApplication();
		setContentView(R.layout.activity_set_time_add);
		// Fills every @ViewInject field and binds the @Event handlers; it must follow
		// setContentView, and every view access below depends on it.
		x.view().inject(this);	
		StatusBarUtil.setImmersiveStatusBar(this, true);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
		// Registration is what lets onEventMainThread receive delete results; it is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		mContext = this;
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText(R.string.btn_save);
		// The lists must exist before initPopMenu hands them to setDataList, which is why these
		// calls come first.
		initModeList();
		initSwitchList();
		initWindList();
		initDayList();
		if (getIntent() != null) {
			// A missing extra yields 0, which hides the delete button and makes save create a new
			// id.
			mTimerId = getIntent().getLongExtra("timeId", 0);
		}
		initPopMenu();
		initControl();
		initData(mTimerId);

	}
	private void initPopMenu(){
		switchPopMenu = new PopMenuView(this);
		modePopMenu = new PopMenuView(this);
		windPopMenu = new PopMenuView(this);
		repeatPopMenu = new PopMenuView(this);
		switchPopMenu.setTitle("开关机");
		modePopMenu.setTitle("模式");
		windPopMenu.setTitle("风力");
		repeatPopMenu.setTitle("重复");
		// Optional rows start hidden, and only the device-type switch below shows them again.
		tempSelectItem.setVisibility(View.GONE);
		modeSelectItem.setVisibility(View.GONE);
		windSelectItem.setVisibility(View.GONE);
		//根据设备类型显示对应设置
		int devType = mApplication.getDevType();
		// Type 1050 shows temperature, mode and wind; type 1060 shows temperature only; any other
		// type keeps just switch, time and repeat.
		switch (devType) {
			case 1050:
				tempSelectItem.setVisibility(View.VISIBLE);
				modeSelectItem.setVisibility(View.VISIBLE);
				windSelectItem.setVisibility(View.VISIBLE);
				break;
			case 1060:
				tempSelectItem.setVisibility(View.VISIBLE);
				break;
		}

		switchPopMenu.setDataList(listSwitch);
		modePopMenu.setDataList(listMode);		
		windPopMenu.setDataList(listWind);
		repeatPopMenu.setDataList(listDay);
		
		// Only the repeat menu is multi-select, so it reports through onMenuOkClick with a list,
		// while the others report single picks through onMenuClick.
		switchPopMenu.setMultiSelect(false);
		modePopMenu.setMultiSelect(false);
		windPopMenu.setMultiSelect(false);
		repeatPopMenu.setMultiSelect(true);
	}

	//返回
	@Event(R.id.ibBack)
	private void onBackClick(View view) {
		this.onBackPressed();
	}

	//保存
	@Event(R.id.tvClear)
	private void onSaveClick(View view) {
		// Each field comes from the current selector state. Mode and wind are parsed even when
		// their rows are hidden; initData has given them the value "1", so the parse has a number
		// to read.
		SetTimeInfo setTimeInfo = new SetTimeInfo();
		// A new timer gets its id on the first save, and the id stays in mTimerId afterwards.
		if (mTimerId == 0)
			mTimerId = DateUtils.newId();
		setTimeInfo.setTimerId(mTimerId);
		setTimeInfo.setSw(Integer.parseInt(switchSelectItem.getSelectValue()));
		setTimeInfo.setTime(timeSelectItem.getDateTime());
		setTimeInfo.setWeekday(repeatSelectItem.getSelectValue());
		// Every saved timer is stored enabled.
		setTimeInfo.setEnable(1);//默认启用
		setTimeInfo.setDevType(mApplication.getDevType());
		setTimeInfo.setDevId(mApplication.getDeviceId_2());
		setTimeInfo.setTemperature(tempSelectItem.getTemperature());
		setTimeInfo.setMode(Integer.parseInt(modeSelectItem.getSelectValue()));
		setTimeInfo.setWind(Integer.parseInt(windSelectItem.getSelectValue()));
		SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
		// add is called for both new and existing ids. On success the dialog is shown and the
		// screen closes; on failure the user stays here.
		if (setTimeInfoDao.add(setTimeInfo)) {
			CommonUtil.showDialog(mContext, R.string.save_sucess);
			this.onBackPressed();
		} else {
			CommonUtil.showDialog(mContext, R.string.save_fail);
		}
	}

	//删除
	@Event(R.id.delBtn)
	private void onDeleteSetTimeInfo(View view) {
		//设置确定框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.propmt_title);
		builder.setMessage(getResources().getString(R.string.confirm_delete_time_setinfo))
				.setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteSetTimeInfo();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * While the progress overlay is visible the save button is disabled, so a second action cannot
	 * start while a delete request is pending.
	 */
	private void showProgressBar(boolean isShow) {
		if (isShow) {
			progressLayout.setVisibility(View.VISIBLE);
			saveBtn.setEnabled(false);
		} else {
			progressLayout.setVisibility(View.GONE);
			saveBtn.setEnabled(true);
		}
	}

	/**
	 * Defaults are applied first and then overwritten field by field from the stored record; when
	 * the lookup returns null the defaults remain.
	 */
	private void initData(long timerId) {
		SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
		SetTimeInfo setTimeInfo = setTimeInfoDao.getSetTimeInfoByTimeId(timerId);
		switchSelectItem.setSelectItem(getResources().getString(R.string.switch_open), "1");
		modeSelectItem.setSelectItem("制冷", "1");//默认制冷
		windSelectItem.setSelectItem("低风", "1");//默认低风
		repeatSelectItem.setSelectItem(getResources().getString(R.string.every_day),
				"0,1,2,3,4,5,6");
		if (setTimeInfo != null) {
			// Any stored switch value other than 0 is displayed as on.
			if (0 == setTimeInfo.getSw()) {
				switchSelectItem.setSelectItem(getResources()
						.getString(R.string.switch_close), "0");
			} else {
				switchSelectItem.setSelectItem(getResources()
						.getString(R.string.switch_open), "1");
			}
			// Temperature is restored for both types 1050 and 1060, but mode and wind only for
			// 1050, matching the rows initPopMenu shows.
			if (setTimeInfo.getDevType() == 1050
					|| setTimeInfo.getDevType() == 1060) {
				tempSelectItem.setTemperature(setTimeInfo.getTemperature());
				if (setTimeInfo.getDevType() == 1050) {
					// The stored int is matched against each parsed option value. For example, a
					// stored mode of 0 selects the item with value "0". When nothing matches, the
					// default item stays selected.
					for (SelectItem selItem : listMode) {
						HyLogger.d(TAG, "selectvalue:" + selItem.getSelectValue()
								+ "==getMode:" + setTimeInfo.getMode());
						if (Integer.parseInt(selItem.getSelectValue()) ==
								setTimeInfo.getMode()) {
							modeSelectItem.setSelectItem(selItem.getSelectText(),
									selItem.getSelectValue());
							break;
						}
					}
					for (SelectItem selItem : listWind) {
						HyLogger.d(TAG, "selectvalue:" + selItem.getSelectValue()
								+ "==getWind:" + setTimeInfo.getWind());
						if (Integer.parseInt(selItem.getSelectValue()) ==
								setTimeInfo.getWind()) {
							windSelectItem.setSelectItem(selItem.getSelectText(),
									selItem.getSelectValue());
							break;
						}
					}
				}
			}
			// The stored weekday string is kept unchanged as the value, and getDayText builds its
			// display label.
			repeatSelectItem.setSelectItem(getDayText(setTimeInfo.getWeekday()),
					setTimeInfo.getWeekday());
			// Only the hour and minute are taken from the stored milliseconds, read in the default
			// time zone of Calendar.getInstance.
			long time = setTimeInfo.getTime();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			timeSelectItem.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			timeSelectItem.setMinute(calendar.get(Calendar.MINUTE));
		}
		// Binds each menu to the view it edits; the item click listeners bind them again before
		// each show.
		switchPopMenu.setSelectItemView(switchSelectItem);
		modePopMenu.setSelectItemView(modeSelectItem);
		repeatPopMenu.setSelectItemView(repeatSelectItem);
		windPopMenu.setSelectItemView(windSelectItem);
	}

	/**
	 * Sets the title, hides delete in add mode, and attaches the result, dismiss and open
	 * listeners for all four menus.
	 */
	private void initControl() {
		toolbarTitle.setText(R.string.title_edit_set_time);
		switchPopMenu.setTitle("开关机");
		modePopMenu.setTitle("模式");
		windPopMenu.setTitle("风力");
		repeatPopMenu.setTitle("重复");
		if (mTimerId == 0) {
			delBtn.setVisibility(View.GONE);
		}
		//获得 switchPopMenu返回选择项
		switchPopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
			@Override
			public void onMenuOkClick(List<SelectItem> SelectList) {
			}

			@Override
			public void onMenuClick(String SelectText, String SelectValue,
									boolean isMultiSelect) {
				// Single-select menus copy the chosen value and text straight into the view, and
				// onSaveClick later reads that value.
				switchSelectItem.setSelectValue(SelectValue);
				switchSelectItem.setSelectText(SelectText);
			}

			@Override
			public void onMenuCancelClick() {
			}
		});

		//当switchPopmenu 消失时执行
		switchPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Hides the dim overlay that the item click listener showed when this menu opened.
				blackBackLayout.setVisibility(View.GONE);
			}
		});

		//获得 modePopmenu选择的返回参数
		modePopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
			@Override
			public void onMenuOkClick(List<SelectItem> SelectList) {
			}

			@Override
			public void onMenuClick(String SelectText, String SelectValue,
									boolean isMultiSelect) {
				modeSelectItem.setSelectValue(SelectValue);
				modeSelectItem.setSelectText(SelectText);
			}

			@Override
			public void onMenuCancelClick() {
			}
		});

		modePopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				blackBackLayout.setVisibility(View.GONE);
			}
		});

		//设置windPopMenu的返回参数
		windPopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
			@Override
			public void onMenuOkClick(List<SelectItem> SelectList) {
			}

			@Override
			public void onMenuClick(String SelectText, String SelectValue,
									boolean isMultiSelect) {
				windSelectItem.setSelectValue(SelectValue);
				windSelectItem.setSelectText(SelectText);

			}

			@Override
			public void onMenuCancelClick() {
			}
		});

		windPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				blackBackLayout.setVisibility(View.GONE);
			}
		});

		//设置repeatPopMenu 返回参数，以便提交保存
		repeatPopMenu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
			@Override
			public void onMenuOkClick(List<SelectItem> SelectList) {
				// Seven picks collapse into the every-day label and the value "0,1,2,3,4,5,6", the
				// same string getDayText and initData treat as every day. Otherwise labels are
				// joined with spaces and values with commas in list order; for example, picks "1"
				// and "3" give the value "1,3".
				if (SelectList.size() == 7) {
					repeatSelectItem.setSelectText(getResources().getString(
							R.string.every_day));
					repeatSelectItem.setSelectValue("0,1,2,3,4,5,6");
				} else {
					StringBuilder selectText = new StringBuilder();
					StringBuilder selectValue = new StringBuilder();
					for (int i = 0; i < SelectList.size(); i++) {
						selectText.append(DateUtils.getDayText(mContext,Integer.
								parseInt(SelectList.get(i).getSelectValue()))+ " ");
						// Only the first value is written without a leading comma, so the result
						// never starts with a comma.
						if (i == 0)
							selectValue.append(SelectList.get(i).getSelectValue());
						else
							selectValue
									.append("," + SelectList.get(i).getSelectValue());
					}
					// An empty selection leaves the text blank, so the never label is shown and an
					// empty value is stored.
					if (selectText.toString().trim().length() > 0) {
						repeatSelectItem.setSelectText(selectText.toString());
					} else {
						repeatSelectItem.setSelectText(getResources().getString(
								R.string.nerver));
					}
					repeatSelectItem.setSelectValue(selectValue.toString());
				}
			}

			@Override
			public void onMenuClick(String SelectText, String SelectValue,
									boolean isMultiSelect) {
			}

			@Override
			public void onMenuCancelClick() {
			}
		});

		repeatPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				blackBackLayout.setVisibility(View.GONE);
			}
		});

		switchSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
			@Override
			public void onItemClick(View mView) {
				// The overlay is shown before the menu pops up from the bottom, and the menu's
				// dismiss listener hides it again.
				blackBackLayout.setVisibility(View.VISIBLE);
				switchPopMenu.setSelectItemView(switchSelectItem);
				switchPopMenu.showAtLocation(switchSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		modeSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
			@Override
			public void onItemClick(View mView) {
				blackBackLayout.setVisibility(View.VISIBLE);
				modePopMenu.setSelectItemView(modeSelectItem);
				modePopMenu.showAtLocation(modeSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		windSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
			@Override
			public void onItemClick(View mView) {
				blackBackLayout.setVisibility(View.VISIBLE);
				windPopMenu.setSelectItemView(windSelectItem);
				windPopMenu.showAtLocation(windSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		repeatSelectItem.setOnItemListenner(new SelectItemView.OnItemListenner() {
			@Override
			public void onItemClick(View mView) {
				blackBackLayout.setVisibility(View.VISIBLE);
				repeatPopMenu.setSelectItemView(repeatSelectItem);
				repeatPopMenu.showAtLocation(repeatSelectItem, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	//删除
	private void deleteSetTimeInfo() {
		// Disables save and sends the removal broadcast. Its action string is the same event type
		// that onEventMainThread checks, and the local row is deleted only when that success event
		// arrives. PhysicalId is forwarded from the launching intent.
		showProgressBar(true);
		Intent intent = new Intent("com.dortatra.timer.remove");
		intent.putExtra("timeId", mTimerId);
		intent.putExtra("boxId", mApplication.getBoxId());
		intent.putExtra("PhysicalId", getIntent().getStringExtra("PhysicalId"));
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/* 初始化开关机列表 */
	private void initSwitchList() {
		// The value "1" means on and "0" means off; it is parsed on save and compared with getSw
		// on load.
		listSwitch = new ArrayList<SelectItem>();
		SelectItem mSelectItem = new SelectItem();
		mSelectItem.setSelectText("开机");
		mSelectItem.setSelectValue("1");
		mSelectItem.setSelected(false);
		listSwitch.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("关机");
		mSelectItem.setSelectValue("0");
		mSelectItem.setSelected(false);
		listSwitch.add(mSelectItem);
	}

	/* 初始化模式列表 */
	private void initModeList() {
		// Values are not in list order; "1" comes first, and that is also the default used by
		// initData.
		listMode = new ArrayList<SelectItem>();
		SelectItem mSelectItem = new SelectItem();
		mSelectItem.setSelectText("制冷");
		mSelectItem.setSelectValue("1");
		mSelectItem.setSelected(false);
		listMode.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("制热");
		mSelectItem.setSelectValue("0");
		mSelectItem.setSelected(false);
		listMode.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("吹风");
		mSelectItem.setSelectValue("2");
		mSelectItem.setSelected(false);
		listMode.add(mSelectItem);
	}

	/* 初始化风力列表 */
	private void initWindList() {
		// Wind values run from 0 to 3, and "1" is the default set by initData.
		listWind = new ArrayList<SelectItem>();
		SelectItem mSelectItem = new SelectItem();
		mSelectItem.setSelectText("自动");
		mSelectItem.setSelectValue("0");
		mSelectItem.setSelected(false);
		listWind.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("低风");
		mSelectItem.setSelectValue("1");
		mSelectItem.setSelected(false);
		listWind.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("中风");
		mSelectItem.setSelectValue("2");
		mSelectItem.setSelected(false);
		listWind.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText("高风");
		mSelectItem.setSelectValue("3");
		mSelectItem.setSelected(false);
		listWind.add(mSelectItem);
	}

	/* 初始化日期列表 */
	private void initDayList() {
		// Values 0 to 6 are the day numbers that make up the weekday strings read by getDayText.
		listDay = new ArrayList<SelectItem>();
		SelectItem mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_0));
		mSelectItem.setSelectValue("0");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_1));
		mSelectItem.setSelectValue("1");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_2));
		mSelectItem.setSelectValue("2");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_3));
		mSelectItem.setSelectValue("3");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_4));
		mSelectItem.setSelectValue("4");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_5));
		mSelectItem.setSelectValue("5");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
		mSelectItem = new SelectItem();
		mSelectItem.setSelectText(getResources().getString(R.string.week_6));
		mSelectItem.setSelectValue("6");
		mSelectItem.setSelected(false);
		listDay.add(mSelectItem);
	}

	/**
	 * 获取重复周期字符串
	 */
	private String getDayText(String strDays) {
		// Null or empty gives the never label, and the exact string "0,1,2,3,4,5,6" gives every
		// day. Any other string is split on commas and each part is parsed; for example, "1,3"
		// gives week_1, a space, week_3 and a trailing space. Numbers outside 0 to 6 add nothing,
		// and a non-numeric part throws NumberFormatException.
		if (strDays == null || strDays.length() == 0) {
			return getResources().getString(R.string.nerver);
		} else if (strDays.equals("0,1,2,3,4,5,6")) {
			return getResources().getString(R.string.every_day);
		}

		String[] dayArray = strDays.split(",");
		StringBuilder daySb = new StringBuilder();
		Resources res = getResources();
		for (int i = 0; i < dayArray.length; i++) {
			switch (Integer.parseInt(dayArray[i])) {
				case 0:
					daySb.append(res.getString(R.string.week_0) + " ");
					break;
				case 1:
					daySb.append(res.getString(R.string.week_1) + " ");
					break;
				case 2:
					daySb.append(res.getString(R.string.week_2) + " ");
					break;
				case 3:
					daySb.append(res.getString(R.string.week_3) + " ");
					break;
				case 4:
					daySb.append(res.getString(R.string.week_4) + " ");
					break;
				case 5:
					daySb.append(res.getString(R.string.week_5) + " ");
					break;
				case 6:
					daySb.append(res.getString(R.string.week_6) + " ");
					break;
			}
		}
		return daySb.toString();
	}
	/**
	 * EventBus calls this on the main thread for each posted EventInfo. Any event that has a type
	 * hides the progress overlay, including types not handled below. On removal success the local
	 * row for mTimerId is deleted and the screen closes; on failure the screen stays open.
	 */
	public void onEventMainThread(EventInfo event) {
		// 处理特定事件
		HyLogger.e(TAG, "==onEventMainThread=");
		if (event.getEventType() == null)
			return;
		showProgressBar(false);
		if (event.getEventType().equals("com.dortatra.timer.remove")) {
			if (event.isSuccessed()) {
				SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
				setTimeInfoDao.deleteByTimerId(mTimerId);
				CommonUtil.showDialog(mContext, "删除成功!");
				this.onBackPressed();
			} else {
				CommonUtil.showDialog(mContext, "删除失败!");
			}
		}else if(event.getEventType().equals("send_http_timer_remove_error")){
			CommonUtil.showDialog(mContext, "网络失败!");
		}
	}
}
