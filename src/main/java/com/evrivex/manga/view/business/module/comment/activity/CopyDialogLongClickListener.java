/*
 * On a long press, builds a cancelable dialog from the copy layout, wires its copy row to a
 * CopyClickListener and shows it. The dialog is stored on the activity so that the copy listener
 * can dismiss it later.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.evrivex.manga.national.R;

final class CopyDialogLongClickListener implements View.OnLongClickListener {
    final CommentDetailActivity activity;

    CopyDialogLongClickListener(final CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(final View v) {
        // A new dialog replaces the stored one on every long press.
        activity.copyDialog = new Dialog(activity.getActivity(), R.style.dialog);
        final View dialogContent = activity.getLayoutInflater()
                .inflate(R.layout.copy, null);
        ((LinearLayout) dialogContent.findViewById(R.id.commentdetailCopy))
                .setOnClickListener(new CopyClickListener(this));
        activity.copyDialog.setContentView(dialogContent);
        activity.copyDialog.show();
        activity.copyDialog.setCancelable(true);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
