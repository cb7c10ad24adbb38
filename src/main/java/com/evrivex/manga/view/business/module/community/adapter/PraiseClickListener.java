/*
 * Forwards a tap on a topic row's like control to the list's dispatcher as action 1002. It passes
 * the row position together with that row's like icon and count views.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Likes a row's topic: action 1002 with the position, the like icon and the count.
 */
final class PraiseClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    private final int position;
    /**
     * The holder is captured at bind time, so the views passed along belong to the row that was
     * tapped.
     */
    private final CommunityAdapter.CommunityItemViewHolder holder;

    PraiseClickListener(CommunityAdapter adapter, int position, CommunityAdapter.CommunityItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onAction(1002, position, holder.praiseIcon, holder.praiseCount);
    }
}
