package com.evrivex.manga.view.business.module.community.activity;

/**
 * Part of the picture screens.
 */
final class PictureItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PictrueDetailShowActivity activity;

    PictureItemClickListener(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
    }}
