/*
 * Handles a long press on a comment row by building a dialog from the copy layout. The dialog is
 * stored in the adapter's dialog field. Its copy entry gets a CopyClickListener for the same
 * position, which later dismisses the dialog through that field.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.evrivex.manga.national.R;

final class CommentLongClickListener implements View.OnLongClickListener {
    /**
     * shows a dialog offering to copy the item's content
     **/
    final CommentListAdapter owner;
    private final int position;

    CommentLongClickListener(final CommentListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(final View view) {

        // Each long press creates a new dialog and overwrites the field, so dismissal acts on
        // whichever dialog is stored there at the time.
        owner.dialog = new Dialog(owner.context, R.style.dialog);

        final View detail = owner.inflater
                .inflate(R.layout.copy, null);
        final LinearLayout copy = (LinearLayout) detail
                .findViewById(R.id.commentdetailCopy);
        copy.setOnClickListener(new CopyClickListener(this, position));
        owner.dialog.setContentView(detail);
        owner.dialog.show();
        owner.dialog.setCancelable(true);
        // Returning false leaves the long click unconsumed, so the view's own long-click handling
        // can still run.
        return false;
    }
}
