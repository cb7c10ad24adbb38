/*
 * Skips drawing while its drawable wraps a recycled bitmap and otherwise draws normally. Drawing a
 * recycled bitmap makes Canvas throw, so this guard lets the grid recycle bitmaps of cells that
 * still hold them.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws nothing once its bitmap was recycled, as the picture grid recycles
 * bitmaps of cells it no longer shows.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
