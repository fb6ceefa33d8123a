/*
 * Inflates a brightness row with a percent label, a seek bar and a "more" icon, and passes seek
 * bar changes and icon taps to an optional listener. The label follows every progress change.
 * setProgress supplies the starting value. The listener is null-checked in every callback, so the
 * view works without one.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class BrightnessView extends FrameLayout {
	@SuppressWarnings("unused")
	private static final String TAG = "BrightnessView";
	private Context mContext = null;
	private TextView tvPercent;
	private SeekBar seekbar;
	private ImageView imgMore;
	private OnBrightnessListenner onBrightnessListenner = null;
	public BrightnessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.view_brightness, this);
		mContext = context;
		initControl();
	}

	/**
	 * 所有的控件都必须放在这里的，不然会出错
	 */
	private void initControl() {
		tvPercent = (TextView) findViewById(R.id.tvPercent);
		seekbar = (SeekBar) findViewById(R.id.seekbarBrightness);
		imgMore = (ImageView) findViewById(R.id.imgMore);
		// The listeners need the seek bar and icon references, so they are attached only after the
		// lookups.
		initListenner();
	}

	private void initListenner() {
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(onBrightnessListenner!=null){
					// Reports the final value once, when the user lifts the finger, in contrast to
					// the per-step onProgressChanged.
					onBrightnessListenner.onStopTrackingTouch(seekBar,seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs whatever the fromUser flag is, so the label also follows programmatic
				// changes. Progress is shown as a percent, for example 40 becomes "40%".
				tvPercent.setText(progress+"%");
				if(onBrightnessListenner!=null){
					// Also fires for changes made through setProgress while a listener is set, not
					// only for user drags.
					onBrightnessListenner.onProgressChanged(seekBar,seekBar.getProgress());
				}
			}
		});
		
		imgMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBrightnessListenner!=null){
					onBrightnessListenner.onMoreClick();
				}
			}
		});
	}
	
	/**
	 * 设置首次进入页面时对页面亮度的设置
	 * @param p
	 */
	public void setProgress(int p){
		seekbar.setProgress(p);
		// Sets the label directly, because SeekBar raises onProgressChanged only when the value
		// actually changes, so passing the current value would otherwise leave the label unset.
		tvPercent.setText(p+"%");
	}
	
	/**
	 * 接口
	 * @return
	 */
	
	public OnBrightnessListenner getOnBrightnessListenner() {
		return onBrightnessListenner;
	}

	public void setOnBrightnessListenner(OnBrightnessListenner onBrightnessListenner) {
		this.onBrightnessListenner = onBrightnessListenner;
	}

	
	/**
	 * 设置控件是否有效
	 * @param enabled
	 */
	//TODO 由弊端，部分功能无法被设置为无效
	@Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled is not called, so this frame's own enabled state does not change.
		seekbar.setEnabled(enabled);
	}
	/***********************************************************************/
	// 事件抽象接口
	public interface OnBrightnessListenner {
		public void onMoreClick();
		public void onStopTrackingTouch(SeekBar seekBar,int progress);
		public void onProgressChanged(SeekBar seekBar,int progress);
	}

}
