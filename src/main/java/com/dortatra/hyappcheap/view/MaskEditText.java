package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end, shown while the field has focus and text.
 * Tapping the icon empties the field. getRawText gives the text without surrounding blanks.
 */
public class MaskEditText extends EditText {
    private Drawable mClearIcon;
    private boolean mIconEnabled = true;

    public MaskEditText(Context context) {
        super(context);
        init();
    }

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        mClearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    /**
     * Shows the icon only while it is wanted; the other compound drawables stay as they are.
     */
    private void updateIcon() {
        if (mClearIcon == null) {
            return;
        }
        boolean show = mIconEnabled && isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable right = show ? mClearIcon : null;
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearIcon
                && mClearIcon != null && isEnabled()
                && event.getX() >= getWidth() - getPaddingRight() - mClearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The typed text without leading or trailing blanks; never null.
     */
    public String getRawText() {
        return getText().toString().trim();
    }

    /**
     * Removes the clear icon for good, e.g. for a field that is shown read-only.
     */
    public void clearMaskIcon() {
        mIconEnabled = false;
        updateIcon();
    }
}
