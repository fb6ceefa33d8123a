/*
 * Shows a list of messages, each row with a type icon, title, content and creation time. Rows are
 * recycled through a ViewHolder kept in the view's tag. Every field is set again on each bind, so
 * a reused row keeps nothing from its earlier message.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.DateUtils;
import com.dortatra.smartutils.entity.MessageInfo;

import java.util.List;

/**
 * 消息列表的adapt
 */
public class MessageAdapter extends BaseAdapter {
	private static final String TAG = "MessageAdapter";

	private Context mContext;
	/**
	 * Held by reference, so changes made by the caller show once the list rebinds. A null list
	 * makes getCount return 0.
	 */
	private List<MessageInfo> dataList = null;

	private LayoutInflater mInflater;

	private int selectIndex = -1;

	public MessageAdapter(Context context, List<MessageInfo> list) {
		mContext = context;
		dataList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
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
		private ImageView msgTypeImg;
		private TextView msgTitleTv;//消息标题
		private TextView msgContentTv;//消息内容
		private TextView dateTv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read directly from the list, so position must be within the current list size.
		MessageInfo msgInfo = dataList.get(position);
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the list supplies default layout params for the row.
			convertView = mInflater.inflate(R.layout.message_list_item, null);

			holder.msgTypeImg = (ImageView) convertView.findViewById(R.id.msgTypeImg);
			holder.msgTitleTv = (TextView) convertView.findViewById(R.id.msgTitleTv);
			holder.msgContentTv = (TextView) convertView.findViewById(R.id.msgContentTv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The integer type chooses the icon below. Clearing the image for unknown types matters
		// because a recycled row could otherwise keep the previous message's icon.
		int msgType = msgInfo.getSysMsgType();

		// Only message types 1 to 4 set an icon. Any other type clears the image.
		switch (msgType) {
			case 1:
				holder.msgTypeImg.setImageResource(R.drawable.ic_message_warning);
				break;
			case 2:
				holder.msgTypeImg.setImageResource(R.drawable.ic_message_alarm);
				break;
			case 3:
				holder.msgTypeImg.setImageResource(R.drawable.ic_service_message);
				break;
			case 4:
				holder.msgTypeImg.setImageResource(R.drawable.ic_message_remind);
				break;
			default:
				holder.msgTypeImg.setImageDrawable(null);
				break;
		}

		// A null title or content shows an empty text.
		if(msgInfo.getTitle() != null) {
			holder.msgTitleTv.setText(msgInfo.getTitle().toString());
		} else {
			holder.msgTitleTv.setText("");
		}
		if(msgInfo.getContent() != null) {
			holder.msgContentTv.setText(msgInfo.getContent().toString());
		} else {
			holder.msgContentTv.setText("");
		}
		// The creation time is passed as a long to DateUtils with a fixed pattern of year, month
		// and day, then 24-hour time with seconds.
		holder.dateTv.setText(DateUtils.longToDateString(msgInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}

	/*设置选中哪一个*/
	public void setSelectIndex(int position) {
		selectIndex = position;
	}
}
