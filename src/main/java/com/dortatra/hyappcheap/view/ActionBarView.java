/*
 * Inflates a title bar layout into itself and passes taps on the title and on both side icons to
 * one listener, without handling them itself. The constructor inflates the layout before it looks
 * up the child views, so the view references exist from then on. Title text is kept in mTitle and
 * copied to the TextView. onClick calls the listener without a null check, so a listener must be
 * set before the first tap.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

/*
 * 不做任何处理，所有事件回调回activity
 */
public class ActionBarView extends FrameLayout implements View.OnClickListener {
	// Context
	private Context mContext = null;
	private TextView tvTitle;

	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private ImageView leftButtonIcon;
	private ImageView rightButtonIcon;
	private String mTitle = null;
	/**
	 * Single receiver for all three click events. It stays null until setNavigateBarListener is
	 * called.
	 */
	private NavigateBarListener navigateBarListener = null;

	/***********************************************************************/
	// 抽象接口
	public interface NavigateBarListener {
		public void onLeftButtonClick(View v);

		public void onRightButtonClick(View v);

		public void onCenterButtonClick(View v);
	}

	/***********************************************************************/
	// get set 方 法
	public void setNavigateBarListener(NavigateBarListener navigateBarListener) {
		this.navigateBarListener = navigateBarListener;
	}

	public void setTitle(String title) {
		mTitle = title;
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	/**
	 * Resolves a string resource through mContext, which the constructor sets, so this works on
	 * any constructed instance.
	 */
	public void setTitle(int title) {
		mTitle = mContext.getResources().getString(title);
		if (tvTitle != null)
			tvTitle.setText(mTitle);
	}

	// 空实现，不做任何处理
	public void setStartActivity(final Class<?> leftTo) {
	}

	// 空实现，不做任何处理
	public void setStartActivity(final Class<?> rightTo, final Bundle bundle) {
	}

	/**
	 * 顶端类型，是中央有标题，左右有按钮的样式,没有background
	 * 
	 * @param context
	 * @param attrs
	 */
	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views as children, which lets
		// findViewById in initControl find them.
		mLayoutInflater.inflate(R.layout.action_bar_view, this);
		mContext = context;// 必须要获得context
		// Must come after the inflate; before it, every lookup would return null and initControl
		// would fail on the first setOnClickListener.
		initControl();
	}

	/**
	 * 所有的控件都必须放在这里的，不然会出错
	 */
	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.title);
		leftButton = (LinearLayout) findViewById(R.id.leftButton);
		rightButton = (LinearLayout) findViewById(R.id.rightButton);
		// 对控件进行初始化，
		leftButtonIcon = (ImageView) findViewById(R.id.leftButtonIcon);
		rightButtonIcon = (ImageView) findViewById(R.id.rightButtonIcon);
		// Listeners go on the icon ImageViews, not on their LinearLayout containers, so a tap on
		// container space outside an icon reaches no callback.
		leftButtonIcon.setOnClickListener(this);
		rightButtonIcon.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		// During construction mTitle is still null, so the title starts blank until setTitle runs.
		tvTitle.setText(mTitle);
	}

	/***********************************************************************/
	// 可以设置为显示和不显示
	/**
	 * 设置控件是显示还是隐藏
	 * 
	 * @param visibility
	 */
	public void setNavigatorButtonVisibile(boolean visibility) {
		// INVISIBLE keeps the buttons' space in the layout, unlike GONE, so the title does not
		// shift when the buttons are hidden.
		if (visibility == true) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setLeftButtonVisibile(boolean visibility) {
		if (visibility == true) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setRightButtonVisibile(boolean visibility) {
		if (visibility == true) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/***********************************************************************/
	// 点击事件响应,
	public ImageView getLeftButton() {
		// Returns the icon view rather than its container, so callers can change the icon image or
		// add their own handling.
		return leftButtonIcon;
	}

	public ImageView getRightButton() {
		return rightButtonIcon;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so each of the three registered views maps to one listener
		// method.
		switch (v.getId()) {
		case R.id.title:
			navigateBarListener.onCenterButtonClick(v);
			break;
		case R.id.leftButtonIcon:
			navigateBarListener.onLeftButtonClick(v);
			break;
		case R.id.rightButtonIcon:
			navigateBarListener.onRightButtonClick(v);
			break;
		default:
			break;
		}
	}
}
