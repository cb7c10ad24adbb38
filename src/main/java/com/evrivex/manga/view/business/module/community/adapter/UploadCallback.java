package com.evrivex.manga.view.business.module.community.adapter;

import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.usertools.api.HttpListener;

/**
 * The answer to one picture's upload: its URL on the server, or the failure.
 */
final class UploadCallback implements HttpListener<String> {
    final PictureGridAdapter adapter;

    UploadCallback(PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder, int position, PostItem item) {
        this.adapter = adapter;
    }

    @Override
    public void handleResult(String url) {
    }

    @Override
    public void handleException(Exception e) {
    }
}
