/*
 * Offers the copy dialog for a topic row's title by handing the holder's title view to
 * TextCopyLongClickListener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A long press on a topic row's title.
 */
final class TitleLongClickListener extends TextCopyLongClickListener {
    TitleLongClickListener(CommunityAdapter adapter, CommunityAdapter.CommunityItemViewHolder holder) {
        super(adapter, holder.title);
    }
}
