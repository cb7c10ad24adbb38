/*
 * Receives a later page of the all-topics list for CommunityALLFragment, asked for when the user
 * pulls up. A failure or an empty page steps the page counter back so that the same page is
 * requested again. A non-empty page has its like flags set from the stored liked topic ids and is
 * appended to the adapter. After any success the pull-to-refresh state ends one second later, and
 * an empty answer shows the no-data view only when the adapter holds no items at all.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.List;

final class AllNextPageCallback implements ApiCallback {

    final CommunityALLFragment fragment;

    AllNextPageCallback(CommunityALLFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // Example: requesting page 3 fails, page goes back to 2, and the next pull-up asks for
        // page 3 again.
        if (fragment.page > 1) {
            fragment.page--;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.communityListView.onRefreshComplete();
        fragment.networkPromptView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSuccess(CommunityJsonTO communityJsonTO) {
        // A page that comes back after the screen was rebuilt belongs to a fragment now gone.
        if (fragment.getActivity() == null) {
            return;
        }
        if (communityJsonTO == null || communityJsonTO.getChild() == null || communityJsonTO.getChild().size() == 0) {
            if (fragment.page > 1) {
                fragment.page--;
            }
        }
        fragment.communityListView.setVisibility(View.VISIBLE);
        // This is posted before the data is examined, so the refresh state ends after one second
        // whether or not the page had items.
        fragment.communityListView.postDelayed(new NextPageRefreshCompleteRunnable(this), 1000);

        List<CommunityJsonTO> items = communityJsonTO == null || communityJsonTO.getChild() == null
                ? new ArrayList<CommunityJsonTO>() : communityJsonTO.getChild();

        if (items.size() > 0) {
            // データがあるときにこの配列のデータを読み込みます。
            List<String> likedTopicIds = ApiClient.getInstance().getLikedTopicIds(fragment.getActivity());
            for (CommunityJsonTO topic : items) {
                // 表示状態を初期化する。いいね
                topic.setParseok(0);

                // いいねデータの設定
                if (likedTopicIds.contains(topic.getTopicId())) {
                    topic.setParseok(1);
                }
            }
            // addItems keeps the rows already shown and puts the new page after them.
            fragment.adapter.addItems(items);
        } else {
            // An empty later page leaves the existing rows visible; only a list that is still
            // empty shows the no-data view.
            if (fragment.adapter.getItems().size() == 0) {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.noDataView.setVisibility(View.VISIBLE);
            } else {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.noDataView.setVisibility(View.GONE);
                fragment.communityListView.setVisibility(View.VISIBLE);
            }

        }

        fragment.loadingView.setVisibility(View.GONE);
    }
}
