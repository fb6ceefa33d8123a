/*
 * Shows a list of SelectItem entries, each with a text label and a check image. Each row's color
 * and image follow the item's own selected flag, while the row's view-selected state follows a
 * single index set from outside. Row views are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.entity.SelectItem;
import com.dortatra.hyappcheap.R;
import com.dortatra.smartutils.entity.Scene;

import java.util.List;

public class SelectItemAdapter extends BaseAdapter {

    private static final String TAG = Scene.class.getSimpleName();
    /**
     * Position of the view-selected row; -1 matches no row.
     */
    private int selectIndex = -1;
    private Context mContext;
    private List<SelectItem> dataList = null;

    private LayoutInflater mInflater;

    public SelectItemAdapter(Context mContext,List<SelectItem> initList) {
        super();
        this.mContext = mContext;
        this.dataList = initList;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList == null ? null : dataList.get(arg0);
    }

    Bitmap iconBitmap;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItem item = dataList.get(position);
        ViewHolder holder = null;
        // Only a new view is inflated and given a holder; a recycled view already carries its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_list_item, null);
            holder.tvText = ((TextView) convertView.findViewById(R.id.tvText));
            holder.imageSelected = ((ImageView)convertView.findViewById(R.id.imageSelected));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled view may still hold the selected state of
        // the row it showed before.
        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        holder.tvText.setText(item.getSelectText());

        // A selected item gets the online_text_color text and the selected drawable. Otherwise the
        // unselected color is applied and the image is cleared with resource 0, so a recycled row
        // does not keep an old check.
        if(item.isSelected()){
            int mygreen2 = ContextCompat.getColor(mContext, R.color.online_text_color);
            holder.tvText.setTextColor(mygreen2);
            holder.imageSelected.setImageResource(R.drawable.selected);
        } else{
            int mygrey2 = ContextCompat.getColor(mContext, R.color.software_textColor_unselected);
            holder.tvText.setTextColor(mygrey2);
            holder.imageSelected.setImageResource(0);
        }

        return convertView;
    }

    public void setSelectIndex(int i) {
        // Only stores the index; rows change on the next getView pass, for example after
        // notifyDataSetChanged.
        selectIndex = i;
    }


    /**
     * Caches the two child views so findViewById runs once per inflated row.
     */
    private static class ViewHolder
    {
        private TextView tvText;
        private ImageView imageSelected;
    }





}
