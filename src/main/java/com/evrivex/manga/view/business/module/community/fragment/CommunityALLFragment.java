/*
 * Shows the all-topics community list, either across all groups or, when the arguments set
 * communityGroupBy to group, for one group title. onCreateView finds the views, reads the
 * arguments, builds or reuses the adapter and then calls retrieveData. retrieveData chooses the
 * first-page or next-page callback from the shared page field. Those callbacks, the pull listener,
 * the retry button and the action handler all reach back into this fragment's package-private
 * fields. Results from the topic detail screen (request code 1) and the login screen (request code
 * 203) update like and reply counts and the login state.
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

public class CommunityALLFragment extends BaseFragment {

    /**
     * Records whether user info existed when the view was built; onActivityResult compares it with
     * fresh user info to detect a sign-in made from the detail screen.
     */
    private boolean loggedIn = true;
    /**
     * A page number that starts at 1 and is shared with the callbacks and the pull listener. While
     * it is 1, the next answer replaces the list; any higher value makes the answer an appended
     * page.
     */
    int page = 1;

    private String groupBy;
    String language;
    private String groupTitle;

    LinearLayout loadingView;
    LinearLayout noDataView;
    LinearLayout networkPromptView;
    PullToRefreshListView communityListView;
    private Button refreshButton;
    CommunityAdapter adapter;

    private ActionDispatcher actionListener = new CommunityAllActionHandler(this);

    /**
     * Each callback is created once with this fragment, so every request that retrieveData sends
     * reports to the same objects.
     */
    private ApiCallback firstPageCallback = new AllFirstPageCallback(this);

    private ApiCallback nextPageCallback = new AllNextPageCallback(this);

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);

    public CommunityALLFragment() {
    }

    public PullToRefreshListView getCommunity_all_LV() {
        return communityListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.community_fragment_all, container, false);
        this.inflater = inflater;
        initParams(v);
        initListView();
        // Called last because it needs the views and groupBy set by initParams and the adapter
        // from initListView.
        retrieveData();
        return v;
    }

    private void initParams(View v) {
        inflater = LayoutInflater.from(getActivity());
        communityListView = (PullToRefreshListView) v.findViewById(R.id.community_all_LV);
        networkPromptView = (LinearLayout) v.findViewById(R.id.default_network_prompt_view);
        refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        noDataView = (LinearLayout) v.findViewById(R.id.default_nodata_default);
        loadingView = (LinearLayout) v.findViewById(R.id.appLoadingProgressBar);
        // The loading view shows from the start and is hidden by whichever callback answers, or by
        // the offline branch of retrieveData.
        loadingView.setVisibility(View.VISIBLE);

        refreshButton.setOnClickListener(new CommunityAllRetryClickListener(this));

        UserInfoEntity userInfo = UserInfoUtil.getUserInfo(getActivity());
        if (userInfo == null) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }

        language = getArguments().getString("language");
        groupBy = getArguments().getString("communityGroupBy");
        // equals is called on groupBy, so the argument must be present; groupTitle is read only in
        // group mode and stays null otherwise.
        if (groupBy.equals("group")) {
            groupTitle = getArguments().getString("groupTitle");
        }

    }

    /**
     * 1、列情報のデータソースを格納するListViewの設定
     */
    private void initListView() {

        // TextFormatter is a shared instance whose entries are loaded the first time any list
        // finds them empty.
        if (TextFormatter.getInstance().entries.size() == 0) {
            TextFormatter.getInstance().load(getActivity());
        }

        // 最初のロード
        if (adapter == null) {
            adapter = new CommunityAdapter(getActivity());
            List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();

            adapter.setListener(actionListener);

            // The same groupBy test later decides which API call retrieveData makes.
            if (groupBy.equals("group")) {
                adapter.setType(1);
            } else {
                adapter.setType(0);
            }

            adapter.setItems(items);
        }
        // A view made again for the same fragment gets the adapter it already holds.
        communityListView.setAdapter(adapter);

        ListView lv = communityListView.getRefreshableView();
        // 分割線
        lv.setDividerHeight(0);
        // BOTH enables pulling down, which reloads page 1, and pulling up, which loads the next
        // page; both are handled by PullRefreshListener.
        communityListView.setMode(PullToRefreshBase.Mode.BOTH);
        // PullToRefreshListViewのリスナーを設定する
        communityListView.setOnRefreshListener(refreshListener);

        // PullToRefreshListViewのリスナーを設定する
        communityListView.setOnItemClickListener(new CommunityAllItemClickListener(this));

    }

    final void retrieveData() {
        // With no connection or with the offline flag set, no request is sent and only the network
        // prompt is left visible.
        if (!NetworkChecker.isConnected(activity) || AppFlags.offlineMode) {
            networkPromptView.setVisibility(View.VISIBLE);
            communityListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        } else {
            // page decides only which callback gets the answer; the request itself always carries
            // the current page.
            if (page == 1) {
                // 初回ロード
                networkPromptView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                if (groupBy.equals("group")) {
                    ApiClient.getInstance().getCommunityListByGroup(getActivity(), groupTitle, language, page, firstPageCallback);
                } else {
                    ApiClient.getInstance().getCommunityList(getActivity(), language, page, firstPageCallback);
                }
            } else {
                // 次のページ
                networkPromptView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                if (groupBy.equals("group")) {
                    ApiClient.getInstance().getCommunityListByGroup(getActivity(), groupTitle, language, page, nextPageCallback);
                } else {
                    ApiClient.getInstance().getCommunityList(getActivity(), language, page, nextPageCallback);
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
                // Code 1 is the request code of the detail screen launched by
                // CommunityAllActionHandler, and 203 is that of the login screen.
                case 1:
                    // Example: a resultCode of 4 updates the fifth topic in the adapter.
                    if (resultCode != Activity.RESULT_OK) {
                        // resultCodeを、トピックごとのインデックスに設定＋回写します。
                        // インデックスに従って、アレイを探し、同じツイートソースを見つけ、表示します。
                        int position = resultCode;

                        CommunityJsonTO topic = adapter.getItems().get(position);
                        int likeCount = data.getExtras().getInt("likeCount");
                        int replyCount = data.getExtras().getInt("replyCount");

                        int refreshCount = 0;
                        // Counts are only raised, so a lower number from the detail screen leaves
                        // the row as it is; a higher like count also marks the topic as liked.
                        if (likeCount > topic.getLikeCount()) {
                            topic.setLikeCount(likeCount);
                            topic.setParseok(1);
                            refreshCount += 1;
                        }

                        if (replyCount > topic.getReplayCount()) {
                            topic.setReplayCount(replyCount);
                            refreshCount += 1;
                        }

                        // The list is redrawn only when at least one count changed.
                        if (refreshCount > 0) {
                            adapter.notifyDataSetChanged();
                        }

                        // Setting loggedIn to true means this like-state fetch happens only on the
                        // first result after a sign-in.
                        if (!loggedIn && userInfo != null) {
                            // もし、ログインによって返されたら、このトピック＋いいねの状態を設定します。
                            loggedIn = true;

                            // いいね
                            ApiClient.getInstance().getTopicLikeState(getActivity(), topic.getTopicId(), new CommunityAllReadStateRefreshCallback(this));
                        }
                    }
                    break;
                case 203:
                    // After the login screen started by the logout action, loggedIn follows the
                    // stored user info, and the read topics are fetched only when a user is signed
                    // in.
                    if (userInfo == null) {
                        loggedIn = false;
                    } else {
                        loggedIn = true;

                        ApiClient.getInstance().getReadTopics(getActivity(), new CommunityAllReadStateCallback(this));

                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }

    }
}
