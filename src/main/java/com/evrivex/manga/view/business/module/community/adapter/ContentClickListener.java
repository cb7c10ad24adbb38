/*
 * Binds RowActionClickListener to a topic row with third argument 1, the same as
 * CommentClickListener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the content of a topic row.
 */
final class ContentClickListener extends RowActionClickListener {
    ContentClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position, 1);
    }
}
