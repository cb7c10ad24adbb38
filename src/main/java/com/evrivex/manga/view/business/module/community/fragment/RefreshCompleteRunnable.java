/*
 * Posted by the first-page callback after a non-empty page, to end the pull-to-refresh state one
 * second later if the list view field is not null.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class RefreshCompleteRunnable implements Runnable {

    final AllFirstPageCallback owner;

    RefreshCompleteRunnable(AllFirstPageCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.communityListView != null) {
            owner.fragment.communityListView.onRefreshComplete();
        }
    }

}
