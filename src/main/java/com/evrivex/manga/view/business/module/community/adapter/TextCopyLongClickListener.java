/*
 * Offers to copy a row's text on a long press, and copies it when the copy button is tapped. The
 * dialog and the clipboard manager live on the shared CommunityAdapter, so onClick dismisses
 * whichever dialog that adapter opened most recently.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;

/**
 * A long press on a row's text offers to copy it; copy puts the text on the clipboard.
 */
class TextCopyLongClickListener implements View.OnLongClickListener, View.OnClickListener {
    final CommunityAdapter adapter;
    private final TextView text;

    TextCopyLongClickListener(CommunityAdapter adapter, TextView text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        // Stored on the adapter so that onClick, a separate call, can dismiss the same dialog.
        adapter.dialog = new Dialog(adapter.context, R.style.dialog);
        View content = LayoutInflater.from(adapter.context).inflate(R.layout.copy, null);
        content.findViewById(R.id.commentdetailCopy).setOnClickListener(this);
        adapter.dialog.setContentView(content);
        adapter.dialog.setCancelable(true);
        adapter.dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
        // The clipboard service is fetched on first use and cached on the adapter for every row.
        if (adapter.clipboardManager == null) {
            adapter.clipboardManager = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The text is read when copy is tapped, not when the dialog opened.
        adapter.clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text", text.getText().toString()));
        ToastUtil.showToast(adapter.context, R.string.CommentCopySuccess);
    }
}
