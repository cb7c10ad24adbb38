/*
 * Maps the two pull gestures on the hot list to page changes before asking the fragment to load.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommunityHotPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CommunityHOTFragment fragment;

	CommunityHotPullRefreshListener(CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always starts over from page 1.
		this.fragment.page = 1;
		this.fragment.retrieveData();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pulling up moves to the next page; the load callbacks step it back if that page is empty
		// or fails.
		this.fragment.page++;
		this.fragment.retrieveData();
	}

}
