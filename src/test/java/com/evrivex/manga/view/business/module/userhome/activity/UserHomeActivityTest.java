/*
 * Tests UserHomeActivity and its four tabs (topics, topic replies, comments and comment replies)
 * against the server of StandInServerRule. open() builds the activity from an intent and waits for
 * the loading view to hide. Rows are clicked at list position 1 because position 0 is the
 * pull-to-refresh header. The field page counts loaded pages: a pull up asks for the next one, and
 * a failed page steps it back.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static com.evrivex.manga.launch.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private static final long TIMEOUT_MS = 10000;

    private UserHomeActivity open(Intent intent) throws Exception {
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE, TIMEOUT_MS);
        return activity;
    }

    @Test
    public void tabsListTheUserRowsPageByPageAndOpenTheirScreens() throws Exception {
        // Ten extra comments for ann, ids 90 to 99, are added to the one the store already has for
        // her, so the comments tab holds 11: 10 on the first page and 1 on the second.
        for (int i = 0; i < 10; i++) {
            Store.Comment comment = new Store.Comment();
            comment.commentId = "9" + i;
            comment.email = "ann@example.com";
            comment.commentDetail = "note " + i;
            server.server().getStore().comments.add(comment);
        }
        UserInfoEntity ann = new UserInfoEntity();
        ann.setEmail("ann@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saving ann's info makes MainActivity treat her as signed in, so its menu icon starts her
        // own home, and that Intent is reused to open it.
        UserInfoUtil.saveUserInfo(main, ann);
        main.findViewById(R.id.popUpMenuYesLoginImg).performClick();
        final UserHomeActivity activity = open(shadowOf(main).getNextStartedActivity());
        // Opened on the signed-in user's own email, the title reads My home.
        assertEquals("My home", activity.getActionTitleTX().getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.userHomeName)).getText().toString());
        assertEquals(2, activity.topicAdapter.getCount());
        ListView list = activity.listView.getRefreshableView();
        // Position 1 is the first row because the header takes 0; the topic id is 104, and the
        // extra position 0 shows that the header is subtracted.
        list.performItemClick(null, 1, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("104", ((CommunityJsonTO) topic.getSerializableExtra("community")).getTopicId());
        assertEquals(0, topic.getIntExtra("position", -1));

        activity.findViewById(R.id.userHomeTabTopicReplies).performClick();
        // Each tab loads with its own request, so the test waits for that tab's rows.
        waitFor(() -> activity.topicReplyAdapter.getCount() == 1, TIMEOUT_MS);
        assertEquals("My first short comic", activity.topicReplyAdapter.getCommunities().get(0).getSubContent());

        activity.findViewById(R.id.userHomeTabComments).performClick();
        waitFor(() -> activity.commentAdapter.getCount() == 10, TIMEOUT_MS);
        // The pull is triggered by calling the listener method directly, not by touch.
        activity.onPullUpToRefresh(activity.listView);
        waitFor(() -> activity.commentAdapter.getCount() == 11, TIMEOUT_MS);
        activity.onPullUpToRefresh(activity.listView);
        // A second pull up finds no further comments: page ends at 2 and the 11 rows stay.
        waitFor(() -> activity.page == 2, TIMEOUT_MS);
        assertEquals(11, activity.commentAdapter.getCount());

        activity.findViewById(R.id.userHomeTabCommentReplies).performClick();
        waitFor(() -> activity.commentReplyAdapter.getCount() == 1, TIMEOUT_MS);
        // The same ListView serves every tab, so position 1 is now the single comment reply, id
        // 702.
        list.performItemClick(null, 1, 0);
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("702", comment.getStringExtra("commentId"));
    }

    @Test
    public void unknownEmailShowsNoDataAndAFailedPageStepsBack() throws Exception {
        UserHomeActivity nobody = open(new Intent().putExtra("email", "nobody@example.com"));
        // An unknown email gets the no-data view, and the top section is hidden.
        assertEquals(View.VISIBLE, nobody.noDataView.getVisibility());
        assertEquals(View.GONE, nobody.findViewById(R.id.userHomeTop).getVisibility());

        final UserHomeActivity activity = open(new Intent().putExtra("email", "ben@example.com"));
        // Failing the topics path after the first page has loaded makes the next pull up fail,
        // giving a toast, setting page back to 1 and keeping the 2 rows.
        server.server().fail("/usertools/userhome/topics");
        activity.onPullUpToRefresh(activity.listView);
        waitFor(() -> activity.page == 1, TIMEOUT_MS);
        assertEquals("Connection failed. Check your network and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.topicAdapter.getCount());
        activity.findViewById(R.id.userHomeTabComments).performClick();
        waitFor(() -> activity.noDataView.getVisibility() == View.VISIBLE, TIMEOUT_MS);
        // After recover() the topics tab loads again and hides the no-data view left by the
        // comments tab.
        server.server().recover();
        activity.findViewById(R.id.userHomeTabTopics).performClick();
        waitFor(() -> activity.noDataView.getVisibility() == View.GONE, TIMEOUT_MS);
        assertEquals(2, activity.topicAdapter.getCount());
    }
}
