/*
 * Turns numbered actions raised by the hot list into screen changes: opening a topic, opening a
 * group, sending the user to log in again, or liking a topic. The like path updates the topic and
 * its row views at once, then sends the request with a CommunityLikeCallback that holds this
 * handler and the same topic object. The fragment supplies the adapter items, the language and the
 * activity used for intents.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.business.utils.LikeViewHelper;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityHotActionHandler extends ActionDispatcher {
	final CommunityHOTFragment fragment;

	CommunityHotActionHandler(CommunityHOTFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Each case casts params by position, so callers must pass the types that case expects; an
	 * unknown action falls to default and does nothing.
	 */
	@Override
	public final void dispatch(int action, Object... params) {
		switch (action) {
		case 1:
			// Unlike the item click listeners, no header offset is applied: params[0] is taken as
			// the adapter index itself.
			int position = (Integer) params[0];
			CommunityJsonTO topic = this.fragment.adapter.getItems().get(position);
			Intent intent = new Intent(this.fragment.getActivity(),
					CommunityDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("community", topic);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			fragment.startActivityForResult(intent, 1);
			break;
		case 2:
			// The title goes into the intent exactly as passed, with no lookup.
			String groupTitle = (String) params[0];
			intent = new Intent(this.fragment.getActivity(),
					CommunityActivity.class);
			intent.putExtra("communityGroupBy", "group");
			intent.putExtra("groupTitle", groupTitle);
			fragment.startActivity(intent);
			break;
		case 0:
			// Logs out before opening the login screen; request code 203 routes the login result
			// back to the fragment.
			ApiClient.logout();
			intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
			fragment.startActivityForResult(intent, 203);
			break;
		case 1002:
			// params carries the position, the like icon and the like count label, in that order.
			int pos = (Integer) params[0];
			ImageView likeIcon = (ImageView) params[1];
			TextView likeCountLabel = (TextView) params[2];
			final CommunityJsonTO topicToLike = this.fragment.adapter.getItems().get(pos);
			// A topic already flagged as liked (parseok 1) is left alone, so a second tap sends no
			// request.
			if (topicToLike.getParseok() == 0) {
				// count the like right away; the callback takes it back if the request fails
				topicToLike.setParseok(1);
				// For example, a topic at 5 likes is flagged and shows 6 before the request is
				// sent.
				int likeCount = topicToLike.getLikeCount() + 1;
				topicToLike.setLikeCount(likeCount);
				LikeViewHelper.updateLikeView(likeIcon, likeCountLabel, likeCount);
				ApiClient.getInstance().likeTopic(
						this.fragment.getActivity(),
						topicToLike.getTopicId(),
						fragment.language,
						new CommunityLikeCallback(this, topicToLike));

			}
			break;
		default:
		}
	}

}
