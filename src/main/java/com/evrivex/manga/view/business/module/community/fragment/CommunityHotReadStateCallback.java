/*
 * Once its request succeeds, re-flags the hot list's current items as liked or not from the liked
 * ids and redraws them.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.List;

final class CommunityHotReadStateCallback implements ApiCallback {
	final CommunityHOTFragment fragment;

	CommunityHotReadStateCallback(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every item is reset to parseok 0 before the check, so an id dropped from the liked list
	 * clears its flag; the result argument is not used.
	 */
	@Override
	public void onSuccess(CommunityJsonTO result) {
		List<String> likedTopicIds = ApiClient.getLikedTopicIds(this.fragment.getActivity());
		List<CommunityJsonTO> items = this.fragment.adapter.getItems();
		for (CommunityJsonTO item : items) {
			item.setParseok(0);
			if (likedTopicIds.contains(item.getTopicId())) {
				item.setParseok(1);
			}
		}
		this.fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * On failure the flags keep their current values.
	 */
	@Override
	public void onFailure() {
	}
}
