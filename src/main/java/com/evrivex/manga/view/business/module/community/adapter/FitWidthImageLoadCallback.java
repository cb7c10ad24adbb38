/*
 * Handles image-loader events for one image view by resizing that view's layout to a fixed pixel
 * width with the bitmap's aspect ratio. On failure it shows a failure drawable instead. The owning
 * CommentListAdapter is kept only for its context, which is needed to decode that drawable.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.evrivex.manga.national.R;

/**
 * Sizes the target view to a fixed width once a bitmap arrives. The width is written straight
 * into the layout params, so it is in pixels.
 */
final class FitWidthImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Read only in onLoadingFailed, for the context used to reach resources.
     */
    final CommentListAdapter owner;
    private final ImageView imageView;
    private final int width;

    FitWidthImageLoadCallback(CommentListAdapter owner, final ImageView imageView, final int width) {
        this.owner = owner;
        this.imageView = imageView;
        this.width = width;
    }

    @Override
    public final void onLoadingStarted(final String imageUri, final View view) {
        // not doing any thing
    }

    @Override
    public final void onLoadingFailed(final String imageUri, final View view,
            final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The failure drawable is decoded again on every call. It is set on the view only if
        // it has not been recycled.
        final Bitmap defaultImage = BitmapFactory
                .decodeResource(owner.context.getResources(),
                        R.drawable.ic_img_loading_bigeye_failed);
        if (!defaultImage.isRecycled()) {
            imageView.setImageBitmap(defaultImage);
        }
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View image, final Bitmap bitmap) {
        // scale the view to the given width, keeping the bitmap's aspect ratio
        final int oriWidth = bitmap.getWidth();
        final int oriHeight = bitmap.getHeight();
        // Height keeps the bitmap's aspect ratio, using integer division plus one. For
        // example, a 300x200 bitmap at width 600 gives 200*600/300+1 = 401.
        final int picHeight = oriHeight * width / oriWidth + 1;
        // Only the layout params are changed, and the loaded bitmap is left for the loader to set
        // on the view.
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = picHeight;
    }
}
