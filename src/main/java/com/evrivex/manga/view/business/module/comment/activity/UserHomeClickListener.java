/*
 * Opens the user home screen for the comment's author and passes the author's email as the "email"
 * extra. This happens only when the activity's getIsNeedOpenManga returns true; otherwise the
 * click does nothing.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class UserHomeClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    private final CommentJsonTO comment;

    UserHomeClickListener(final CommentDetailActivity activity, CommentJsonTO comment) {
        this.activity = activity;
        // The comment is fixed at construction, so each listener opens the profile of the comment
        // it was created for.
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        if (activity.getIsNeedOpenManga()) {
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtra("email", comment.getEmail());
            activity.startActivity(intent);
        }
    }
}
