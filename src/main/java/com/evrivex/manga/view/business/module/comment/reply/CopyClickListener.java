/*
 * Handles the Copy option in the long-press dialog: it closes the dialog stored on the adapter,
 * shows a success toast, and puts the reply at its captured position on the clipboard as plain
 * text.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;

/**
 * Copies the plain reply text, without the @ prefix and without TextFormatter's formatting.
 */
final class CopyClickListener implements View.OnClickListener {

    private final int position;

    final ItemContentLongClickListener longClickListener;


    CopyClickListener(ItemContentLongClickListener listener, int position) {
        longClickListener = listener;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        // Reaches the adapter through the long-click listener and dismisses the shared dialog
        // field, which holds the instance that ItemContentLongClickListener stored most recently.
        longClickListener.adapter.copyDialog.dismiss();

        // 复制成功提示
        ToastUtil.showToast(longClickListener.adapter.context,
                R.string.CommentCopySuccess);

        // The clipboard service is looked up only once and then cached on the adapter for later
        // copies.
        if (longClickListener.adapter.clipboardManager == null) {
            longClickListener.adapter.clipboardManager = (ClipboardManager) longClickListener.adapter.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("simple text",
                longClickListener.adapter.comments.get(position).getReplyDetail());
        longClickListener.adapter.clipboardManager.setPrimaryClip(clipData);
    }

}
