/*
 * Receives the first-page answer of the all-topics list request and sets up the screen of the
 * CommunityALLFragment it holds. A failure shows the network prompt and hides the list. A success
 * shows the list, sets each returned topic's like flag from the locally stored liked topic ids,
 * replaces the adapter's items and ends the pull-to-refresh state one second later. An empty page
 * shows the no-data view instead.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.List;

final class AllFirstPageCallback implements ApiCallback{

    final CommunityALLFragment fragment;

    AllFirstPageCallback(CommunityALLFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // Steps the page counter back by one so that a later pull-up asks for the same page again;
        // the guard keeps page at 1 or more.
        if (fragment.page > 1) {
            fragment.page--;
        }

        fragment.loadingView.setVisibility(View.GONE);
        fragment.networkPromptView.setVisibility(View.VISIBLE);
        fragment.communityListView.setVisibility(View.GONE);
        // Ends the pull-to-refresh state at once, while a successful answer ends it through a
        // runnable delayed by one second.
        fragment.communityListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(CommunityJsonTO communityJsonTO) {
        // A page that comes back after the screen was rebuilt belongs to a fragment now gone.
        if (fragment.getActivity() == null) {
            return;
        }
        // A null body, a null child list or an empty list all count as no data, and page is
        // stepped back as on failure.
        if (communityJsonTO == null || communityJsonTO.getChild() == null || communityJsonTO.getChild().size() == 0) {
            if (fragment.page > 1)
                fragment.page--;
        }

        fragment.loadingView.setVisibility(View.GONE);
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.communityListView.setVisibility(View.VISIBLE);

        // A null body becomes an empty list, so the branch below needs no further null checks.
        List<CommunityJsonTO> items = communityJsonTO == null || communityJsonTO.getChild() == null
                ? new ArrayList<CommunityJsonTO>() : communityJsonTO.getChild();
        if (items.size() > 0) {
            List<String> likedTopicIds = ApiClient.getInstance().getLikedTopicIds(fragment.getActivity());
            // Each flag is first reset to 0 and set to 1 only when the topic id is among the
            // stored liked ids, so the flag reflects nothing but that list.
            for (CommunityJsonTO topic : items) {
                // 表示状態を初期化する。いいね
                topic.setParseok(0);

                // いいねデータの設定
                if (likedTopicIds.contains(topic.getTopicId())) {
                    topic.setParseok(1);
                }
            }

            fragment.communityListView.postDelayed(new RefreshCompleteRunnable(this), 1000);

            // 描画列の最初のページのデータを初期化する
            fragment.adapter.setItems(items); // 設定データ
            // setItems replaces every row, unlike the next-page callback, which appends.
            fragment.adapter.notifyDataSetChanged();
        } else {
            // 一覧に最初のページのデータがない場合は、このエリアバーを表示します。
            fragment.communityListView.postDelayed(new EmptyRefreshCompleteRunnable(this), 1000);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
