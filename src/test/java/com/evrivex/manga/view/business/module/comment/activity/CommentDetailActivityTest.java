/*
 * Robolectric tests of CommentDetailActivity running against the local server that
 * StandInServerRule provides. Each test opens the screen for comment "701" and waits until the
 * comment has loaded. It then taps or long-presses views and checks the shown text, the clipboard,
 * toasts, started activities and the replies the server store recorded. JUnit builds a new test
 * instance for every test, so each test gets a fresh server rule. The helpers share no state;
 * `open` must run before any of them reads a view.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.Store;

import static com.evrivex.manga.launch.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    /**
     * Upper bound in milliseconds passed to every waitFor in this class.
     */
    private static final long TIMEOUT_MS = 10000;

    /**
     * Builds the activity with the "commentId" extra; setup() takes it through create, start and
     * resume before the wait begins.
     */
    private CommentDetailActivity open(String commentId) throws Exception {
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("commentId", commentId)).setup().get();
        // Waits on both the loaded comment field and the hidden loading view, so the assertions
        // never run against the empty layout.
        waitFor(() -> activity.comment != null && activity.loadingView.getVisibility() == View.GONE, TIMEOUT_MS);
        // Tests read children of the reply list directly, and a child exists only once its row is
        // laid out; the short settle gives the list time for that.
        StandInServerRule.settle(200);
        return activity;
    }

    /**
     * Accepts a row View or the activity; any other type throws ClassCastException. For the
     * activity the id is resolved first, and findViewById on a view whose own id matches returns
     * that view, so both branches end at the same TextView.
     */
    private static String text(Object from, int id) {
        View view = from instanceof View ? (View) from : ((CommentDetailActivity) from).findViewById(id);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the dialog through getLatestDialog, so it must follow the long press directly. Returns
     * the first clip item, which is the text the copy button put there.
     */
    private static String copy(View longPressed, CommentDetailActivity activity) {
        longPressed.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commentdetailCopy).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsCommentAndRepliesCopiesAndOpensHomes() throws Exception {
        CommentDetailActivity activity = open("701");
        assertEquals("Ann", text(activity, R.id.commentDetailName));
        assertEquals("Sky Harbor", text(activity, R.id.commentDetailTitle));
        // The header count must agree with the two replies the server holds for this comment.
        assertEquals("2", text(activity, R.id.commentDetailCount));
        // Child 1 is taken as the first reply row because child 0 of the refreshable list is not a
        // reply.
        View row = activity.listView.getRefreshableView().getChildAt(1);
        assertEquals("@Ben No spoilers please!", text(row, R.id.tv_comment_detail_reply_user_content));
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.tv_comment_detail_reply_user_content)).getText();
        // The colour span found in 0..9 must end at 4, so it covers exactly the four-character
        // mention at the start of "@Ben No spoilers please!" and none of the message.
        assertEquals(4, content.getSpanEnd(content.getSpans(0, 9, ForegroundColorSpan.class)[0]));

        assertEquals("The last chapter was worth the wait.", copy(activity.findViewById(R.id.commentDetailContent), activity));
        // The reply shows the mention prefix, but copying gives only the message, so the mention
        // is kept apart from the reply text.
        assertEquals("No spoilers please!", copy(row.findViewById(R.id.tv_comment_detail_reply_user_content), activity));
        // A second long press on the same reply must still report the event as handled.
        assertTrue(row.findViewById(R.id.tv_comment_detail_reply_user_content).performLongClick());

        row.findViewById(R.id.riv_comment_detail_reply_user_profile_image).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Class name and email are joined so that one assertion checks both the target screen and
        // the profile it opens.
        assertEquals(UserHomeActivity.class.getName() + "cleo@example.com", home.getComponent().getClassName() + home.getStringExtra("email"));
        activity.findViewById(R.id.commentDetailAvatar).performClick();
        assertEquals("ann@example.com", shadowOf(activity).getNextStartedActivity().getStringExtra("email"));
        // With NEED_OPEN_MANGA false, the same avatar tap starts nothing, so opening a home
        // depends on this preference. getNextStartedActivity consumes each intent, so the null
        // below sees only the new tap.
        PreferenceUtil.put(activity, BaseActivity.NEED_OPEN_MANGA, false);
        activity.findViewById(R.id.commentDetailAvatar).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        final boolean[] told = {false};
        activity.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // A null list passed to refreshComments must still notify registered observers; the flag
        // records that onChanged ran.
        activity.adapter.refreshComments(null, true);
        assertTrue(told[0]);
    }

    @Test
    public void replySendsOnlyNonEmptyTextOfASignedInUser() throws Exception {
        final CommentDetailActivity activity = open("701");
        // With no saved user, sending goes to LoginActivity before the text is checked.
        activity.findViewById(R.id.commentDetailSend).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserInfoEntity ann = new UserInfoEntity();
        ann.setEmail("ann@example.com");
        // Saving user info counts as signing in for the checks that follow.
        UserInfoUtil.saveUserInfo(activity, ann);
        // Text of spaces only counts as empty and is refused with a toast.
        activity.editText.setText("   ");
        activity.findViewById(R.id.commentDetailSend).performClick();
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());

        // Tapping the time view of a reply row makes that reply's author the target; the hint
        // shows the mention.
        activity.listView.getRefreshableView().getChildAt(1).findViewById(R.id.tv_comment_detail_reply_user_time).performClick();
        assertEquals("@Cleo", activity.editText.getHint().toString());
        activity.editText.setText("Fair point");
        // The forced failure on the reply path must leave the count at "2", so the count changes
        // only after the server accepts the reply.
        server.server().fail("/usertools/bookcomment/reply");
        activity.findViewById(R.id.commentDetailSend).performClick();
        waitFor(() -> "Posting failed".equals(ShadowToast.getTextOfLatestToast()), TIMEOUT_MS);
        assertEquals("2", text(activity, R.id.commentDetailCount));
        // After recover the same text is sent again, and the adapter grows from 2 to 3 entries.
        server.server().recover();
        activity.findViewById(R.id.commentDetailSend).performClick();
        waitFor(() -> activity.adapter.getCount() == 3, TIMEOUT_MS);
        List<Store.CommentReply> replies = server.server().getStore().commentReplies;
        Store.CommentReply sent = replies.get(replies.size() - 1);
        // The store must hold the sender, the text and the mention as separate fields, the mention
        // being the one set through the hint.
        assertEquals("ann@example.com|Fair point|@Cleo", sent.email + "|" + sent.replyDetail + "|" + sent.replyAit);
        // The new reply is at index 0, so newer replies come first.
        assertEquals("Fair point", activity.adapter.getComments().get(0).getReplyDetail());
        assertEquals("3", text(activity, R.id.commentDetailCount));
        // A successful send clears the reply target, so the next reply goes to the comment itself.
        assertNull(activity.replyAit);
    }

    @Test
    public void replyCountAbove9999ShowsAs9999() throws Exception {
        // Together with the two replies the store already holds for "701", these 9998 make 10000,
        // one past the largest count the screen prints in full.
        for (int i = 0; i < 9998; i++) {
            Store.CommentReply reply = new Store.CommentReply();
            reply.commentId = "701";
            reply.email = "ben@example.com";
            server.server().getStore().commentReplies.add(reply);
        }
        assertEquals("9999", text(open("701"), R.id.commentDetailCount));
    }
}
