/*
 * Reports a tap on the user name as event code 10002 with the captured row position, the same code
 * an avatar tap sends.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.view.View;

final class ItemNameClickListener implements View.OnClickListener {

    private final int position;

    final CommentReplyAdapter adapter;


    ItemNameClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.clickListener.onItemEvent(10002, position);
    }
}
