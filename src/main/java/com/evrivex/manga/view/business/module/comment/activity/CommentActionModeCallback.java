/*
 * Tracks whether a contextual action mode is showing on the comment detail screen. It sets the
 * activity's isActionModeStarted flag to true when the mode is created and to false when the mode
 * is destroyed, and it adds no menu items and handles no item clicks.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class CommentActionModeCallback implements ActionMode.Callback {
    final CommentDetailActivity activity;

    CommentActionModeCallback(final CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {
        activity.isActionModeStarted = false;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        // The flag is set before returning true, so it is already true while the mode is showing.
        activity.isActionModeStarted = true;
        return true;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        return false;
    }
}
