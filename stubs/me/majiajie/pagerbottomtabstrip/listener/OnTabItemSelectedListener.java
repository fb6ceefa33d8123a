/*
 * Stand-in for the bottom tab bar library's selection listener (me.majiajie.pagerbottomtabstrip),
 * which is not served. Own code, written from its only caller, MainActivity.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** A tap on an unselected tab: index is the new tab, old the one selected before. */
    void onSelected(int index, int old);

    /** A tap on the tab that is already selected. */
    void onRepeat(int index);
}
