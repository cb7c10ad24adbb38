/*
 * Hands TextCopyLongClickListener the row holder's content view, so the long press acts on that
 * text view.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A long press on a topic row's content.
 */
final class ContentLongClickListener extends TextCopyLongClickListener {
    ContentLongClickListener(CommunityAdapter adapter, CommunityAdapter.CommunityItemViewHolder holder) {
        super(adapter, holder.content);
    }
}
