package com.evrivex.manga.view.business.common.pla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;

/**
 * The list of original works, below its header.
 */
public class XListView extends ListView {
    private OnListLoadListener listLoadListener;

    public interface OnListLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                listener.onItemClick(position);
            }
        });
    }
}
