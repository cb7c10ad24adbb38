/*
 * Runs one second after an empty first page to end the pull-to-refresh state, and skips that when
 * the list view field is null.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class EmptyRefreshCompleteRunnable implements Runnable {

    final AllFirstPageCallback owner;

    EmptyRefreshCompleteRunnable(AllFirstPageCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.communityListView != null) {
            owner.fragment.communityListView.onRefreshComplete();
        }
    }
}
