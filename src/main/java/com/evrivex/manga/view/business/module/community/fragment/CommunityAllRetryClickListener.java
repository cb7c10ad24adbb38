/*
 * Handles a tap on the All list's retry prompt by showing only the loading view and asking the
 * fragment for data again.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

final class CommunityAllRetryClickListener implements
		View.OnClickListener {
	final CommunityALLFragment fragment;

	CommunityAllRetryClickListener(
			CommunityALLFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.networkPromptView.setVisibility(View.GONE);
		this.fragment.communityListView.setVisibility(View.GONE);
		this.fragment.noDataView.setVisibility(View.GONE);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		// The views are reset first, so nothing here undoes the visibility that a load result
		// sets.
		this.fragment.retrieveData();
	}
}
