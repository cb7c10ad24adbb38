/*
 * onCreate reads the commentId extra and loads the comment and the first reply page at the same
 * time. The comment arrives through DetailDataCallback, which fills the header views via
 * prepareDetailsData. Replies arrive in loadReplies' listener, which ends the pull gesture, hides
 * the loading view and replaces or appends rows through the adapter. Pull down reloads the comment
 * and page 1; pull up asks for page + 1. Sending needs a signed-in user and reloads page 1, and
 * reply rows can set an @mention or open their author's home.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.comment.reply.CommentReplyAdapter;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.business.module.listener.OnItemEventListener;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.api.HttpListener;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A comment with its replies, page by page, and a box to reply. Opened with the "commentId".
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, OnItemEventListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    boolean isActionModeStarted = false;
    /**
     * Set when a comment request starts; pull-down then skips a second comment request. This class
     * only sets it.
     */
    boolean isLoading = false;
    Dialog copyDialog;
    ClipboardManager clipboardManager;
    CommentJsonTO comment;
    TextView countView;
    /**
     * Reply count taken from the comment, raised locally after each successful send.
     */
    int count;
    String commentId;
    /** 1-based page of the last replies request. */
    int page = 1;
    /** The @mention of the reply being written, or null. */
    String replyAit;
    EditText editText;
    PullToRefreshListView listView;
    CommentReplyAdapter adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionTitle(getString(R.string.comment_detail_title));
        commentId = getIntent().getStringExtra("commentId");
        // TextFormatter is shared, so its entries load only when the first screen that needs them
        // finds them empty.
        if (TextFormatter.getInstance().entries.size() == 0) {
            TextFormatter.getInstance().load(this);
        }
        countView = (TextView) findViewById(R.id.commentDetailCount);
        editText = (EditText) findViewById(R.id.commentDetailEdit);
        ((TextView) findViewById(R.id.commentDetailContent))
                .setCustomSelectionActionModeCallback(new CommentActionModeCallback(this));
        findViewById(R.id.commentDetailSend).setOnClickListener(this);
        adapter = new CommentReplyAdapter(this);
        adapter.setClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.commentDetailReplies);
        listView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        loadComment();
        // Runs alongside loadComment, so the two answers may arrive in either order.
        loadReplies(1);
    }

    void loadComment() {
        isLoading = true;
        ApiClient.getInstance().getComment(this, commentId, new DetailDataCallback(this,
                (RoundImageView) findViewById(R.id.commentDetailAvatar), (TextView) findViewById(R.id.commentDetailName),
                (TextView) findViewById(R.id.commentDetailTime), (TextView) findViewById(R.id.commentDetailTitle),
                (TextView) findViewById(R.id.commentDetailContent)));
    }

    void prepareDetailsData(RoundImageView avatarView, TextView nameView, TextView timeView, TextView titleView,
                            TextView contentView, CommentJsonTO commentJson) {
        comment = commentJson;
        // A later comment reload overwrites any local increment with the server's count.
        count = commentJson.getReplyCount();
        UserInfoUtil.displayAvatar(this, commentJson.getUserImageUrl(), avatarView);
        avatarView.setOnClickListener(new UserHomeClickListener(this, commentJson));
        nameView.setText(commentJson.getUserName());
        timeView.setText(commentJson.getCreateCommentDateStr());
        titleView.setText(commentJson.getTitle());
        contentView.setText(TextFormatter.getInstance().format(this, commentJson.getCommentDetail()));
        contentView.setOnLongClickListener(new CopyDialogLongClickListener(this));
    }

    /** Page 1 replaces the replies, a later page adds to them; an empty later page or a failure steps page back. */
    void loadReplies(final int next) {
        // page moves before the answer arrives, so a second pull-up during a request asks for the
        // page after the one still pending.
        page = next;
        ApiClient.getInstance().getCommentReplies(this, commentId, next, new HttpListener<CommentJsonTO>() {
            @Override
            public void handleResult(CommentJsonTO result) {
                listView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                adapter.refreshComments(result.getChild(), next == 1);
                // Example: page 3 with no replies sets page back to 2, so the next pull-up asks
                // for page 3 again.
                if (next > 1 && result.getChild().isEmpty()) {
                    page--;
                }
            }

            @Override
            public void handleException(Exception e) {
                listView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                // Math.max keeps page at least 1: a failed page 1 stays 1, and a failed page 4
                // goes to 3.
                page = Math.max(1, next - 1);
                ToastUtil.showToast(getActivity(), R.string.default_network_connection_failed_txt);
            }
        });
    }

    /** The send button: a signed-in user's non-empty reply goes to the server, then shows with the count raised. */
    @Override
    public void onClick(View v) {
        // Without a signed-in user, the login screen opens and the typed text stays in the box.
        if (UserInfoUtil.getUserInfo(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String text = editText.getText().toString().trim();
        // The text is trimmed, so spaces alone count as empty.
        if (text.length() == 0) {
            ToastUtil.showToast(this, R.string.CommentNoEdit);
            return;
        }
        // replyAit is null for a reply to the comment itself, or the @mention chosen from a reply
        // row.
        ApiClient.getInstance().replyComment(this, commentId, text, replyAit, new HttpListener<CommentJsonTO>() {
            @Override
            public void handleResult(CommentJsonTO result) {
                // Any status other than "1" goes to the failure toast, called with a null
                // exception.
                if (!"1".equals(result.getStatus())) {
                    handleException(null);
                    return;
                }
                editText.setText("");
                editText.setHint(R.string.comment_detail_hint);
                replyAit = null;
                count++;
                // Example: a count of 10000 displays as 9999, while count itself keeps rising.
                countView.setText(count > 9999 ? "9999" : String.valueOf(count));
                // Reloads page 1 so the new reply shows, which also resets page to 1.
                loadReplies(1);
            }

            @Override
            public void handleException(Exception e) {
                ToastUtil.showToast(getActivity(), R.string.community_write_post_failed);
            }
        });
    }

    /** 10001: reply to the reply's author; 10002: open the author's home. */
    @Override
    public void onItemEvent(int event, int position) {
        // position is used directly as an index into the adapter's comment list.
        CommentJsonTO reply = adapter.getComments().get(position);
        if (event == 10001) {
            // The mention shows only as the hint; it is sent apart from the typed text as
            // replyAit.
            replyAit = "@" + reply.getUserName();
            editText.setHint(replyAit);
            editText.requestFocus();
        } else if (event == 10002) {
            Intent intent = new Intent(this, UserHomeActivity.class);
            intent.putExtra("email", reply.getEmail());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            loadComment();
        }
        // Page 1 reloads even while a comment load is flagged.
        loadReplies(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one requested; an empty answer steps page back.
        loadReplies(page + 1);
    }
}
