package com.evrivex.manga.view.business.module.community.activity;

/**
 * Part of the picture screens.
 */
final class OkButtonClickListener implements android.view.View.OnClickListener {
    final PictrueDetailShowActivity activity;

    OkButtonClickListener(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
    }}
