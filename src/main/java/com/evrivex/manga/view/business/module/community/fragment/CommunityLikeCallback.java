/*
 * Finishes a like sent from the hot list, holding the handler and the very topic object whose
 * count was raised before the request.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.api.ApiCallback;

final class CommunityLikeCallback implements ApiCallback {
	final CommunityHotActionHandler handler;
	private final CommunityJsonTO topic;

	CommunityLikeCallback(CommunityHotActionHandler handler, CommunityJsonTO topic) {
		this.handler = handler;
		this.topic = topic;
	}

	@Override
	public final void onSuccess(CommunityJsonTO result) {
		// Status "0" takes the early like back, so a count of 6 returns to 5 and the list is
		// redrawn; any other status keeps the new count.
		if (result.getStatus().equals("0")) {
			int likeCount = topic.getLikeCount() - 1;
			topic.setLikeCount(likeCount);
			this.handler.fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onFailure() {
		// A failed request takes the added like back in the same way.
		int likeCount = topic.getLikeCount() - 1;
		topic.setLikeCount(likeCount);
		this.handler.fragment.adapter.notifyDataSetChanged();
	}
}
