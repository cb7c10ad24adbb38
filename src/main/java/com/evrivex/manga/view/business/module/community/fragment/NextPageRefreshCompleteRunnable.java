/*
 * Ends the list's pull-up refresh once a later page has loaded, as posted by AllNextPageCallback.
 * The null check covers the case where the fragment's list view is already gone when the runnable
 * runs.
 */
package com.evrivex.manga.view.business.module.community.fragment;

/**
 * Posted by AllNextPageCallback after a later page came back; ends the pull-up refresh.
 */
final class NextPageRefreshCompleteRunnable implements Runnable {

    final AllNextPageCallback owner;

    NextPageRefreshCompleteRunnable(AllNextPageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.communityListView != null) {
            owner.fragment.communityListView.onRefreshComplete();
        }
    }
}
