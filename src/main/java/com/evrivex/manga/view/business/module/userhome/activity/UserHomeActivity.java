/*
 * Shows one user's home. onCreate asks ApiClient for the user named by the email extra, and only
 * on status "1" shows the name and avatar and opens the first tab. Each tab has its own adapter,
 * indexed like TABS. selectTab sets tab, swaps in that tab's adapter and loads page 1. load calls
 * the topics or comments endpoint for the current tab and page, and showPage replaces or extends
 * that tab's rows. Pulling down reloads page 1, pulling up asks for the next page, and tapping a
 * row opens its topic or comment.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.business.module.userhome.adapter.CommentAdapter;
import com.evrivex.manga.view.business.module.userhome.adapter.CommentReplyAdapter;
import com.evrivex.manga.view.business.module.userhome.adapter.CommunityAdapter;
import com.evrivex.manga.view.business.module.userhome.adapter.CommunityReplyAdapter;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.api.HttpListener;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's home: their topics, topic replies, comments and comment replies, a tab each, page by
 * page. Opened with the user's "email", and "isSelf" for the signed-in user.
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The order here fixes the tab index: TABS[i] is tab i, and adapters is built in the same
     * order.
     */
    private static final int[] TABS = {R.id.userHomeTabTopics, R.id.userHomeTabTopicReplies,
            R.id.userHomeTabComments, R.id.userHomeTabCommentReplies};

    /**
     * Read once in onCreate and sent with every request; a missing extra is sent as null.
     */
    String email;
    /** The tab shown: 0 topics, 1 topic replies, 2 comments, 3 comment replies. */
    int tab = 0;
    /** 1-based page of the tab's last request. */
    int page = 1;
    PullToRefreshListView listView;
    View noDataView;
    CommunityAdapter topicAdapter;
    CommunityReplyAdapter topicReplyAdapter;
    CommentAdapter commentAdapter;
    CommentReplyAdapter commentReplyAdapter;
    /**
     * Indexed by tab, so adapters[tab] is the adapter of the tab that selectTab last chose.
     */
    BaseAdapter[] adapters;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSelf changes only the title; the requests are the same either way.
        setActionTitle(getString(getIntent().getBooleanExtra("isSelf", false)
                ? R.string.userhome_title_self : R.string.userhome_title));
        email = getIntent().getStringExtra("email");
        // The formatter is shared, so it is filled only once; later screens find entries present
        // and skip the load.
        if (TextFormatter.getInstance().entries.size() == 0) {
            TextFormatter.getInstance().load(this);
        }
        topicAdapter = new CommunityAdapter(this);
        // Only the topics adapter gets an empty list up front. The other adapters get their lists
        // from their first page.
        topicAdapter.setCommunities(new ArrayList<CommunityJsonTO>());
        topicReplyAdapter = new CommunityReplyAdapter(this);
        commentAdapter = new CommentAdapter(this);
        commentReplyAdapter = new CommentReplyAdapter(this);
        adapters = new BaseAdapter[]{topicAdapter, topicReplyAdapter, commentAdapter, commentReplyAdapter};
        noDataView = findViewById(R.id.default_nodata_default);
        listView = (PullToRefreshListView) findViewById(R.id.userHomeList);
        // BOTH enables pulling down and pulling up, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        ApiClient.getInstance().getUserHome(this, email, new ApiCallback() {
            @Override
            public void onSuccess(CommunityJsonTO user) {
                // Any status other than "1" ends here with the no-data view: no header, no tab
                // selected and no list request.
                if (!"1".equals(user.getStatus())) {
                    loadingView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    return;
                }
                findViewById(R.id.userHomeTop).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.userHomeName)).setText(user.getUserName());
                UserInfoUtil.displayAvatar(getActivity(), user.getUserPhotoUrl(),
                        (ImageView) findViewById(R.id.userHomeAvatar));
                // Opening tab 0 here sends the first list request. Until the user is known, the
                // list stays empty.
                selectTab(0);
            }

            @Override
            public void onFailure() {
                loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(), R.string.default_network_connection_failed_txt);
            }
        });
    }

    /**
     * Selecting the tab already shown also reloads it from page 1.
     */
    void selectTab(int index) {
        tab = index;
        for (int i = 0; i < TABS.length; i++) {
            // Highlights only the chosen tab's view; every other tab view gets a transparent
            // background.
            findViewById(TABS[i]).setBackgroundColor(getResources().getColor(i == index ? R.color.selected : R.color.transparent));
        }
        // The adapter is swapped before the request, so the tab's rows from earlier stay visible
        // until the new page 1 replaces them.
        listView.setAdapter(adapters[tab]);
        load(1);
    }

    /** Asks for a page of the tab shown; an answer for another tab than the one shown now is dropped. */
    void load(int next) {
        // page is set before the request, so showPage reads the page this answer was for, provided
        // no other load started in the meantime.
        page = next;
        // Captured so an answer that arrives after a tab switch is dropped. Example: a request is
        // sent for tab 0, the user switches to tab 2, then tab 0's answer arrives; forTab 0 is not
        // tab 2, so the answer is ignored.
        final int forTab = tab;
        if (tab < 2) {
            // Tabs 0 and 1 share the topics call; the boolean asks for replies when tab is 1.
            ApiClient.getInstance().getUserTopics(this, email, tab == 1, page, new ApiCallback() {
                @Override
                public void onSuccess(CommunityJsonTO result) {
                    if (forTab == tab) {
                        // Topics go in the first argument and null in the second, which is how
                        // showPage tells the two kinds apart.
                        showPage(result.getChild(), null);
                    }
                }

                @Override
                public void onFailure() {
                    if (forTab == tab) {
                        // Passing null for both lists tells showPage that the request failed.
                        showPage(null, null);
                    }
                }
            });
        } else {
            // Tabs 2 and 3 share the comments call; the boolean asks for replies when tab is 3.
            ApiClient.getInstance().getUserComments(this, email, tab == 3, page, new HttpListener<CommentJsonTO>() {
                @Override
                public void handleResult(CommentJsonTO result) {
                    if (forTab == tab) {
                        showPage(null, result.getChild());
                    }
                }

                @Override
                public void handleException(Exception e) {
                    if (forTab == tab) {
                        showPage(null, null);
                    }
                }
            });
        }
    }

    /** Page 1 replaces the tab's rows, a later one adds to them; an empty later page or a failure steps page back. */
    void showPage(List<CommunityJsonTO> topics, List<CommentJsonTO> comments) {
        // Ends the pull indicator whether or not the answer carries rows.
        listView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        // A successful answer with a null child list is treated as a failure too. A failure on
        // page 1 stays at page 1. A failure on page 3 steps back to page 2, so the next pull up
        // asks for page 3 again.
        if (topics == null && comments == null) {
            page = Math.max(1, page - 1);
            ToastUtil.showToast(this, R.string.default_network_connection_failed_txt);
            return;
        }
        // Exactly one list is non-null here, and its size decides which branch follows.
        int size = topics != null ? topics.size() : comments.size();
        if (page == 1) {
            // Only page 1 shows or hides the no-data view; later pages never change it.
            noDataView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            if (tab == 0) {
                topicAdapter.setCommunities(topics);
            } else if (tab == 1) {
                topicReplyAdapter.setCommunities(topics);
            } else if (tab == 2) {
                commentAdapter.setComments(comments);
            } else {
                commentReplyAdapter.setReplies(comments);
            }
            // Page 1 notifies the adapter here; the later-page branches below do not call
            // notifyDataSetChanged.
            adapters[tab].notifyDataSetChanged();
        } else if (size == 0) {
            // An empty later page means there is nothing more. page steps back, for example from 4
            // to 3, so another pull up asks for page 4 again.
            page--;
        } else if (tab == 0) {
            topicAdapter.addCommunities(topics);
        } else if (tab == 1) {
            topicReplyAdapter.addCommunities(topics);
        } else if (tab == 2) {
            commentAdapter.addComments(comments);
        } else {
            commentReplyAdapter.addReplies(comments);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares the tapped view's id with each tab id, and the matching index selects that tab.
        for (int i = 0; i < TABS.length; i++) {
            if (v.getId() == TABS[i]) {
                selectTab(i);
            }
        }
    }

    /** A topic opens its detail; a comment, or a reply to one, opens the comment. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent list view rather than directly from the adapter.
        Object item = parent.getItemAtPosition(position);
        Intent intent = null;
        // Tab 0 rows are cast to CommunityJsonTO and open the topic. On the other tabs, only rows
        // that are CommentJsonTO open anything; other rows open nothing.
        if (tab == 0) {
            intent = new Intent(this, CommunityDetailActivity.class);
            intent.putExtra("community", (CommunityJsonTO) item);
            intent.putExtra("position", position - 1);
        } else if (item instanceof CommentJsonTO) {
            intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("commentId", ((CommentJsonTO) item).getCommentId());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always restarts the current tab from page 1.
        load(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for one page past the last one requested; showPage steps back if that page is empty
        // or the request fails.
        load(page + 1);
    }
}
