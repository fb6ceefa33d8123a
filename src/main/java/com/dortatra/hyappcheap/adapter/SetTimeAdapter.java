/*
 * Backs the timer list with one row per SetTimeInfo. Each row shows the switch action, the hour
 * and minute of the stored time, the repeat days, and an enable toggle. Rows are recycled through
 * a ViewHolder kept in the view tag, so every field is rewritten on each getView. Tapping a row
 * opens SetTimeAddActivity with the host activity's device fields. Flipping the toggle writes the
 * new enabled state straight to SetTimeInfoDao.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.activity.SetTimeAddActivity;
import com.dortatra.hyappcheap.activity.SetTimeListActivity;
import com.dortatra.hyappcheap.utils.DateUtils;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SetTimeInfo;
import com.dortatra.util.CommonUtils;

import java.util.Calendar;
import java.util.List;

public class SetTimeAdapter extends BaseAdapter {

	private static final String TAG = Scene.class.getSimpleName();

	private Context mContext;
	/**
	 * -1 marks no selected row; setSelectIndex changes it, and the change shows only when rows are
	 * next drawn.
	 */
	private int selectIndex = -1;
	private LayoutInflater mInflater;
	private List<SetTimeInfo> dataList = null;
	private Resources res = null;

	public SetTimeAdapter(Context context, List<SetTimeInfo> list) {
		super();
		mContext = context;
		dataList = list;
		res = mContext.getResources();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row of a null list.
		if (dataList == null) return 0;
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		if (dataList == null) return null;
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, not the timer id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SetTimeInfo setTimeInfo = dataList.get(position);
		ViewHolder holder;
		// A fresh view is inflated and its children looked up once; recycled views reuse the
		// holder from their tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.set_time_list_item, null);
			holder.setTimeItem = (LinearLayout) convertView.findViewById(R.id.setTimeItem);
			holder.tvDeviceConfig = (TextView) convertView.findViewById(R.id.tvDeviceConfig);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.switchStatus = (ToggleButton) convertView.findViewById(R.id.switchStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set in both branches because a recycled view keeps the selected state of its previous
		// row.
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}

		StringBuilder strDeviceConfig = new StringBuilder();
		// A switch value of 0 shows the close text; any other value shows the open text.
		if (setTimeInfo.getSw() == 0)
			strDeviceConfig.append(res.getString(R.string.switch_close));
		else
			strDeviceConfig.append(res.getString(R.string.switch_open));

		holder.tvDeviceConfig.setText(strDeviceConfig);

		Calendar calendar = Calendar.getInstance();
		// The time is read as epoch milliseconds, and hour and minute are taken in the device's
		// default time zone.
		calendar.setTimeInMillis(setTimeInfo.getTime());
		int intHour = calendar.get(Calendar.HOUR_OF_DAY);
		int intMinute = calendar.get(Calendar.MINUTE);

		holder.tvTime.setText(DateUtils.getTimeStr(intHour,intMinute));
		String strDays = setTimeInfo.getWeekday();
		// When weekday is null, tvDate is cleared so it does not keep whatever text the recycled
		// view had.
		if (strDays != null) {
			holder.tvDate.setText(getDaysText(strDays));
		} else {
			holder.tvDate.setText("");
		}

		holder.switchStatus.setChecked(setTimeInfo.getEnable() == 0 ? false : true);

		holder.setTimeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires the adapter's context to be a SetTimeListActivity; any other context
				// throws ClassCastException on tap.
				SetTimeListActivity mActivity = ((SetTimeListActivity) mContext);
				Bundle data = new Bundle();
				data.putString("deviceId", mActivity.mDeviceId);
				data.putString("devName", mActivity.mDevName);
				data.putInt("devType", mActivity.mDevType);
				data.putString("PhysicalId", mActivity.mPhysicalId);
				data.putLong("timeId", setTimeInfo.getTimerId());
				HyLogger.e(TAG,"setTimeInfo.getTimerId():" + setTimeInfo.getTimerId());
				CommonUtils.startActivity(mContext, SetTimeAddActivity.class, data);
			}
		});

		holder.switchStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
				// By the time the click listener runs, the toggle has already flipped, so
				// isChecked gives the new state to store.
				setTimeInfoDao.setEnabled(setTimeInfo.getTimerId(), holder.switchStatus.isChecked());
			}
		});

		return convertView;

	}

	private String getDaysText(String strDays) {
		// An empty string shows the never text instead of a list of days.
		if (strDays.equals("")) {
			return res.getString(R.string.nerver);
		} else {
			// Only the whole string is trimmed, so a token with inner spaces such as " 3" makes
			// parseInt throw NumberFormatException.
			String[] dayArray = strDays.trim().split(",");
			StringBuilder daySb = new StringBuilder();
			for (int i = 0; i < dayArray.length; i++) {
				// -1 maps to every day and 0 to 6 map to the week names; other numbers add
				// nothing. For example "1,3" gives the week_1 text, a space, the week_3 text and a
				// trailing space.
				switch (Integer.parseInt(dayArray[i])) {
					case -1:
						daySb.append(res.getString(R.string.every_day) + " ");
						break;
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
					default:
						break;
				}
			}

			return daySb.toString();
		}
	}

	private static class ViewHolder {
		private LinearLayout setTimeItem;
		private TextView tvDeviceConfig;
		private TextView tvTime;
		private TextView tvDate;
		private ToggleButton switchStatus;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

}
