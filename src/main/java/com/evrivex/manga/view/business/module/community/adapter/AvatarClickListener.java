/*
 * Adds no behaviour to AuthorClickListener; only the type differs.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on the author's avatar in a topic row.
 */
final class AvatarClickListener extends AuthorClickListener {
    AvatarClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position);
    }
}
