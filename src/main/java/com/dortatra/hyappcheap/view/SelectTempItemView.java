/*
 * Shows a title and a temperature with up and down image buttons that step the value by one within
 * 16 to 30. The initial value is read from index 0 of the SelectItem styleable with a default of
 * 16, and the title from index 1. A step notifies the listener only when the value actually
 * changed, but the label is rewritten on every click. setTemperature and setTempDisable work
 * outside this click path: the first skips the bounds and the listener, and the second only
 * changes icons and colour.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class SelectTempItemView extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = "SelectTempItemView";
	private Context mContext = null;
	private ImageView btnTempUp, btnTempDown;
	private TextView tvTemp, tvTitle;
	private String title;
	/**
	 * Starts at the lower bound, so the default view can only step up.
	 */
	private int temperature = 16;
	
	private final static int MAX_TEMPERATURE_VLAUE = 30;
	private final static int MIN_TEMPERATURE_VALUE = 16;
	
	private TemperatureListener temperatureListener = null;

    public SelectTempItemView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.view_select_temp, this);
    	
    	mContext = context;

		//从自定义属性中获取相应的属性配置
		TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.SelectItem);
		if( typedArray != null) {
			title = typedArray.getNonResourceString(1);
			// The attribute value is not clamped, so the layout may set a temperature outside 16
			// to 30.
			temperature = typedArray.getInt(0, 16);
			typedArray.recycle();
		}
    	
    	initControl();
	}
	
	public void setTemperatureListener(TemperatureListener temperatureListener)
	{
		this.temperatureListener = temperatureListener;
	}

	private void initControl()
	{
		btnTempUp = (ImageView) findViewById(R.id.btnTempUp);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnTempDown = (ImageView) findViewById(R.id.btnTempDown);
		
		tvTitle.setText(title);
		tvTemp.setText( temperature + "℃");

		//注册点击事件
		btnTempUp.setOnClickListener(this);
		btnTempDown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnTempUp:
				// At 29, up gives 30 and calls onTemperatureUp(30). At 30 the value and callbacks
				// are unchanged.
				if (temperature < MAX_TEMPERATURE_VLAUE)
				{
					temperature ++;
					if (temperatureListener != null)
					{
						temperatureListener.onTemperatureUp(temperature);
					}
				}
				
				tvTemp.setText( temperature + "℃");
				break;
				
			case R.id.btnTempDown:
				// At 17, down gives 16 and calls onTemperatureDown(16). At 16 nothing changes.
				if (temperature > MIN_TEMPERATURE_VALUE)
				{
					temperature --;
					if (temperatureListener != null)
					{
						temperatureListener.onTemperatureDown(temperature);
					}
				}
				
				tvTemp.setText( temperature + "℃");
				break;
				
			default:
				break;
		}
	}
    
	public int getTemperature()
	{
		return temperature;
	}

	/**
	 * No clamping or callback here. After setTemperature(35), up leaves 35 and down gives 34.
	 */
	public void setTemperature(int temperature)
	{
		this.temperature = temperature;
		tvTemp.setText( temperature + "℃");
	}
	
	/**
	 * true restores the normal icons and white text, and false swaps in the other icons and text
	 * colour. The click listeners stay registered, so the buttons still step the value either way.
	 */
	public void setTempDisable(boolean b)
	{
		if(b) {
			btnTempDown.setImageResource(R.drawable.btn_temp_down);
			btnTempUp.setImageResource(R.drawable.btn_temp_up);
			tvTemp.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else{
			btnTempDown.setImageResource(R.drawable.air_reduce_pre);
			btnTempUp.setImageResource(R.drawable.air_higher_pre);
			tvTemp.setTextColor(Color.parseColor("#AA5231"));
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

	public interface TemperatureListener
	{
		public void onTemperatureUp(int temp);
		public void onTemperatureDown(int temp);
	}
}
