/*
 * Receives the server's answer to a comment sent by CommunityDetailActivity.sendComment. On
 * success it writes into that screen's list, its reply count and its reply box.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * A sent comment heads the list and counts as a reply; the reply box is emptied.
 */
final class CommentSendCallback implements ApiCallback {
    final CommunityDetailActivity activity;

    CommentSendCallback(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommunityJsonTO result) {
        // Any status other than "1", including null, is handled like a network failure, so the
        // only effect is the toast.
        if (!"1".equals(result.getStatus())) {
            onFailure();
            return;
        }
        // Index 0 places the new comment above all comments already loaded.
        activity.adapter.getItems().add(0, result);
        activity.adapter.notifyDataSetChanged();
        activity.topic.setReplayCount(activity.topic.getReplayCount() + 1);
        activity.showReplyCount();
        // Clearing aitUser ends the reply to a comment, so the next send goes to the topic with no
        // mention.
        activity.aitUser = null;
        activity.replyEdit.setText("");
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity, R.string.comment_failed);
    }
}
