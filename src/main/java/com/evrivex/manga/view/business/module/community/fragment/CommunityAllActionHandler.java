/*
 * Carries out the row actions that CommunityAdapter passes to the listener set on it for the
 * all-topics list, chosen by an integer command with positional parameters. Command 1002 likes a
 * topic optimistically and sends the like request. Command 1 opens the topic detail screen for a
 * result, command 2 opens one group's topic list, and command 0 logs out and opens the login
 * screen for a result. The request codes 1 and 203 are the ones
 * CommunityALLFragment.onActivityResult handles.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.utils.LikeViewHelper;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityAllActionHandler extends ActionDispatcher {

    final CommunityALLFragment fragment;

    CommunityAllActionHandler(CommunityALLFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void dispatch(int cmd, Object... params) {
        switch (cmd) {
            case 1002:
                // params must hold an Integer row position, then the like icon, then its count
                // text view, in that order.
                int position = (Integer) params[0];
                ImageView likeView = (ImageView) params[1];
                TextView likeTextView = (TextView) params[2];
                CommunityJsonTO topic = fragment.adapter.getItems().get(position);

                // A parseok of 0 marks a topic not yet liked, so tapping a topic that is already
                // liked does nothing.
                if (topic.getParseok() == 0) {
                    topic.setParseok(1);
                    // The count is raised and drawn before the server answers, and
                    // LikeRollbackCallback lowers it again on failure or status "0". Example: 7
                    // shows as 8 at once and goes back to 7 if the like fails.
                    int likeCount = topic.getLikeCount() + 1;
                    topic.setLikeCount(likeCount);
                    LikeViewHelper.updateLikeView(likeView, likeTextView, likeCount);

                    ApiClient.getInstance().likeTopic(fragment.getActivity(), topic.getTopicId(), fragment.language, new LikeRollbackCallback(this, topic));
                }
                break;
            case 1:
                int detailPosition = (Integer) params[0];
                CommunityJsonTO detailTopic = fragment.adapter.getItems().get(detailPosition);
                Intent detailIntent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", detailTopic);
                // onActivityResult reads the result code as this row index.
                bundle.putInt("position", detailPosition);
                detailIntent.putExtras(bundle);
                fragment.startActivityForResult(detailIntent, 1);
                break;
            case 2:
                String groupTitle = (String) params[0];
                Intent groupIntent = new Intent(fragment.getActivity(), CommunityActivity.class);
                groupIntent.putExtra("communityGroupBy", "group");
                groupIntent.putExtra("groupTitle", groupTitle);
                fragment.startActivity(groupIntent);
                break;
            case 0:
                // Logout runs before the login screen opens with request code 203.
                ApiClient.getInstance().logout();
                Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivityForResult(loginIntent, 203);
                break;
            default:
                break;
        }

    }

}
