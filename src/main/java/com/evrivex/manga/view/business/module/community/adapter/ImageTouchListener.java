package com.evrivex.manga.view.business.module.community.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * Treats a touch on a web view without horizontal movement as an image click.
 */
final class ImageTouchListener implements View.OnTouchListener {
    /**
     * The stored item supplies the image URLs sent with a click.
     */
    private final CommunityJsonTO item;
    private float downX;
    private float upX;
    private final WebView webView;
    final CommentListAdapter owner;

    ImageTouchListener(CommentListAdapter owner, final WebView webView,
                       final CommunityJsonTO item) {
        this.owner = owner;
        this.webView = webView;
        this.item = item;
        downX = 0;
        upX = 0;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Record where the press started so the release can be compared against it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // if there is no moving, it means clicking
            if (Math.abs(downX - upX) < 6) {
                owner.actionListener
                        .onAction(1006, webView.getId(),
                                item.getImageUrls());
            } else {
                Math.abs(downX - upX);
            }
        }
        // tell the webView to do not to response to this touch event
        return true;
    }
}
