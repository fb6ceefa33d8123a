/*
 * Lists the users of a shared device, one row each. Each row shows the user's phone number and a
 * display name. The name is read from preferences stored under that phone number, or a default
 * string when none is saved.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.accloud.service.ACDeviceUser;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.smartutils.entity.Scene;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

	private static final String TAG = Scene.class.getSimpleName();

	/*上下文*/
	private Context mContext;

	/**
	 * The list is used as given and read on each bind, so changes to it show after the adapter is
	 * told its data changed.
	 */
	private List<ACDeviceUser> acDeviceUsers;

	/*布局生成任务*/
	private LayoutInflater mInflater;

	private int selectIndex = -1;

	public MemberAdapter(Context context, List<ACDeviceUser> acDeviceUsers) {
		mContext = context;
		this.acDeviceUsers = acDeviceUsers;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public int getCount() {
		return acDeviceUsers == null ? 0 : acDeviceUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return acDeviceUsers == null ? null : acDeviceUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView name;
        private TextView userId;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    // The user is read straight from the list here, unlike getItem, which checks for a null
	    // list first.
	    ACDeviceUser acDeviceUser = acDeviceUsers.get(position);
		if(convertView == null) {
			holder = new ViewHolder();
			// The holder is kept as the tag, so a recycled row skips looking up its views again.
			convertView = mInflater.inflate(R.layout.member_list_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.userId = (TextView) convertView.findViewById(R.id.tvPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.userId.setText(acDeviceUser.getPhone());
        // Names are saved per phone number, so two entries with the same phone show the same name.
        String name = PreferencesUtils.getString(mContext, acDeviceUser.getPhone(), mContext.getString(R.string.default_share_user_name));
        holder.name.setText(name);


		return convertView;
	}

}
