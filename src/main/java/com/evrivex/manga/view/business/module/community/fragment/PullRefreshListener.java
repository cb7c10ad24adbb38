/*
 * Turns pull gestures on the all-topics list into requests: pulling down resets page to 1 so that
 * the first-page callback replaces the list, and pulling up advances page so that the next-page
 * callback appends.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final CommunityALLFragment fragment;

    PullRefreshListener(CommunityALLFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // プルダウン, latestのインターフェースを再度ロード
        fragment.page = 1;
        fragment.retrieveData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The callbacks step page back if this page fails or comes back empty.
        fragment.page++;
        fragment.retrieveData();

    }

}
