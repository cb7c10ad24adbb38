/*
 * After a successful request, compares each topic on the hot list with the liked ids, sets its
 * parseok flag to match, then redraws the list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.List;

final class CommunityHotReadStateRefreshCallback implements ApiCallback {
	final CommunityHOTFragment fragment;

	CommunityHotReadStateRefreshCallback(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Works only on items already in the adapter; liked ids [x] against items x, y give parseok 1
	 * and 0.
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
	 * Failure changes nothing.
	 */
	@Override
	public void onFailure() {
	}
}
