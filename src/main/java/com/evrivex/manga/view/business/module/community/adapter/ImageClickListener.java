package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * Forwards a tap on a comment image to the adapter's action listener. It passes code 1006, the id
 * of the ImageView captured at creation, and the item's image URLs.
 */
final class ImageClickListener implements View.OnClickListener {
    private final ImageView imageView;
    private final CommunityJsonTO item;
    final CommentListAdapter owner;

    ImageClickListener(CommentListAdapter owner, final ImageView imageView,
                       final CommunityJsonTO item) {
        this.owner = owner;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // The id comes from the captured ImageView, not from the view passed to onClick.
        owner.actionListener.onAction(1006,
                imageView.getId(), item.getImageUrls());
    }
}
