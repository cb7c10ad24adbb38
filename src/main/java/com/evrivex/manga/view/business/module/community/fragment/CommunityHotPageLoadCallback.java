/*
 * Applies a page of hot topics to the fragment: it marks liked topics, hands them to the adapter
 * through setItems, and schedules the pull-to-refresh animation to end a second later. A null or
 * empty result counts as no data and moves the page number back, so the same page can be asked for
 * again. On failure it shows the network prompt in place of the list and ends the refresh at once.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

final class CommunityHotPageLoadCallback implements ApiCallback {
	final CommunityHOTFragment fragment;

	CommunityHotPageLoadCallback(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CommunityJsonTO result) {
		// A page that comes back after the screen was rebuilt belongs to a fragment now gone.
		if (this.fragment.getActivity() == null) {
			return;
		}

		// For example, when page 3 comes back empty the page drops to 2, so the next pull up asks
		// for 3 again; page 1 never goes below 1.
		if (result == null
				|| result.getChild() == null
				|| result.getChild().size() == 0) {
			if (this.fragment.page > 1) {
				this.fragment.page--;
			}
		}

		this.fragment.listView.setVisibility(View.VISIBLE);
		this.fragment.loadingView.setVisibility(View.GONE);
		this.fragment.networkPromptView.setVisibility(View.GONE);
		// A null result or child list is treated as an empty list, so the branch below always has
		// a list to test.
		List<CommunityJsonTO> items = result == null || result.getChild() == null
				? new ArrayList<CommunityJsonTO>() : result.getChild();
		if (items.size() > 0) {
			List<String> likedTopicIds = ApiClient.getLikedTopicIds(this.fragment
					.getActivity());
			for (CommunityJsonTO item : items) {
				item.setParseok(0);
				if (likedTopicIds.contains(item.getTopicId())) {
					item.setParseok(1);
				}
			}
			// After one second, onRefreshComplete() is called on the list view.
			this.fragment.listView.postDelayed(new CommunityHotPageStopTask(this), 1000);
			// Uses setItems, where the refresh callback uses addItems, then redraws.
			this.fragment.adapter.setItems(items);
			this.fragment.adapter.notifyDataSetChanged();

		} else {

			// The empty case also calls onRefreshComplete() after one second, then shows the no-data view.
			this.fragment.listView.postDelayed(new CommunityHotEmptyStopTask(this), 1000);
			// The list view stays visible from above; only the loading view is hidden and the
			// no-data view shown.
			this.fragment.loadingView.setVisibility(View.GONE);
			this.fragment.noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		// Same step-back rule as on an empty page, so a failed page is requested again on the next
		// pull.
		if (this.fragment.page > 1) {
			this.fragment.page--;
		}

		this.fragment.loadingView.setVisibility(View.GONE);
		this.fragment.networkPromptView.setVisibility(View.VISIBLE);
		this.fragment.listView.setVisibility(View.GONE);
		// Ended immediately here, with no one-second delay.
		this.fragment.listView.onRefreshComplete();
	}
}
