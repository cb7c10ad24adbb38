/*
 * Opens the user home screen of the author of one row in CommunityAdapter. AvatarClickListener
 * reuses it unchanged.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

/**
 * Opens the home of a topic's author.
 */
class AuthorClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    /**
     * The row index at bind time. The item at that index is looked up again in adapter.items only
     * when the tap happens.
     */
    final int position;

    AuthorClickListener(CommunityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, UserHomeActivity.class);
        // UserHomeActivity is opened by the author's email.
        intent.putExtra("email", adapter.items.get(position).getEmail());
        adapter.context.startActivity(intent);
    }
}
