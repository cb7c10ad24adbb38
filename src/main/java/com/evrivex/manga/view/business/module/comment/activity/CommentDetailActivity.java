package com.evrivex.manga.view.business.module.comment.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 * A comment with its replies.
 */
public class CommentDetailActivity extends BaseActivity {
    boolean isActionModeStarted = false;
    boolean isLoading = false;
    Dialog copyDialog;
    ClipboardManager clipboardManager;
    CommentJsonTO comment;
    TextView countView;
    int count;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }

    void prepareDetailsData(RoundImageView avatarView, TextView nameView, TextView timeView, TextView titleView,
                            TextView contentView, CommentJsonTO commentJson) {
    }
}
