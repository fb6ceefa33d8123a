/*
 * Stand-in for the MagicIndicator tab header library (net.lucode.hackware.magicindicator), which is
 * not served. Own code, written from its only caller, CtrlBrightnessActivity.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /** dp to whole pixels for the context's screen density. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
