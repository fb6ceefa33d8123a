/*
 * Stand-in for the MagicIndicator tab header library (net.lucode.hackware.magicindicator), which is
 * not served. Own code, written from its only caller, CtrlBrightnessActivity.
 * The mark under the selected title of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** The title at index (of totalCount titles of equal width) is now selected. */
    void onPageSelected(int index, int totalCount);
}
