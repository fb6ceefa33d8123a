/*
 * Stand-in for the bottom tab bar library's controller (me.majiajie.pagerbottomtabstrip), which is
 * not served. Own code, written from its only caller, MainActivity: it keeps the selected tab,
 * turns taps into selections and tells the listeners.
 */
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<OnTabItemSelectedListener>();
    private int selected = -1;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
        }
        if (!items.isEmpty()) {
            select(0, false);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    void select(int index, boolean notify) {
        int old = selected;
        if (index == old) {
            if (notify) {
                for (OnTabItemSelectedListener l : new ArrayList<OnTabItemSelectedListener>(listeners)) {
                    l.onRepeat(index);
                }
            }
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        if (notify) {
            for (OnTabItemSelectedListener l : new ArrayList<OnTabItemSelectedListener>(listeners)) {
                l.onSelected(index, old);
            }
        }
    }
}
