package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Reports a reply tap by calling the adapter's action listener with code 10002 and the row
 * position captured when the listener was created.
 */
final class ReplyClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final int position;

    ReplyClickListener(final CommentListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        owner.actionListener
                .onAction(10002, position);
    }
}
