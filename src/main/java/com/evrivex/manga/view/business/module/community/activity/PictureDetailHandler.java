/*
 * A Handler for the picture screen that shows the picture-limit toast whenever a message arrives.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Message;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;

/**
 * Warns on the picture screen that no more pictures can be chosen.
 */
final class PictureDetailHandler extends android.os.Handler {
    final PictrueDetailShowActivity activity;

    PictureDetailHandler(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's what and data are ignored, so every message posted here shows the same
        // toast.
        ToastUtil.showToast(activity, R.string.community_picture_limit);
    }
}
