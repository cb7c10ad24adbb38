/*
 * Forwards a tap on the reply content to the adapter's OnItemEventListener as event 10001 with the
 * position captured at bind time; time taps send the same code.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.view.View;

final class ItemContentClickListener implements View.OnClickListener {

    private final int position;

    final CommentReplyAdapter adapter;

    ItemContentClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        adapter.clickListener.onItemEvent(10001, position);

    }
}
