/*
 * Inflates a button layout with a title into this frame. A click on the inner button is forwarded
 * to the registered listener, which receives the title TextView. setDisable switches the button's
 * enabled state and the title colour together.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class SelectButtonView extends FrameLayout implements View.OnClickListener
{
	private static final String TAG = "SelectButtonView";
	private Context mContext = null;
	private View btnSelect;
	private TextView tvTitle;
	private String title;
	
	private OnSelectButtonListenner onSelectButtonListenner = null;
	
    public SelectButtonView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.view_button, this);
    	
    	mContext = context;
    	
    	initControl();
	}

	private void initControl()
	{
		btnSelect = findViewById(R.id.btnSelect);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		//注册点击事件
		btnSelect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// With no listener set, clicks are ignored.
		if (onSelectButtonListenner == null)
			return;
		
		switch (v.getId())
		{
		case R.id.btnSelect:
			// The listener receives the title TextView, not the clicked button, so callers can
			// read or change the shown text directly.
			onSelectButtonListenner.onClick(tvTitle);
			break;
		default:
			break;
		}
	}
    
	public OnSelectButtonListenner getOnSelectButtonListenner()
	{
		return onSelectButtonListenner;
	}

	public void setOnSelectButtonListenner(OnSelectButtonListenner onSelectButtonListenner)
	{
		this.onSelectButtonListenner = onSelectButtonListenner;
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
     * b goes straight to setEnabled. true enables the button and shows black title text, and false
     * disables it and shows grey text.
     */
    public void setDisable(boolean b)  
    {  
    	btnSelect.setEnabled(b);
        if(b)  
            tvTitle.setTextColor(Color.parseColor("#000000"));
        else  
        	tvTitle.setTextColor(Color.parseColor("#E5E5E5"));
    }
    
	public interface OnSelectButtonListenner
	{
		public void onClick(View view);
	}
}
