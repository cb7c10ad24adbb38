package com.evrivex.manga.view.business.module.community.activity;

/**
 * Part of the picture screens.
 */
final class PictureListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PictrueListActivity activity;

    PictureListItemClickListener(PictrueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
    }}
