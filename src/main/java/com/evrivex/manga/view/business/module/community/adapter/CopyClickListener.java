/*
 * Copies the content of the comment at the stored position to the system clipboard when the copy
 * entry in the long-press dialog is tapped. It reaches the adapter through owner.owner.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;

final class CopyClickListener implements View.OnClickListener {

    final CommentLongClickListener owner;
    private final int position;

    CopyClickListener(final CommentLongClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog is dismissed and the success toast shown before the text is placed on the
        // clipboard.
        owner.owner.dialog.dismiss();
        ToastUtil.showToast(owner.owner.context, R.string.CommentCopySuccess);
        // The clipboard service is looked up once and cached in the adapter, so every copy
        // listener of that adapter shares it.
        if (owner.owner.clipboardManager == null) {
            owner.owner.clipboardManager = (ClipboardManager) owner.owner.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The item is read at copy time, so the position must still be in range for the
        // adapter's list.
        owner.owner.clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text",
                owner.owner.items.get(position).getContent()));
    }
}
