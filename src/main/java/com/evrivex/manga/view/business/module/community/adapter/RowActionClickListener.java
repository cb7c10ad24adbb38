/*
 * Turns a tap on part of a topic row into an onAction call on the adapter's listener. It is shared
 * by the title, picture and group subclasses, which differ only in the action code they pass in.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

/**
 * Raises a row's action on the list's dispatcher: 1 opens the topic, 2 its group's list.
 */
class RowActionClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    /**
     * Captured at bind time, so the position refers to the row as it was then.
     */
    final int position;
    private final int action;

    RowActionClickListener(CommunityAdapter adapter, int position, int action) {
        this.adapter = adapter;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            // Action 2 sends the row's group rather than its position.
            adapter.listener.onAction(2, adapter.items.get(position).getGroup());
        } else {
            adapter.listener.onAction(action, position);
        }
    }
}
