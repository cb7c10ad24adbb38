/*
 * Raises action 1 with the row position for a tap on one of the row's pictures.
 */
package com.evrivex.manga.view.business.module.community.adapter;

/**
 * A tap on one of a topic row's pictures opens the topic.
 */
final class TopicPictureClickListener extends RowActionClickListener {
    TopicPictureClickListener(CommunityAdapter adapter, int position) {
        super(adapter, position, 1);
    }
}
