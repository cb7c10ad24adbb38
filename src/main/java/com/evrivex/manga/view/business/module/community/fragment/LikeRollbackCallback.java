/*
 * Receives the answer to a like request sent by CommunityAllActionHandler. It undoes that
 * handler's optimistic increment of the topic's like count when the request fails or the returned
 * status is "0", then redraws the list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class LikeRollbackCallback implements ApiCallback{

    final CommunityAllActionHandler handler;

    LikeRollbackCallback(CommunityAllActionHandler handler, CommunityJsonTO topic){
        this.handler = handler;
        this.topic = topic;
    }

    private final CommunityJsonTO topic;

    @Override
    public void onFailure() {
        // 回退
        int likeCount = topic.getLikeCount() - 1;
        topic.setLikeCount(likeCount);
        handler.fragment.adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(CommunityJsonTO result) {
        // Any status other than "0" keeps the raised count.
        if (result.getStatus().equals("0")) {
            // 回退
            int likeCount = topic.getLikeCount() - 1;
            topic.setLikeCount(likeCount);
            handler.fragment.adapter.notifyDataSetChanged();
        }
    }
}
