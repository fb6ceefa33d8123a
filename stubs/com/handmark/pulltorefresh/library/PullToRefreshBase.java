/*
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library), which
 * is not served. Own code, written from its only caller, RemindFragment (fragment_remind
 * R.id.pull_refresh_list). It wraps a refreshable view: a drag down past its top or up past its
 * end (or a tap on the subclass's header or footer row) calls the OnRefreshListener2;
 * onRefreshComplete ends the refresh. The rows show the pull state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final String[] START_TEXT = {"下拉刷新", "松开刷新", "正在刷新..."};
    private static final String[] END_TEXT = {"上拉加载更多", "松开加载更多", "正在加载..."};

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pull state rows; the subclass places them at the start and the end of its view. */
    protected final TextView headerRow;
    protected final TextView footerRow;
    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    /** 1 pulling from the start, -1 from the end, 0 not pulling. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release distance is a fixed 48 dp of finger travel here, while the library divides
        // the drag by a friction factor and compares it with the size of its loading header.
        threshold = 48 * context.getResources().getDisplayMetrics().density;
        headerRow = newRow(context, 1);
        footerRow = newRow(context, -1);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its start, so a drag down pulls. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its end, so a drag up pulls. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Only the row texts are reset here, while the library also scrolls its loading header back
     * out of sight.
     */
    public void onRefreshComplete() {
        refreshing = false;
        show(1, 0);
        show(-1, 0);
    }

    private TextView newRow(Context context, final int direction) {
        TextView row = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setText((direction > 0 ? START_TEXT : END_TEXT)[0]);
        // A tap on a row starts a refresh here, while in the library the loading rows take no taps
        // and only a drag refreshes.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canPull(direction)) {
                    startRefresh(direction);
                }
            }
        });
        return row;
    }

    private void show(int direction, int state) {
        (direction > 0 ? headerRow : footerRow).setText((direction > 0 ? START_TEXT : END_TEXT)[state]);
    }

    private boolean canPull(int direction) {
        if (refreshing) {
            return false;
        }
        if (direction > 0) {
            return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        }
        return mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
    }

    private void startRefresh(int direction) {
        refreshing = true;
        show(direction, 2);
        if (listener == null) {
            return;
        }
        if (direction > 0) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    private int pullDirection(float dy) {
        if (dy > touchSlop && canPull(1) && isReadyForPullStart()) {
            return 1;
        }
        if (dy < -touchSlop && canPull(-1) && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            pulling = pullDirection(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = (ev.getY() - downY) * pulling;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    pulling = pullDirection(ev.getY() - downY);
                } else {
                    show(pulling, pulled >= threshold ? 1 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && pulled >= threshold) {
                    startRefresh(pulling);
                } else if (pulling != 0) {
                    show(pulling, 0);
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    show(pulling, 0);
                }
                pulling = 0;
                return true;
            default:
                return true;
        }
    }
}
