/*
 * Handles the server answer for one picture upload on the write screen. On success it stores the
 * returned URL as the picture's key, marks the picture uploaded, reports the URL to the adapter's
 * listener and redraws. On failure, an oversized picture sets the adapter's size warning and is
 * handed to DeletePictureClickListener.remove, and any other error clears the upload flag and
 * shows the failure text in the cell. Answers that arrive after the adapter went inactive are
 * ignored.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.api.HttpListener;

import java.util.Collections;

/**
 * The answer to one picture's upload: its URL on the server becomes the picture's key, or the
 * failure is shown in its cell (too large a picture leaves the post with a warning).
 */
final class UploadCallback implements HttpListener<String> {
    final PictureGridAdapter adapter;
    private final PictureGridAdapter.PictureViewHolder holder;
    /**
     * The picture as it was when the upload began; current() uses its path to find the grid's live
     * copy.
     */
    private final PostItem item;

    UploadCallback(PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder, int position, PostItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    /** The grid's current item for this picture; the grid may have been rebuilt meanwhile. */
    private PostItem current() {
        // Matching is by path, so the first grid item with the same path gets the result.
        for (PostItem picture : adapter.pictures) {
            if (picture.getPath().equals(item.getPath())) {
                return picture;
            }
        }
        // If no grid item matches, the original item is updated instead.
        return item;
    }

    @Override
    public void handleResult(String url) {
        if (!adapter.active) {
            return;
        }
        PostItem picture = current();
        picture.setKey(url);
        picture.setUploaded(true);
        adapter.listener.addImageDone(Collections.singletonList(url));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleException(Exception e) {
        if (!adapter.active) {
            return;
        }
        if (e instanceof ApiClient.ImageTooLargeException) {
            adapter.sizeWarning = 1;
            DeletePictureClickListener.remove(adapter, item.getPath());
        } else {
            // Clearing the flag lets a later tap on the cell redraw it for another attempt.
            current().setUploadStarted(false);
            holder.loadingText.setText(R.string.community_upload_failed);
        }
    }
}
