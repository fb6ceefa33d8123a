/*
 * A ScrollView that passes every scroll change to one optional listener so other code can react to
 * scrolling. onScrollChanged first runs ScrollView's own handling, then hands the listener this
 * view with the new and old offsets; with no listener set, only the base behaviour runs.
 */
package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private String TAG = "ObservableScrollView";
    /**
     * Only one listener is kept: setting another replaces it, and setting null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener = null;
    //构造器
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ObservableScrollView(Context context) {
        super(context);
    }
    //设置监听
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    //在这里面实现滑动的回调
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            Log.e(TAG, "onScrollChanged: 111111111111111" );
        }
    }
    //定义一个滑动监听接口，滑动改变后用于监听并回调
    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
