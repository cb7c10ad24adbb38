/*
 * Handles a tap on a picture cell in the write screen's grid. If that picture's upload is not in
 * progress, it redraws the whole grid, and otherwise the tap does nothing.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * A tap on a picture of the write screen's grid: a picture whose upload failed is sent again.
 */
final class PictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;
    private final int position;

    PictureClickListener(PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The picture is looked up by the position captured when the cell was bound.
        if (!adapter.pictures.get(position).isUploadStarted()) {
            adapter.notifyDataSetChanged();
        }
    }
}
