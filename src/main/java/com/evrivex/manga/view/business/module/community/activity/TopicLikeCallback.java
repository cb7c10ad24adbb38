/*
 * Answers the like request sent from CommunityDetailActivity.onClick, which has already shown the
 * like before asking.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * Takes the topic's like back when the server refuses it or cannot be reached.
 */
final class TopicLikeCallback implements ApiCallback {
    final CommunityDetailActivity activity;

    TopicLikeCallback(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommunityJsonTO result) {
        // Only status "1" keeps the like; any other status, null included, reverts it through
        // takeLikeBack.
        if (!"1".equals(result.getStatus())) {
            activity.takeLikeBack();
        }
    }

    @Override
    public void onFailure() {
        activity.takeLikeBack();
    }
}
