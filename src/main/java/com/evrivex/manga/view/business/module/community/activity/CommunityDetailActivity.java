/*
 * Shows the topic passed in the "community" extra as a header above its comment list, and loads
 * comments one page at a time through ApiClient. Callbacks in this package share its
 * package-private fields. CommentPageCallback fills adapter and steps page back,
 * CommentSendCallback puts sent comments first and clears replyEdit and aitUser, TopicLikeCallback
 * calls takeLikeBack, and DetailActionHandler sets aitUser from a tapped comment. The topic object
 * is edited in place, so finish reads the current like and reply counts from it.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.adapter.CommentListAdapter;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.utils.LikeViewHelper;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A topic with its comments, page by page: like it, comment on it or reply to a comment, share
 * it. Leaving hands the list the topic's position as result code, with its like and reply counts.
 */
public class CommunityDetailActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Changed in place by likes and sent comments; finish reports its counts back.
     */
    CommunityJsonTO topic;
    /**
     * The row this topic had in the list that opened this screen, or -1 when the extra is absent.
     * It becomes the result code.
     */
    private int position;
    /**
     * The last page asked for. It is set before the request returns, and CommentPageCallback steps
     * it back when a later page brings nothing or fails.
     */
    int page = 1;
    /** The "@name" a reply started with the reply action goes to. */
    String aitUser;
    CommentListAdapter adapter;
    PullToRefreshListView listView;
    EditText replyEdit;
    private ImageView likeIcon;
    private TextView likeCount;
    private TextView replyCount;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_community_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = (CommunityJsonTO) getIntent().getSerializableExtra("community");
        position = getIntent().getIntExtra("position", -1);
        setupActionBarRightIcon(true, false, false);
        setActionTitle(getString(R.string.community));
        // The adapter must exist before showTopic, which calls adapter.addPictures to lay out the
        // topic's pictures.
        adapter = new CommentListAdapter(this, new DetailActionHandler(this));
        // Inflated with no parent, so it can be added to the list as a header view.
        View header = inflater.inflate(R.layout.community_detail_header, null);
        showTopic(header);
        listView = (PullToRefreshListView) findViewById(R.id.community_detail_LV);
        // The header is added before setAdapter, so the topic sits above the comments as the
        // list's first row. Because of this, list positions are one ahead of adapter item indexes.
        listView.getRefreshableView().addHeaderView(header);
        listView.setAdapter(adapter);
        // The list refreshes in both directions: pulling down reloads page 1 and pulling up asks
        // for page + 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        replyEdit = (EditText) findViewById(R.id.community_detail_reply_ET);
        findViewById(R.id.community_detail_send_BT).setOnClickListener(this);
        loadPage(1);
    }

    private void showTopic(View header) {
        header.findViewById(R.id.community_detail_avatar).setOnClickListener(this);
        header.findViewById(R.id.community_detail_name).setOnClickListener(this);
        header.findViewById(R.id.community_detail_like).setOnClickListener(this);
        UserInfoUtil.displayAvatar(this, topic.getUserPhotoUrl(), (ImageView) header.findViewById(R.id.community_detail_avatar));
        ((TextView) header.findViewById(R.id.community_detail_name)).setText(topic.getUserName());
        ((TextView) header.findViewById(R.id.community_detail_time)).setText(topic.getCreatedDt());
        ((TextView) header.findViewById(R.id.community_detail_group))
                .setText(CommunityImageManager.formatGroupTitle(topic.getGroup(), this));
        TextView title = (TextView) header.findViewById(R.id.community_detail_title);
        // An empty or null title hides the title view.
        title.setVisibility(TextUtils.isEmpty(topic.getTitle()) ? View.GONE : View.VISIBLE);
        title.setText(TextFormatter.getInstance().format(this, topic.getTitle()));
        ((TextView) header.findViewById(R.id.community_detail_content))
                .setText(TextFormatter.getInstance().format(this, topic.getContent()));
        // Header pictures are three quarters of the screen width; comment pictures are half (see
        // CommentListAdapter.getView).
        adapter.addPictures((LinearLayout) header.findViewById(R.id.community_detail_pictures), topic, screenWidth * 3 / 4);
        // The video preview appears only when the topic has no image list and has both a video
        // link and a thumbnail.
        if (topic.getImageUrls() == null && topic.getYoutubeUrl() != null && topic.getYoutubeThumbnailUrl() != null) {
            header.findViewById(R.id.community_detail_video).setVisibility(View.VISIBLE);
            ((TextView) header.findViewById(R.id.community_detail_video_time)).setText(topic.getYoutubeTime());
            ImageLoader.getInstance().displayImage(topic.getYoutubeThumbnailUrl(),
                    (ImageView) header.findViewById(R.id.community_detail_video_picture),
                    R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
        }
        likeIcon = (ImageView) header.findViewById(R.id.community_detail_like_IV);
        likeCount = (TextView) header.findViewById(R.id.community_detail_like_count);
        replyCount = (TextView) header.findViewById(R.id.community_detail_reply_count);
        // A getParseok value of 1 marks a topic this user has already liked.
        likeIcon.setImageResource(topic.getParseok() == 1 ? R.drawable.praise : R.drawable.praisenormol);
        likeCount.setText(count(topic.getLikeCount()));
        showReplyCount();
    }

    private static String count(int count) {
        // Caps the shown number: 12345 shows as "9999" and 42 shows as "42". Values up to 9999,
        // negatives included, pass through unchanged.
        return count > 9999 ? "9999" : String.valueOf(count);
    }

    void showReplyCount() {
        // Shown through a format string resource, with the reply count capped at 9999.
        // CommentSendCallback calls this after raising the count.
        replyCount.setText(getString(R.string.community_reply_count, count(topic.getReplayCount())));
    }

    void loadPage(int page) {
        // Set before the request, so a pull-up made while a reply is pending still counts on from
        // the page just asked for.
        this.page = page;
        // Each request gets its own callback that remembers its page, so each reply updates the
        // list for the page it belongs to.
        ApiClient.getInstance().getTopicReplies(this, topic.getTopicId(), page, new CommentPageCallback(this, page));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If page 2 was the last page asked for, this asks for page 3.
        loadPage(page + 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.community_detail_like:
                // A topic is liked once; TopicLikeCallback takes the like back if it fails.
                if (topic.getParseok() == 0) {
                    // The icon and count change before the server answers. The topic stays marked
                    // as liked, so a second tap does nothing even while the request is pending.
                    topic.setParseok(1);
                    topic.setLikeCount(topic.getLikeCount() + 1);
                    LikeViewHelper.updateLikeView(likeIcon, likeCount, topic.getLikeCount());
                    ApiClient.getInstance().likeTopic(this, topic.getTopicId(), null, new TopicLikeCallback(this));
                }
                break;
            case R.id.community_detail_send_BT:
                sendComment();
                break;
            default:
                // Only the header's avatar and name reach this branch, since the other two
                // listened views have their own cases. Both open the topic author's home, keyed by
                // email.
                Intent intent = new Intent(this, UserHomeActivity.class);
                intent.putExtra("email", topic.getEmail());
                startActivity(intent);
                break;
        }
    }

    /**
     * Undoes the early like: parseok goes back to 0, the count drops by one, and the count is
     * redrawn with the same 9999 cap.
     */
    void takeLikeBack() {
        topic.setParseok(0);
        topic.setLikeCount(topic.getLikeCount() - 1);
        likeIcon.setImageResource(R.drawable.praisenormol);
        likeCount.setText(count(topic.getLikeCount()));
    }

    /** Sends the reply box; a text still starting with the "@name " of a reply goes to that user. */
    private void sendComment() {
        String text = replyEdit.getText().toString();
        // With aitUser "@kim", the text "@kim hello" sends content "hello" with the mention
        // "@kim". A text that no longer starts with "@kim " is sent whole, with no mention.
        String mention = aitUser != null && text.startsWith(aitUser + " ") ? aitUser : null;
        String content = mention == null ? text : text.substring(mention.length() + 1);
        // The text "@kim " leaves an empty content after the mention is stripped, so it is refused
        // just like blank input.
        if (content.trim().length() == 0) {
            ToastUtil.showToast(this, R.string.CommentNoEdit);
        } else if (UserInfoUtil.getUserInfo(this) == null) {
            // A signed-out user is sent to sign in, and the typed text stays in the box for later.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            ApiClient.getInstance().replyTopic(this, topic.getTopicId(), content, mention, new CommentSendCallback(this));
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("likeCount", topic.getLikeCount());
        data.putExtra("replyCount", topic.getReplayCount());
        // Runs on every way out of the screen, so the caller always gets the counts changed here.
        setResult(position, data);
        super.finish();
    }
}
