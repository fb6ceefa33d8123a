/*
 * Lists the devices of a scene, each row with the device name and a short text built from its
 * settings. The row for the index set through setSelectIndex is marked selected. Tapping a row's
 * config button stores that SceneDevice on the application object, then opens SceneConfigActivity,
 * which can read the device back from there.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.activity.SceneConfigActivity;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.util.CommonUtils;

import java.util.List;

/**
 * SceneDetailAdapter.java  情景详情的adapt
 */
public class SceneDetailAdapter extends BaseAdapter {
	private static final String TAG = "SceneDetailAdapter";

	private Context mContext;
	private List<SceneDevice> dataList = null;
	/**
	 * The application object carries the chosen device across to the config screen, so it must be
	 * set before the activity starts.
	 */
	private SysApplication mApplication = null;

	private LayoutInflater mInflater;

	private int selectIndex = -1;
	private Bitmap iconBitmap;

	public SceneDetailAdapter(Context context, List<SceneDevice> list) {
		mContext = context;
		dataList = list;
		mApplication = (SysApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView tvDeviceName;
		private TextView tvDeviceDetail;
		private LinearLayout btnDeviceConfig;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final  SceneDevice sceneDevice = dataList.get(position);
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.scene_detail_list_item, null);
			holder.btnDeviceConfig = (LinearLayout) convertView.findViewById(R.id.btnDeviceConfig);
			holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
			holder.tvDeviceDetail = (TextView) convertView.findViewById(R.id.tvDeviceDetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind sets the selected state both ways, because a recycled view may still carry the
		// state of another position.
		if(position == selectIndex) {
			convertView.setSelected(true);
		}else{
			convertView.setSelected(false);
		}

		holder.tvDeviceName.setText(sceneDevice.getName());
		holder.tvDeviceDetail.setText(getDeviceDetailText(sceneDevice));

		// The listener captures this bind's sceneDevice, so it is replaced on each bind to follow
		// the row's current item.
		holder.btnDeviceConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mApplication.setSceneDeviceDetail(sceneDevice);
				CommonUtils.startActivity(mContext, SceneConfigActivity.class);
			}
		});

		return convertView;
	}
	

	/**
	 * Builds the settings text from the device type. Each part starts with a space. Unknown types
	 * and a null device give an empty string.
	 */
	private String getDeviceDetailText(SceneDevice detail){
		if(detail == null) return  "";
		StringBuilder sb = new StringBuilder();
		int type = detail.getType();
		switch (type) {
			case 1030:
				switch (detail.getSw()) {
					case 0:
						sb.append(" 关闭");
						break;
					default:
						sb.append(" 打开");
						break;
				}
				break;
			case 1031:
				// For type 1031 the brightness alone decides on or off. For example, a brightness
				// above 0 gives the on text followed by the percent from
				// CommonUtils.brightnessValueToPercent.
				if (detail.getBrightness() > 0) {
					sb.append(" 打开");
					sb.append("亮度:"+ CommonUtils.brightnessValueToPercent(detail.getBrightness())+"%");
				} else {
					sb.append(" 关闭");
				}
				break;
			case 1040:
				switch (detail.getSw()) {
					case 0:
						sb.append(" 关闭");
						break;
					default:
						sb.append(" 打开");
						break;
				}
				break;
			case 1050:
				switch (detail.getSw()) {
					case 0:
						sb.append(" 关闭");
						break;
					default:
						sb.append(" 打开");
						// A value of -1 leaves out the temperature or wind, so for example an on
						// device with 26 and wind -1 shows only the on text and 26℃.
						if(detail.getTemperature() != -1) {
							sb.append(" "+detail.getTemperature()+"℃");
						}
						if(detail.getWind() != -1) {
							sb.append(" "+getWindText(detail.getWind()));
						}
						break;
				}
				break;
			case 1060:
				switch (detail.getSw()) {
					case 0:
						sb.append(" 关闭");
						break;
					default:
						sb.append(" 打开");
						if(detail.getTemperature() != -1) {
							sb.append(" "+detail.getTemperature()+"℃");
						}
						break;
				}
				break;
			case 1070:
				switch (detail.getSw()) {
					case 0:
						sb.append(" 关闭");
						break;
					default:
						sb.append(" 打开");
						break;
				}
				break;
			default:
				break;
		}

		return sb.toString();
	}

	/**
	 * Maps wind levels 3, 2, 1 and 0 to high, medium, low and auto. Any other value gives an empty
	 * string, which still follows the space already added.
	 */
	private String getWindText(int wind){
		String text = "";
		switch (wind){
			case 3:
				text = "高风";
				break;
			case 2:
				text = "中风";
				break;
			case 1:
				text = "低风";
				break;
			case 0:
				text = "自动";
				break;
			default:
				break;
		}
		return text;
	}

	/*设置选中哪一个*/
	public void setSelectIndex(int position) {
		// getView compares each position with this index, so the new highlight shows only after
		// the rows are bound again.
		selectIndex = position;
	}
}
