package com.evrivex.manga.view.business.module.community.activity;

/**
 * Part of the picture screens.
 */
final class PictureSelectCallback implements com.evrivex.manga.view.business.module.community.adapter.ImageSelectAdapter.SelectCallback {
    final PictrueDetailShowActivity activity;

    PictureSelectCallback(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int count) {
    }}
