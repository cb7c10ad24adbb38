package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Reports a share tap by calling the adapter's action listener with code 10001 and the row
 * position captured when the listener was created.
 */
final class ShareClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final int position;

    ShareClickListener(final CommentListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        owner.actionListener.onAction(10001,
                position);
    }
}
