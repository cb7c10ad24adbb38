/*
 * Opens a copy dialog when a reply's content is long-pressed and wires the dialog's Copy row to a
 * CopyClickListener for the same position.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.evrivex.manga.national.R;

final class ItemContentLongClickListener implements View.OnLongClickListener {

    private final int position;

    final CommentReplyAdapter adapter;


    ItemContentLongClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Each long press builds a new dialog and overwrites the adapter's copyDialog, and that
        // stored instance is the one CopyClickListener later dismisses.
        adapter.copyDialog = new Dialog(adapter.context, R.style.dialog);
        // Relies on the adapter's inflater, which getView has already set by the time any row
        // exists to be pressed.
        View view = adapter.inflater.inflate(R.layout.copy, null);
        LinearLayout copy = (LinearLayout) view.findViewById(R.id.commentdetailCopy);
        copy.setOnClickListener(new CopyClickListener(this, position));
        adapter.copyDialog.setContentView(view);
        adapter.copyDialog.show();
        adapter.copyDialog.setCancelable(true);

        // Consumed, so releasing the press does not also fire the content click.
        return true;
    }
}
