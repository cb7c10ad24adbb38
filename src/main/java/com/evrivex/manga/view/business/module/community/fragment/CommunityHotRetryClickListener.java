/*
 * Responds to a retry tap on the hot list by showing just the loading view and asking the fragment
 * to load again.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

final class CommunityHotRetryClickListener implements
		View.OnClickListener {
	final CommunityHOTFragment fragment;

	CommunityHotRetryClickListener(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.networkPromptView.setVisibility(View.GONE);
		this.fragment.listView.setVisibility(View.GONE);
		this.fragment.noDataView.setVisibility(View.GONE);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		// The page number is not touched, so the same page is requested; the views are reset
		// before the call.
		this.fragment.retrieveData();
	}
}
