/*
 * Stand-in for the MagicIndicator tab header library (net.lucode.hackware.magicindicator), which is
 * not served. Own code, written from its only caller, CtrlBrightnessActivity.
 * The header's content: it follows the pager's page changes.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /** Called when the navigator is put into a MagicIndicator: build the views. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
