/*
 * Updates the picture screen's OK label each time its adapter reports a new selection count.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.national.R;

/**
 * Shows on the OK button how many pictures are chosen of how many may be.
 */
final class PictureSelectCallback implements com.evrivex.manga.view.business.module.community.adapter.ImageSelectAdapter.SelectCallback {
    final PictrueDetailShowActivity activity;

    PictureSelectCallback(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int count) {
        // 8 is the post's picture cap. With 3 pictures already in the post and 2 ticked, the label
        // is formatted with 2 and 5.
        activity.okButton.setText(activity.getString(R.string.community_picture_ok, count, 8 - activity.number));
    }
}
