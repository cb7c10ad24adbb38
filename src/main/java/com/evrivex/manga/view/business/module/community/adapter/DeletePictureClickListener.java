package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * A tap in the write screen's picture grid.
 */
final class DeletePictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;

    DeletePictureClickListener(PictureGridAdapter adapter, int position) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
