/*
 * ListView subclass that adds a blank header row when built and makes every header unselectable.
 * It adapts the framework click callback to PLA_AdapterView's position-only form, passing the raw
 * position through.
 */
package com.evrivex.manga.view.business.common.pla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;

/**
 * The list of original works: its own empty (pull) header row first, then the headers
 * added, then the data rows.
 */
public class XListView extends ListView {
    private OnListLoadListener listLoadListener;

    public interface OnListLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This header takes position 0, so every added header and all data rows come after it.
        addHeaderView(new View(context));
    }

    /** Header rows are not items: a tap on one is no item click. */
    @Override
    public void addHeaderView(View v) {
        // isSelectable false keeps taps on header rows from reaching the item click listener.
        addHeaderView(v, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
    }

    public void initView() {
    }

    public void setListLoadListener(OnListLoadListener listener) {
        this.listLoadListener = listener;
    }

    public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header rows: with only the built-in header, the first data
                // row is 1, so a receiver must subtract the header count to index adapter data.
                listener.onItemClick(position);
            }
        });
    }
}
