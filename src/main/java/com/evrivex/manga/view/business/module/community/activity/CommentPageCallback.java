/*
 * Handles the reply to one comment-page request started by CommunityDetailActivity.loadPage, which
 * has already set activity.page to this page. Success and failure both first hide the loading view
 * and end the pull-to-refresh, and then change the adapter's shared items list or the page
 * counter.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * A page of the topic's comments: page 1 replaces the list, a later one is added below; an
 * empty or failed later page steps the page back.
 */
final class CommentPageCallback implements ApiCallback {
    final CommunityDetailActivity activity;
    private final int page;

    CommentPageCallback(CommunityDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(CommunityJsonTO result) {
        done();
        // The list is cleared only once a first page has arrived, so a failed pull-down refresh
        // leaves the old comments on screen.
        if (page == 1) {
            activity.adapter.getItems().clear();
        }
        if (result.getChild() == null || result.getChild().isEmpty()) {
            // No rows means the page lies past the end. Page 1 is never stepped back, so an empty
            // first page just leaves the list cleared.
            stepBack();
        } else {
            activity.adapter.getItems().addAll(result.getChild());
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        done();
        stepBack();
        ToastUtil.showToast(activity, R.string.default_network_connection_failed_txt);
    }

    private void done() {
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }

    /**
     * If page 3 fails, activity.page goes back to 2, so the next pull-up asks for page 3 again.
     */
    private void stepBack() {
        if (page > 1) {
            activity.page = page - 1;
        }
    }
}
