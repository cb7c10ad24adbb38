/*
 * Wraps a plain ListView whose unselectable header row is the pull text.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh library's list: a ListView whose first row is the pull
 * header, so item positions count it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.addHeaderView(headerText, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        View first = refreshableView.getChildAt(0);
        return refreshableView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = refreshableView.getCount();
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        return refreshableView.getLastVisiblePosition() >= count - 1
                && (last == null || last.getBottom() <= refreshableView.getHeight());
    }

    public final void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /** Sets the row click listener; positions count the header row. */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
