/*
 * Raises an action on CommentListAdapter's action listener when a comment row itself is tapped.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Same effect as ReplyClickListener: action code 10002 with the position fixed at construction.
 */
final class CommentRowClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final int position;

    CommentRowClickListener(final CommentListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // position is autoboxed to an Integer argument, the type DetailActionHandler casts
        // params[0] to.
        owner.actionListener.onAction(10002,
                position);
    }
}
