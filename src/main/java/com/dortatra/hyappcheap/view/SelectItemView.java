/*
 * Builds a clickable row showing a title and the chosen text, and keeps a separate selectValue
 * that is not shown once text is set. The title and the initial value come from the SelectItem
 * styleable at indices 1 and 2. Row clicks are forwarded to the listener, and
 * PopMenuView.setSelectItemView reads getSelectValue to preselect its entries.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class SelectItemView extends FrameLayout implements View.OnClickListener
{
	private static final String TAG = "SelectItemView";
	private Context mContext = null;
	private LinearLayout selectItem;
	private TextView tvTitle, tvSelectText;
	private String title, selectText, selectValue;
	
	private OnItemListenner onItemListenner = null;
	
    public SelectItemView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.view_select, this);
    	
    	mContext = context;
    	
		//从自定义属性中获取相应的属性配置
		TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.SelectItem);
		if( typedArray != null) {
			// getNonResourceString returns null when the attribute is a resource reference or is
			// absent, so title and selectValue may be null here.
			title = typedArray.getNonResourceString(1);
			selectValue = typedArray.getNonResourceString(2);
			
			// The TypedArray is recycled once both values are read, as the framework requires.
			typedArray.recycle();
		}
    	
    	initControl();
	}

	private void initControl()
	{
		selectItem = (LinearLayout) findViewById(R.id.selectItem);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvSelectText = (TextView) findViewById(R.id.tvSelectText);

		tvTitle.setText(title);
		// Before any text is chosen, the row displays the raw value from the attributes.
		tvSelectText.setText(selectValue);
		
		//注册点击事件
		selectItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// With no listener set, clicks are ignored.
		if (onItemListenner == null)
			return;
		
		switch (v.getId())
		{
		case R.id.selectItem:
			onItemListenner.onItemClick(v);
			break;
		default:
			break;
		}
	}
    
	public OnItemListenner getOnItemListenner()
	{
		return onItemListenner;
	}

	public void setOnItemListenner(OnItemListenner onItemListenner)
	{
		this.onItemListenner = onItemListenner;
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

	public String getSelectValue()
	{
		return selectValue;
	}

	/**
	 * Changes only the stored value. The shown text stays as it was.
	 */
	public void setSelectValue(String selectValue)
	{
		this.selectValue = selectValue;
	}

    public String getSelectText()
	{
		return selectText;
	}

	public void setSelectText(String selectText)
	{
		this.selectText = selectText;
		tvSelectText.setText(selectText);
	}
	
	/**
	 * Stores the text and the value together but shows only the text, which keeps display and
	 * value in step for a single selection.
	 */
	public void setSelectItem(String selectText, String selectValue)
	{
		this.selectText = selectText;
		this.selectValue = selectValue;
		tvSelectText.setText(selectText);
	}
	
    /**
     * The argument goes straight to setEnabled, so true enables the row.
     */
    public void setDisable(boolean disable)  
    {  
    	selectItem.setEnabled(disable);
    }
	public interface OnItemListenner
	{
		public void onItemClick(View view);
	}
}
