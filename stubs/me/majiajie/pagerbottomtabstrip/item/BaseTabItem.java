/*
 * Stand-in for the bottom tab bar library's tab item base (me.majiajie.pagerbottomtabstrip),
 * which is not served. Own code, written from its only caller, MainActivity.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    /** Shows the item as selected or not. */
    public abstract void setChecked(boolean checked);
}
