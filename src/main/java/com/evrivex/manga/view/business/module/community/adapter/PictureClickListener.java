package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * A tap in the write screen's picture grid.
 */
final class PictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;

    PictureClickListener(PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder, int position) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
