/*
 * Shows a full-width popup holding a title, a list of SelectItem rows with selection flags, and OK
 * and Cancel buttons. Callers must call setDataList before anything that reads the list, then may
 * call setMultiSelect and setSelectItemView to choose the mode and preselect rows from a
 * SelectItemView's value. In single-select mode a row tap flips that row's flag, reports it
 * through onMenuClick and closes the popup. In multi-select mode row taps only flip flags, and OK
 * reports every selected item. The flags are stored on the caller's SelectItem objects, so they
 * persist between showings of the same list.
 */
package com.dortatra.hyappcheap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatra.entity.SelectItem;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.SelectItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopMenuView extends PopupWindow
{
    private TextView btnOk, btnCancel, tvTitle;
    private ListView dataListView;
    private View mPopView, popBackground;
    
    private String title;
    private List<SelectItem> dataList = null;
    private SelectItemAdapter selectItemAdapter = null;
    private OnMenuClickListenner onMenuClickListenner = null;
    private Context mContext = null;
    private int lastSelectedIndex = -1;
    private boolean multiSelect = false;
    private SelectItemView selectItemView = null;

    /**
     * init runs before setPopupWindow because setPopupWindow installs mPopView as content.
     * mContext is set after init, but the listeners only read it on click, which comes later.
     */
    public PopMenuView(Context context)
    {
    	super(context);
    	init(context);
    	
    	mContext = context;
    	setPopupWindow();
    }

    private void init(Context context)
    {
		LayoutInflater inflater = LayoutInflater.from(context);
		mPopView = inflater.inflate(R.layout.pop_menu_layout, null);
		
		popBackground = mPopView.findViewById(R.id.popBackground);
		tvTitle = (TextView) mPopView.findViewById(R.id.tvTitle);
		btnOk = (TextView) mPopView.findViewById(R.id.btnOk);
		btnCancel = (TextView) mPopView.findViewById(R.id.btnCancel);
		dataListView = (ListView) mPopView.findViewById(R.id.dataListView);
		
		popBackground.getBackground().setAlpha(100);//0~255透明度值

		// 确定按钮点击事件
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a data list, OK returns here before dismiss, so the popup stays open.
				if (dataList == null)
					return;
				
				if (onMenuClickListenner != null)
				{
					int greenColor = ContextCompat.getColor(mContext, R.color.online_text_color);
					btnOk.setTextColor(greenColor);
					List<SelectItem> selectItems = new ArrayList<SelectItem>();
					// Collects the selected items in list order; an empty list is still reported
					// if nothing is selected.
					for ( SelectItem selectItem : dataList)
					{
						if (selectItem.isSelected() )
							selectItems.add(selectItem);
					}
					
					onMenuClickListenner.onMenuOkClick(selectItems);
				}
				
				dismiss();
			}
		});

		// 取消按钮点击事件
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onMenuClickListenner != null)
				{
					int greenColor = ContextCompat.getColor(mContext, R.color.online_text_color);
					btnCancel.setTextColor(greenColor);
					onMenuClickListenner.onMenuCancelClick();
				}
				
				dismiss();
			}
		});
		
		// multiSelect is still false during construction, so OK starts hidden until
		// setMultiSelect(true) is called.
		if (multiSelect)
    	{
    		btnOk.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		btnOk.setVisibility(View.GONE);
    	}
		
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Single-select flips only the tapped row's flag. Other rows keep their flags
				// unless setSelectItemView cleared them beforehand.
				if ( isMultiSelect() == false )
				{
					boolean selected = dataList.get(position).isSelected();
					dataList.get(position).setSelected( !selected );
					
					//通知刷新列表
					selectItemAdapter.notifyDataSetChanged();
					
					SelectItem selectItem = dataList.get(position);
					if (onMenuClickListenner != null)
					{
						// The callback receives the flag after the flip, so tapping an already
						// selected row reports selected as false.
						onMenuClickListenner.onMenuClick(selectItem.getSelectText(), selectItem.getSelectValue(), selectItem.isSelected());
					}
					
					dismiss();
				}
				else
				{
					// Multi-select keeps the popup open and reports nothing until OK is pressed.
					boolean selected = ! dataList.get(position).isSelected();
					dataList.get(position).setSelected(selected);
					
					//通知刷新列表
					selectItemAdapter.notifyDataSetChanged();
				}
			}
			
		});
    }

    @SuppressLint("ClickableViewAccessibility") 
    private void setPopupWindow()
    {
		//设置弹出窗体的View
		this.setContentView(mPopView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);

		//设置弹出动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//点击弹出布局上方区域时关闭窗口
		mPopView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Compares the release point with the inner layout's top, both in mPopView
				// coordinates. If the inner top is 400 px, releasing at y=250 dismisses and
				// releasing at y=500 does not. Returning true consumes every touch on the root
				// view.
				int height = mPopView.findViewById(R.id.id_pop_layout).getTop();
				
				int y = (int) event.getY();
				
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				
				return true;
			}
		});
    }

	public OnMenuClickListenner getOnMenuClickListenner()
	{
		return onMenuClickListenner;
	}

	public void setOnMenuClickListenner(OnMenuClickListenner onMenuClickListenner)
	{
		this.onMenuClickListenner = onMenuClickListenner;
	}

	public List<SelectItem> getDataList()
	{
		return dataList;
	}

	public boolean isMultiSelect()
	{
		return multiSelect;
	}

	/**
	 * Visibility follows the flag on every call, so the mode can be switched after construction.
	 */
	public void setMultiSelect(boolean multiSelect)
	{
		this.multiSelect = multiSelect;
		
		if (multiSelect)
    	{
    		btnOk.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		btnOk.setVisibility(View.GONE);
    	}
	}

	/**
	 * Requires setDataList to have run first. In single-select mode exactly the items whose value
	 * equals the view's value become selected, and all others are cleared.
	 */
	public void setSelectItemView(SelectItemView selectItemView)
	{
		this.selectItemView = selectItemView;
		if ( this.multiSelect == false)
		{
			for ( SelectItem selectItem : dataList)
			{
				if (selectItem.getSelectValue().equals( selectItemView.getSelectValue() ) )
				{
					selectItem.setSelected(true);
				}
				else
				{
					selectItem.setSelected(false);
				}
			}
		}
		else
		{
			// A blank value returns before the clearing loop, so the previous flags are left as
			// they were.
			if ( selectItemView.getSelectValue().trim().equals("") )
			{
				return;
			}
			
			// With the value "2,5", items valued "2" and "5" become selected and all others are
			// cleared. Parts are not trimmed, so " 5" matches only an item whose value is " 5".
			String[] selectValues = selectItemView.getSelectValue().split(",");
			for ( SelectItem selectItem : dataList)
			{
				selectItem.setSelected(false);
			}

			for ( String selectValue : selectValues)
			{
				for ( SelectItem selectItem : dataList)
				{
					if (selectItem.getSelectValue().equals( selectValue ) )
					{
						selectItem.setSelected(true);
					}
				}
			}
		}
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		tvTitle.setText(title);
	}

	/**
	 * The adapter wraps this same list, so later flag changes show once notifyDataSetChanged is
	 * called.
	 */
	public void setDataList(List<SelectItem> dataList)
	{
		this.dataList = dataList;
		
		selectItemAdapter = new SelectItemAdapter(mContext, dataList);
		dataListView.setAdapter(selectItemAdapter);
	}
	
    /**
     * onMenuOkClick comes only from OK, onMenuCancelClick only from Cancel, and onMenuClick only
     * from row taps in single-select mode.
     */
    public interface OnMenuClickListenner
    {
    	public void onMenuOkClick(List<SelectItem> selectItems);
		public void onMenuCancelClick();
		public void onMenuClick(String selectText, String selectValue, boolean selected);
    }
}
