/*
 * Robolectric tests of CommunityDetailActivity, the screen for one topic and its comments. `open`
 * builds the CommunityJsonTO the topic list would hand over from the topic the server store holds.
 * It can sign a user in first, then starts the screen with list position 3 and waits for the first
 * comments. The `activity` and `list` fields are replaced by every call to `open`, and `row`,
 * `rowText` and `text` read from the latest screen. The h2000dp qualifier makes the screen tall
 * enough that the rows the tests read are laid out as list children.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static com.evrivex.manga.launch.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityDetailActivityTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    /**
     * Set by each open; in tests that open several topics, the later assertions act on the latest
     * screen only.
     */
    private CommunityDetailActivity activity;
    private ListView list;

    /** Opens a topic the server holds as the list hands it over, at list position 3. */
    private void open(String topicId, boolean signedIn) throws Exception {
        // Fields are copied from the stored topic and its author, so the screen begins from the
        // same data the server holds.
        Store.Topic held = rule.server().getStore().topic(topicId);
        CommunityJsonTO topic = new CommunityJsonTO();
        topic.setTopicId(topicId);
        topic.setEmail(held.email);
        topic.setUserName(rule.server().getStore().user(held.email).userName);
        topic.setTitle(held.title);
        topic.setContent(held.content);
        topic.setGroup(held.group);
        topic.setImageUrls(held.imageUrls);
        // The starting like count is the number of users in likedBy, which the like test checks
        // against.
        topic.setLikeCount(held.likedBy.size());
        // The reply count handed over is always 2, whatever the store holds; the result test
        // expects this 2 back.
        topic.setReplayCount(2);
        // When signedIn is false no user is saved, but one saved earlier in the same test stays
        // saved.
        if (signedIn) {
            UserInfoEntity user = new UserInfoEntity();
            user.setEmail("cleo@example.com");
            user.setUserName("Cleo");
            UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        }
        // Position 3 is what the screen returns as its result code when left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
                .putExtra("community", topic).putExtra("position", 3);
        activity = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        list = activity.listView.getRefreshableView();
        // More than two children means at least one comment row is laid out after the pull header
        // and the topic.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE && list.getChildCount() > 2, 10000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row of comment n (the pull header and the topic come first). */
    private View row(int n) {
        // Worked example: with the first visible position at 0, comment 0 is child 2; after
        // scrolling so that position 1 is first, comment 0 becomes child 1.
        return list.getChildAt(n + 2 - list.getFirstVisiblePosition());
    }

    private String rowText(int n) {
        return ((TextView) row(n).findViewById(R.id.community_comment_content)).getText().toString();
    }

    @Test
    public void showsTopicWithPicturesAndCommentsNewestFirst() throws Exception {
        open("102", false);
        assertEquals("Ben", text(R.id.community_detail_name));
        assertEquals("Original and fan work", text(R.id.community_detail_group));
        assertEquals("My first short comic", text(R.id.community_detail_title));
        assertEquals("Drew this over the weekend.", text(R.id.community_detail_content));
        assertEquals("2", text(R.id.community_detail_like_count));
        assertEquals("2 comments", text(R.id.community_detail_reply_count));
        ViewGroup pictures = (ViewGroup) activity.findViewById(R.id.community_detail_pictures);
        // The picture area holds two views for this topic, the second of them a WebView.
        assertEquals(2, pictures.getChildCount());
        assertTrue(pictures.getChildAt(1) instanceof WebView);
        // The adapter count includes the pull header and the topic row, hence the minus 2.
        assertEquals(2, list.getAdapter().getCount() - 2);
        assertEquals("Dan", ((TextView) row(0).findViewById(R.id.community_comment_name)).getText().toString());
        // Emoji codes stay in the comment text as written.
        assertEquals("Moving version [e02]", rowText(0));
        assertEquals("Lovely colours.", rowText(1));
        ImageView picture = (ImageView) ((ViewGroup) row(1).findViewById(R.id.community_comment_pictures)).getChildAt(0);
        // FitWidthImageLoadCallback sizes the picture to the row's width, keeping its shape.
        waitFor(() -> picture.getLayoutParams().height > 0, 10000);
        // The comment picture takes half the screen width.
        assertEquals(activity.screenWidth / 2, picture.getLayoutParams().width);

        picture.performClick();
        // Tapping a picture opens a dialog whose content view starts with an ImageView.
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void commentsComePageByPage() throws Exception {
        open("103", false);
        // The first page holds 10 comments.
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("Sky Harbor gets slow in a good way.", rowText(0));
        activity.onPullUpToRefresh(activity.listView);
        // A pull-up loads page 2; 13 adapter items minus header and topic leaves 11 comments.
        waitFor(() -> list.getAdapter().getCount() == 13, 10000);
        assertEquals(2, activity.page);
        // Another pull-up with nothing more to load leaves the page at 2.
        activity.onPullUpToRefresh(activity.listView);
        waitFor(() -> activity.page == 2, 10000);
        rule.server().fail("/usertools/community/replies");
        // A pull-down while the replies path fails shows the network toast and keeps the 11
        // comments already shown.
        activity.onPullDownToRefresh(activity.listView);
        waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(activity.getString(R.string.default_network_connection_failed_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount() - 2);
    }

    @Test
    public void likeRisesAtOnceAndRefusalOrFailureTakesItBack() throws Exception {
        open("103", true);
        activity.findViewById(R.id.community_detail_like).performClick();
        // The count rises before the server answers.
        assertEquals("1", text(R.id.community_detail_like_count));
        waitFor(() -> rule.server().getStore().topic("103").likedBy.contains("cleo@example.com"), 10000);
        activity.findViewById(R.id.community_detail_like).performClick();
        // A second tap on a topic already liked leaves the count at 1.
        assertEquals("1", text(R.id.community_detail_like_count));

        open("102", true);
        activity.findViewById(R.id.community_detail_like).performClick();
        // The count rises to 3 at once, then the server's answer brings it back to 2.
        assertEquals("3", text(R.id.community_detail_like_count));
        waitFor(() -> "2".equals(text(R.id.community_detail_like_count)), 10000);

        open("101", true);
        rule.server().fail("/usertools/community/like");
        activity.findViewById(R.id.community_detail_like).performClick();
        // With the like path failing, the count shows 2 at once and drops back to 1 when the
        // failure arrives.
        assertEquals("2", text(R.id.community_detail_like_count));
        waitFor(() -> "1".equals(text(R.id.community_detail_like_count)), 10000);
    }

    @Test
    public void commentIsRefusedEmptyAsksSignInAndSentShowsAtTop() throws Exception {
        open("101", false);
        activity.findViewById(R.id.community_detail_send_BT).performClick();
        // Empty input is refused with a toast before sign-in is checked; only with text does
        // sending lead to LoginActivity.
        assertEquals(activity.getString(R.string.CommentNoEdit), ShadowToast.getTextOfLatestToast());
        activity.replyEdit.setText("Me too");
        activity.findViewById(R.id.community_detail_send_BT).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        open("101", true);
        row(1).findViewById(R.id.community_comment_reply).performClick();
        // Replying to a comment fills the input with the author's mention and one space.
        assertEquals("@Ben ", activity.replyEdit.getText().toString());
        activity.replyEdit.append("me too");
        activity.findViewById(R.id.community_detail_send_BT).performClick();
        // substring(5) skips the five-character "@Ben " prefix, so the wait matches only the
        // message of the new top row.
        waitFor(() -> "me too".equals(rowText(0).substring(5)), 10000);
        Spanned shown = (Spanned) ((TextView) row(0).findViewById(R.id.community_comment_content)).getText();
        // The colour span ends at 4, covering the mention and not the space after it.
        assertEquals(4, shown.getSpanEnd(shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0]));
        assertEquals("3 comments", text(R.id.community_detail_reply_count));
        // A sent comment clears the input.
        assertEquals("", activity.replyEdit.getText().toString());
        Store.TopicReply kept = rule.server().getStore().topicReplies.get(rule.server().getStore().topicReplies.size() - 1);
        // The server stores the mention apart from the content.
        assertEquals("@Ben", kept.aitUser);
        assertEquals("me too", kept.content);
        assertEquals("cleo@example.com", kept.email);

        rule.server().fail("/usertools/community/reply");
        activity.replyEdit.setText("again");
        activity.findViewById(R.id.community_detail_send_BT).performClick();
        waitFor(() -> activity.getString(R.string.comment_failed).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A failed send shows the failure toast and leaves the count at 3.
        assertEquals("3 comments", text(R.id.community_detail_reply_count));
    }

    @Test
    public void shareCopyAndAuthorHome() throws Exception {
        open("101", false);
        row(0).findViewById(R.id.community_comment_share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The share dialog's first item starts a chooser; the real share intent sits inside it as
        // EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the topic's text followed by a link to the topic.
        assertEquals("Which fight scene stayed with you? [e01] http://www.publisher.example/community/topic/101",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        row(0).findViewById(R.id.community_comment_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commentdetailCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Same here!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(1).findViewById(R.id.community_comment_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ben@example.com", home.getStringExtra("email"));
        // The name in the topic header opens the home of the topic's author, not of a commenter.
        activity.findViewById(R.id.community_detail_name).performClick();
        assertEquals("ann@example.com", shadowOf(activity).getNextStartedActivity().getStringExtra("email"));
    }

    @Test
    public void leavingReturnsPositionWithCounts() throws Exception {
        open("103", true);
        activity.findViewById(R.id.community_detail_like).performClick();
        activity.findViewById(R.id.showBack).performClick();
        // Leaving returns the list position passed in as the result code, together with the like
        // count changed on this screen and the reply count handed over in open.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("likeCount", -1));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("replyCount", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
