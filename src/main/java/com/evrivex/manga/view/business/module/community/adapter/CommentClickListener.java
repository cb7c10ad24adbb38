/*
 * Binds RowActionClickListener to a topic row with the third argument 1, the same value
 * ContentClickListener passes.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the comment count of a topic row.
 */
final class CommentClickListener extends RowActionClickListener {
    CommentClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position, 1);
    }
}
