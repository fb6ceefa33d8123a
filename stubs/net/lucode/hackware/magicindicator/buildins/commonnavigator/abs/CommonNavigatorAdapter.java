/*
 * Stand-in for the MagicIndicator tab header library (net.lucode.hackware.magicindicator), which is
 * not served. Own code, written from its only caller, CtrlBrightnessActivity.
 * What a CommonNavigator shows: how many titles, each title view and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
