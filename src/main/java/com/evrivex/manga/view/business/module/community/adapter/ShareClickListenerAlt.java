package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Reports a share tap with code 10001 and the captured row position, the same call as
 * ShareClickListener makes. The receiver cannot tell the two apart from their arguments.
 */
final class ShareClickListenerAlt implements View.OnClickListener {
    final CommentListAdapter owner;
    private final int position;

    ShareClickListenerAlt(final CommentListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        owner.actionListener
                .onAction(10001, position);
    }
}
