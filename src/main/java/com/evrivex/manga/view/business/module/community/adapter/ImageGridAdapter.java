package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Picture grid of the picture screens.
 */
public final class ImageGridAdapter extends BaseAdapter {

    public ImageGridAdapter(android.app.Activity activity, java.util.List<com.evrivex.manga.view.business.module.community.to.PictureItem> pictures) {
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
