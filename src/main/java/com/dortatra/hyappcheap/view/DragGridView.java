/*
 * Lets the user rearrange a grid of cells by hand. dispatchTouchEvent watches every touch. A press
 * held on an editable grid fires longPress, and startDrag then cancels the grid's own touch,
 * snapshots the cell and hides it through the adapter. From then on moveDrag follows the finger
 * and calls exchange each time it crosses another cell. endDrag restores normal touch handling and
 * tells the adapter the drag is over. dispatchDraw paints the snapshot at the finger. No drag can
 * start unless the adapter is a BaseDragAdapter.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dortatra.hyappcheap.base.BaseDragAdapter;

/**
 * A full-height GridView whose cells can be reordered by dragging while it is editable. A long
 * press lifts a copy of the cell, which follows the finger; passing over another cell moves the
 * item there through the adapter's exchange (the adapter reorders its own list); letting go calls
 * dragEnd and showAll. Taps still reach the OnItemClickListener, editable or not.
 */
public class DragGridView extends GridView {
    private boolean editable = false;
    private boolean dragging = false;
    /**
     * Where the lifted item sits in the adapter now; it is updated after each exchange, so it
     * always names the hidden cell.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    /**
     * The point of the press, then the latest finger point while dragging; dispatchDraw places the
     * copy from it.
     */
    private int downX, downY;
    /**
     * Where the finger grips the lifted cell, so the copy keeps that grip instead of jumping to
     * put its corner under the finger.
     */
    private int offsetX, offsetY;
    private int touchSlop;

    /**
     * Posted on a press; removed on movement past the slop, on release or cancel, or when editing
     * is turned off. If it runs, the drag begins.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Draws the lifted copy at alpha 200 of 255, so it is slightly see-through.
        dragPaint.setAlpha(200);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            removeCallbacks(longPress);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // It sits in a scrolling page, so it shows all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // While dragging, every event is consumed here and never reaches the grid, so no scroll or
        // item click happens.
        if (dragging) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveDrag(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The long press is timed only for an editable grid with a drag adapter, and only
                // when the press lands on a cell.
                if (editable && getAdapter() instanceof BaseDragAdapter
                        && pointToPosition(x, y) != INVALID_POSITION) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the slop on either axis counts as a scroll, not a long press.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // The cell is looked up again when the timer fires; a press with no visible, measured cell
        // there starts no drag.
        int position = pointToPosition(downX, downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
            return;
        }
        // The grid forgets this touch, so letting go later is not taken as a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();

        // Copies the cell's look now, before hidePosition hides it in the grid.
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(dragBitmap));
        offsetX = downX - child.getLeft();
        offsetY = downY - child.getTop();
        dragPosition = position;
        dragging = true;
        // The page around must not scroll away from under the finger.
        getParent().requestDisallowInterceptTouchEvent(true);
        ((BaseDragAdapter) getAdapter()).hidePosition(position);
        invalidate();
    }

    private void moveDrag(int x, int y) {
        downX = x;
        downY = y;
        int to = pointToPosition(x, y);
        // Over empty space or its own cell the item stays put; otherwise it moves one exchange at
        // a time, e.g. from 2 over cell 5 this calls exchange(2, 5) and the item is then at 5.
        if (to != INVALID_POSITION && to != dragPosition) {
            ((BaseDragAdapter) getAdapter()).exchange(dragPosition, to);
            dragPosition = to;
        }
        invalidate();
    }

    private void endDrag() {
        dragging = false;
        // Dropping the copy makes the next draw show only the cells.
        dragBitmap = null;
        dragPosition = INVALID_POSITION;
        getParent().requestDisallowInterceptTouchEvent(false);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseDragAdapter) {
            ((BaseDragAdapter) adapter).dragEnd();
            ((BaseDragAdapter) adapter).showAll();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the copy sits on top, its corner at the finger minus the
        // grip: a finger at (150, 80) with a grip of (30, 20) draws it at (120, 60).
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, downX - offsetX, downY - offsetY, dragPaint);
        }
    }
}
