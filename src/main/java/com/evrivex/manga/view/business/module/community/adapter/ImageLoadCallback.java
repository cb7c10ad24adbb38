/*
 * Ties an image load for one picture cell to that cell's PictureViewHolder and to the adapter
 * whose context supplies resources. The start and completion hooks are empty, so those events
 * change nothing.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.evrivex.manga.national.R;

/**
 * Passed to the image loader for one picture cell. Only onLoadingFailed does anything: it puts the no-image
 * bitmap into the holder's image.
 */
final class ImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PictureGridAdapter adapter;
    private final PictureGridAdapter.PictureViewHolder holder;

    ImageLoadCallback(final PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onLoadingStarted(final String imageUri, final View view) {
    }

    @Override
    public final void onLoadingFailed(final String imageUri, final View view,
                final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // A new bitmap is decoded on every failure rather than shared between cells. The recycled
        // check avoids setting a bitmap that can no longer be drawn.
        final Bitmap bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.ic_no_image);
        if (!bitmap.isRecycled()) {
            // The bitmap goes to the holder's image field rather than to the view passed in by the
            // loader.
            holder.image.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
    }
}
