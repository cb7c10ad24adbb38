/*
 * Raises action 2 for a tap on a topic row's group label, which passes that row's group to the
 * dispatcher.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the group label of a topic row.
 */
final class GroupClickListener extends RowActionClickListener {
    GroupClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position, 2);
    }
}
