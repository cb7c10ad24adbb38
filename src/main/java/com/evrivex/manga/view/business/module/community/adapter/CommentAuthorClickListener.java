/*
 * Opens UserHomeActivity for a comment's author. The author is found by the email of the item at
 * the bound position in CommentListAdapter's items.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

/**
 * Opens the home of a comment's author.
 */
final class CommentAuthorClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final int position;

    CommentAuthorClickListener(CommentListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, UserHomeActivity.class);
        // The item is read at tap time, so the email comes from whatever item then sits at this
        // index.
        intent.putExtra("email", owner.items.get(position).getEmail());
        owner.context.startActivity(intent);
    }
}
