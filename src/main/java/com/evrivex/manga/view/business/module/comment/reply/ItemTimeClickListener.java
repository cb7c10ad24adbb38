/*
 * Reports a tap on the reply time as event 10001 with the captured row position, so the listener
 * cannot tell it apart from a content tap.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.view.View;

final class ItemTimeClickListener implements View.OnClickListener {

    private final int position;

    final CommentReplyAdapter adapter;

    ItemTimeClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        adapter.clickListener.onItemEvent(10001, position);

    }
}
