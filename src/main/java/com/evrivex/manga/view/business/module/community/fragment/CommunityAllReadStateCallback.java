/*
 * Once the request it is passed to succeeds, re-marks which topics already in the All list are
 * liked and redraws the list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.List;

final class CommunityAllReadStateCallback implements ApiCallback {
	final CommunityALLFragment fragment;

	CommunityAllReadStateCallback(
			CommunityALLFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Ignores result and works on the adapter's current items, resetting every parseok to 0 first
	 * so a topic no longer among the liked ids is cleared too.
	 */
	@Override
	public void onSuccess(CommunityJsonTO result) {
		List<String> likedTopicIds = ApiClient.getLikedTopicIds(this.fragment.getActivity());
		List<CommunityJsonTO> items = this.fragment.adapter.getItems();
		// mark the topics the user has already liked
		for (CommunityJsonTO item : items) {
			item.setParseok(0);
			if (likedTopicIds.contains(item.getTopicId())) {
				item.setParseok(1);
			}
		}
		this.fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * A failed request leaves the marks as they were.
	 */
	@Override
	public void onFailure() {
	}
}
