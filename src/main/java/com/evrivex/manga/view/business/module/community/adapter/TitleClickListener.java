/*
 * Raises action 1 with the row position when a topic row's title is tapped.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the title of a topic row.
 */
final class TitleClickListener extends RowActionClickListener {
    TitleClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position, 1);
    }
}
