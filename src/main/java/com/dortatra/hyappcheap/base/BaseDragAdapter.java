/*
 * Declares the drag-and-drop operations that a list adapter must provide on top of BaseAdapter,
 * for reordering, hiding and restoring items.
 */
package com.dortatra.hyappcheap.base;

import android.widget.BaseAdapter;

public abstract class BaseDragAdapter extends BaseAdapter {

    //交换拖动item位置
    public abstract void exchange(int startPostion, int endPosition);

    //隐藏position的item
    public abstract void hidePosition(int position);

    //显示所有item
    public abstract void showAll();

    public abstract void removePosition(int remove);
    //拖动结束
    public abstract void dragEnd();

}
