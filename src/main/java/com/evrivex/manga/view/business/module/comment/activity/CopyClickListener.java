/*
 * Handles a tap on the copy row of the dialog built by CopyDialogLongClickListener. It closes that
 * dialog, shows a success toast and puts the comment's text on the system clipboard as plain text,
 * reaching the activity through the long-click listener it was created with.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;

final class CopyClickListener implements View.OnClickListener {
    final CopyDialogLongClickListener listener;

    CopyClickListener(final CopyDialogLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        listener.activity.copyDialog.dismiss();
        ToastUtil.showToast(listener.activity.getActivity(), R.string.CommentCopySuccess);
        // The clipboard manager is looked up on the first copy and cached on the activity, so
        // later copies reuse it.
        if (listener.activity.clipboardManager == null) {
            listener.activity.clipboardManager = (ClipboardManager) listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The label "simple text" is only the clip's description; the copied text is the comment
        // detail.
        final ClipData clipData = ClipData.newPlainText("simple text", listener.activity.comment.getCommentDetail());
        listener.activity.clipboardManager.setPrimaryClip(clipData);
    }
}
