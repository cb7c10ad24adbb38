/*
 * Passes a tap on the author's name in a topic row, with its adapter and position unchanged, to
 * AuthorClickListener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the author's name in a topic row.
 */
final class UserNameClickListener extends AuthorClickListener {
    UserNameClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position);
    }
}
