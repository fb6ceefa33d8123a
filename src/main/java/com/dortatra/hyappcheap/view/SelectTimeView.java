/*
 * Pairs a title with a 24-hour TimePicker. The hour and minute getters read the picker each time,
 * so they reflect what the user has set. getDateTime turns the picked time into a timestamp on
 * today's date.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortatra.hyappcheap.R;

import java.util.Calendar;

public class SelectTimeView extends LinearLayout
{
	private static final String TAG = "SelectTimeView";
	private Context mContext = null;
	private TimePicker timePicker;
	private TextView tvTitle;
	private String title;
	/**
	 * These are cached copies. The getters refresh them from the picker, and the setters write to
	 * both the cache and the picker.
	 */
	private int hour, minute;

    public SelectTimeView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.view_select_time, this);
    	
    	mContext = context;

		//从自定义属性中获取相应的属性配置
		TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.SelectItem);
		if( typedArray != null) {
			// Only the title is read from the attributes; the picker keeps its own initial time.
			title = typedArray.getNonResourceString(1);
			typedArray.recycle();
		}
    	
    	initControl();
	}

	private void initControl()
	{
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		// Hours run from 0 to 23, which matches HOUR_OF_DAY in getDateTime.
		timePicker.setIs24HourView(true);
	}

	public void setTime(int hour, int minute)
	{
		this.hour = hour;
		this.minute = minute;
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	public void setDisable(boolean b)
	{
		// The argument goes straight to setEnabled, so true makes the picker editable.
		timePicker.setEnabled(b);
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

    public int getHour()
	{
    	// Reads the picker rather than the cached field, so edits made by the user are returned.
    	hour = timePicker.getCurrentHour();
		return hour;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
		timePicker.setCurrentHour(hour);
	}
	
	public int getMinute()
	{
		minute = timePicker.getCurrentMinute();
		return minute;
	}

	public void setMinute(int minute)
	{
		this.minute = minute;
		timePicker.setCurrentMinute(minute);
	}
	
	/**
	 * Uses today's date with hour and minute replaced and seconds and milliseconds cleared.
	 * At 14:20:37, picking 09:05 gives today 09:05:00.
	 */
	public long getDateTime()
	{
		// Uses the default time zone. A picked time earlier than now gives an instant earlier
		// today, never tomorrow.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
