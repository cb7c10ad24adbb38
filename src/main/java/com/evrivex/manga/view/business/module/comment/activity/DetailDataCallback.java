/*
 * Receives the result of loading one comment's details. It passes the loaded comment and the
 * header views it was built with to the activity's prepareDetailsData, then shows the activity's
 * count, and it clears the activity's isLoading flag when loading finishes.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.widget.TextView;

import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.callback.CommentLoadCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class DetailDataCallback implements CommentLoadCallback {
    final CommentDetailActivity activity;
    private final RoundImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView titleView;
    private final TextView contentView;

    DetailDataCallback(final CommentDetailActivity activity, RoundImageView avatarView, TextView nameView, TextView timeView, TextView titleView, TextView contentView) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.timeView = timeView;
        this.titleView = titleView;
        this.contentView = contentView;
    }

    @Override
    public final void onLoadFinished() {
        activity.isLoading = false;
    }

    @Override
    public final void onDataLoaded(final CommentJsonTO commentJson) {
        activity.prepareDetailsData(avatarView, nameView, timeView, titleView, contentView, commentJson);
        // Counts above 9999 show as "9999", so a count of 12345 displays "9999". The count is read
        // after prepareDetailsData has run.
        activity.countView.setText(activity.count > 9999 ? "9999" : String.valueOf(activity.count));
    }
}
