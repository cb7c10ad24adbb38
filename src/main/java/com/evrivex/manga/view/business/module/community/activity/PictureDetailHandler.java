package com.evrivex.manga.view.business.module.community.activity;

/**
 * Part of the picture screens.
 */
final class PictureDetailHandler extends android.os.Handler {
    final PictrueDetailShowActivity activity;

    PictureDetailHandler(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }
}
