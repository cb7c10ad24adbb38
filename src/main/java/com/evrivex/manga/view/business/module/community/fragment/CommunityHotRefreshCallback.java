/*
 * Adds a further page of hot topics to the fragment's adapter, marking liked topics first. A null
 * or empty result steps the page number back and chooses between the no-data view and the list by
 * whether the adapter already holds items. On failure the page is stepped back, the network prompt
 * is shown and the refresh ends at once.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

final class CommunityHotRefreshCallback implements  ApiCallback {
	final CommunityHOTFragment fragment;

	CommunityHotRefreshCallback(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(CommunityJsonTO result) {
		// A page that comes back after the screen was rebuilt belongs to a fragment now gone.
		if (this.fragment.getActivity() == null) {
			return;
		}

		// Page 4 returning nothing sets page to 3, so the next pull up repeats the request for 4;
		// page 1 stays 1.
		if (result == null
				|| result.getChild() == null
				|| result.getChild().size() == 0) {
			if (this.fragment.page > 1) {
				this.fragment.page--;
			}
		}
		this.fragment.listView.setVisibility(View.VISIBLE);

		// onRefreshComplete() is called after one second on every successful result, whether or not it had
		// items.
		this.fragment.listView.postDelayed(new CommunityHotRefreshStopTask(this), 1000);
		List<CommunityJsonTO> items = result == null || result.getChild() == null
				? new ArrayList<CommunityJsonTO>() : result.getChild();
		// Liked flags are set on the new items only; items already in the adapter keep theirs.
		if (items.size() > 0) {
			List<String> likedTopicIds = ApiClient.getLikedTopicIds(this.fragment.getActivity());
			for (CommunityJsonTO item : items) {
				item.setParseok(0);
				if (likedTopicIds.contains(item.getTopicId())) {
					item.setParseok(1);
				}
			}
			// Uses addItems here, where the page load callback uses setItems.
			this.fragment.adapter.addItems(items);

		} else {
			// 如果没有数据
			if (this.fragment.adapter.getItems().size() == 0) {
				this.fragment.loadingView.setVisibility(View.GONE);
				this.fragment.noDataView.setVisibility(View.VISIBLE);
			} else {
				this.fragment.loadingView.setVisibility(View.GONE);
				this.fragment.noDataView.setVisibility(View.GONE);
				this.fragment.listView.setVisibility(View.VISIBLE);
			}

		}
		// Hides the loading view on every success path, including when items arrived.
		this.fragment.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		if (this.fragment.page > 1) {
			this.fragment.page--;
		}

		this.fragment.loadingView.setVisibility(View.GONE);
		this.fragment.networkPromptView.setVisibility(View.VISIBLE);
		// Unlike the page load callback's failure, this leaves the list view's visibility as it
		// is.
		this.fragment.listView.onRefreshComplete();
	}
}
