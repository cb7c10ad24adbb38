/*
 * Shows the hot community topics, either across all groups or, when the arguments set
 * communityGroupBy to group, for one group title. onCreateView finds the views, reads the
 * arguments, builds or reuses the adapter and calls retrieveData. retrieveData sends the hot-list
 * request for the shared page number and hands the answer to the first-page callback when page is
 * 1 and to the next-page callback otherwise. Row actions go to CommunityHotActionHandler. Results
 * from the detail screen (request code 1) and the login screen (203) refresh a topic's counts or
 * the read state.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.community.adapter.CommunityAdapter;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityHOTFragment extends BaseFragment {

    public CommunityHOTFragment() {
    }

    private String groupBy;
    String language;
    private String groupTitle;

    /**
     * Page counter that starts at 1 and is shared with the pull listener and the callbacks; only
     * page 1 is answered through firstPageCallback.
     */
    int page = 1;

    LinearLayout loadingView;
    LinearLayout noDataView;
    LinearLayout networkPromptView;
    private Button refreshButton;

    PullToRefreshListView listView;

    CommunityAdapter adapter;

    private ActionDispatcher actionListener = new CommunityHotActionHandler(this);

    /**
     * Both callbacks are made once with this fragment, so every request reports back to the same
     * objects.
     */
    private ApiCallback firstPageCallback = new CommunityHotPageLoadCallback(this);

    private ApiCallback nextPageCallback = new CommunityHotRefreshCallback(this);

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CommunityHotPullRefreshListener(this);

    public PullToRefreshListView getCommunity_hot_LV() {
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.community_fragment_hot, container, false);
        this.inflater = inflater;

        initParams(v);
        initListView();
        retrieveData();

        return v;
    }

    private void initParams(View v) {
        inflater = LayoutInflater.from(getActivity());
        listView = (PullToRefreshListView) v.findViewById(R.id.community_hot_LV);
        networkPromptView = (LinearLayout) v.findViewById(R.id.default_network_prompt_view);
        refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        noDataView = (LinearLayout) v.findViewById(R.id.default_nodata_default);
        loadingView = (LinearLayout) v.findViewById(R.id.appLoadingProgressBar);
        // Stays visible until a callback, or the offline branch of retrieveData, hides it.
        loadingView.setVisibility(View.VISIBLE);

        refreshButton.setOnClickListener(new CommunityHotRetryClickListener(this));

        language = getArguments().getString("language");
        groupBy = getArguments().getString("communityGroupBy");
        // equals is called on groupBy, so the argument must be set; groupTitle is read only in
        // group mode.
        if (groupBy.equals("group")) {
            groupTitle = getArguments().getString("groupTitle");
        }
    }

    /**
     * 1、初期化列データソースを格納するListView
     */
    private void initListView() {

        // The shared TextFormatter entries are loaded only when they are still empty.
        if (TextFormatter.getInstance().entries.size() == 0) {
            TextFormatter.getInstance().load(getActivity());
        }

        // 最初のロード
        if (adapter == null) {
            adapter = new CommunityAdapter(getActivity());
            List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();
            adapter.setListener(actionListener);
            if (groupBy.equals("group")) {
                adapter.setType(1);
            } else {
                adapter.setType(0);
            }

            adapter.setItems(items);
        }
        // A view made again for the same fragment gets the adapter it already holds.
        listView.setAdapter(adapter);

        ListView lv = listView.getRefreshableView();
        lv.setDividerHeight(0);
        // BOTH lets the user pull down and pull up; both directions go to
        // CommunityHotPullRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);

        listView.setOnItemClickListener(new CommunityHotItemClickListener(this));

    }

    final void retrieveData() {
        // When offline or disconnected, no request is sent and only the network prompt stays
        // visible.
        if (!NetworkChecker.isConnected(getActivity()) || AppFlags.offlineMode) {

            networkPromptView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        } else {

            // page chooses the callback; the request itself always carries the current page.
            if (page == 1) {
                networkPromptView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                if (groupBy.equals("group")) {
                    ApiClient.getInstance().getHotCommunityListByGroup(getActivity(), groupTitle, language, page, firstPageCallback);
                } else {
                    ApiClient.getInstance().getHotCommunityList(getActivity(), language, page, firstPageCallback);
                }
            } else {
                networkPromptView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                // 次のページ
                if (groupBy.equals("group")) {
                    ApiClient.getInstance().getHotCommunityListByGroup(getActivity(), groupTitle, language, page, nextPageCallback);
                } else {
                    ApiClient.getInstance().getHotCommunityList(getActivity(), language, page, nextPageCallback);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UserInfoEntity userInfo = UserInfoUtil.getUserInfo(getActivity());

            switch (requestCode) {
                case 1:
                    // Any result other than RESULT_OK is used as the row index of the opened
                    // topic, so a resultCode of 2 updates the third row.
                    if (resultCode != Activity.RESULT_OK) {
                        // resultCodeを、トピックごとのインデックスに設定+回写します。
                        // インデックスに従って、アレイを探し、同じツイートソースを見つけ、表示します。
                        int position = resultCode;
                        CommunityJsonTO topic = adapter.getItems().get(position);
                        int likeCount = data.getExtras().getInt("likeCount");
                        int replyCount = data.getExtras().getInt("replyCount");
                        int refreshCount = 0;
                        // Counts only rise here; a higher like count also marks the topic as
                        // liked.
                        if (likeCount > topic.getLikeCount()) {
                            topic.setLikeCount(likeCount);
                            topic.setParseok(1);
                            refreshCount += 1;
                        }
                        if (replyCount > topic.getReplayCount()) {
                            topic.setReplayCount(replyCount);
                            refreshCount += 1;
                        }

                        // The list is redrawn only when a count changed.
                        if (refreshCount > 0) {
                            adapter.notifyDataSetChanged();
                        }

                        // Unlike the all-topics list, this fetches the like state whenever a user
                        // is signed in, not only after a fresh sign-in.
                        if (userInfo != null) {
                            ApiClient.getInstance().getTopicLikeState(getActivity(), topic.getTopicId(), new CommunityHotReadStateRefreshCallback(this));

                        }

                    }
                    break;
                case 203:
                    // A signed-out result fetches nothing.
                    if (userInfo != null) {
                        ApiClient.getInstance().getReadTopics(getActivity(), new CommunityHotReadStateCallback(this));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }

    }

}
