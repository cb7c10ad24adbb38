package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Picture grid of the picture screens.
 */
public final class ImageSelectAdapter extends BaseAdapter {

    public ImageSelectAdapter(android.app.Activity activity, java.util.List<com.evrivex.manga.view.business.module.community.to.ImageItem> items, android.os.Handler handler) {
    }

    public void setNumber(int number) {
    }

    public void setCallback(SelectCallback callback) {
    }

    /** Told when a picture is chosen or dropped. */
    public interface SelectCallback {
        void onSelectionChanged(int count);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
