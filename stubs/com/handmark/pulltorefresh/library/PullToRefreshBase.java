/*
 * A refresh fires only when the finger is lifted, judged by the straight distance from touch down,
 * and only the header text changes; the library's header follows the finger while pulling.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view: it wraps a scrolling view, and a drag
 * down from its top or up from its end, longer than PULL_DISTANCE_DP, calls the refresh listener.
 * Its header row says what is going on until onRefreshComplete() marks the refresh complete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static final int PULL_DISTANCE_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    protected final TextView headerText;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerText = new TextView(context);
        headerText.setText("Pull down to refresh");
        headerText.setPadding(0, 16, 0, 16);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first row in full. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last row in full. */
    protected abstract boolean isReadyForPullEnd();

    /** The wrapped view. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Marks the refresh complete. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerText.setText("Pull down to refresh");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Pixels become dp by dividing by density: 200 px at density 2 is 100 dp, past the
                // 60 dp limit; moves in between are ignored.
                float distance = (event.getY() - downY) / getResources().getDisplayMetrics().density;
                if (distance > PULL_DISTANCE_DP && isReadyForPullStart()
                        && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START)) {
                    startRefresh(true);
                } else if (-distance > PULL_DISTANCE_DP && isReadyForPullEnd()
                        && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END)) {
                    startRefresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        headerText.setText("Refreshing…");
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
