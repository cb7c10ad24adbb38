/*
 * Forwards an avatar tap to the adapter's OnItemEventListener as event code 10002 with the
 * position captured at bind time, the same code a name tap sends.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.view.View;

final class ItemAvatarClickListener implements View.OnClickListener {

    private final int position;

    final CommentReplyAdapter adapter;


    ItemAvatarClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.clickListener.onItemEvent(10002, position);
    }

}
