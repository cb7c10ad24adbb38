/*
 * Robolectric tests of CommunityActivity in its two modes, chosen by the "communityGroupBy" extra.
 * One mode shows the whole community with all, hot and group tabs; the other shows a single group
 * named by "groupTitle". `open` starts either mode and waits until the all-tab fragment has a view
 * whose loading bar is gone. `signIn` saves a user in the application's storage. `back`,
 * `firstGroupCount` and `tabsShown` drive the screen and read back where it went or what it shows.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evrivex.manga.launch.StandInServerRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    /**
     * A null group selects community mode and leaves "groupTitle" null; any other value selects
     * group mode for that title.
     */
    public static CommunityActivity open(String group) throws Exception {
        var intent = new Intent().putExtra("communityGroupBy", group == null ? "community" : "group")
                .putExtra("groupTitle", group);
        var activity = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        // The wait needs both the fragment view and the hidden progress bar, because the bar is
        // looked up inside that view.
        waitFor(() -> activity.allFragment.getView() != null
                && !activity.allFragment.getView().findViewById(R.id.appLoadingProgressBar).isShown(), 10000);
        return activity;
    }

    /**
     * Uses the application context, so every activity built afterwards in the same test sees this
     * user as signed in.
     */
    public static void signIn(String email) {
        var user = new UserInfoEntity();
        user.setEmail(email);
        UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Sends only the ACTION_DOWN back event and requires the activity to finish. Returns the
     * simple class name of the screen started on leaving, or null if none was started; the regex
     * strips everything up to the last dot, e.g. "a.b.MainActivity" becomes "MainActivity".
     */
    private static String back(CommunityActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        var next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Switches to the group tab, settles so the list lays out its rows, then reads the count text
     * of the first group row.
     */
    private static String firstGroupCount(CommunityActivity activity) throws Exception {
        activity.findViewById(R.id.communityTopMenuGROUP).performClick();
        settle(200);
        return ((TextView) activity.groupFragment.getCommunity_group_LV().getChildAt(0)
                .findViewById(R.id.tv_group_list_item_count)).getText().toString();
    }

    @Test
    public void tabsHotOrderGroupCountsTitleTapsBackHome() throws Exception {
        var activity = open(null);
        var list = activity.allFragment.getCommunity_all_LV().getRefreshableView();
        // Scrolls well away from the top so that the title taps below have something to undo.
        list.setSelection(8);
        settle(1000);
        // The title is tapped twice; the wait below expects the list then to rest on its first row
        // after the header.
        activity.getActionTitleTX().performClick();
        activity.getActionTitleTX().performClick();
        // row 0: the pull header
        waitFor(() -> list.getFirstVisiblePosition() == 1, 5000);

        activity.findViewById(R.id.communityTopMenuHOT).performClick();
        // More than one item is needed because position 0 is the pull header, not a topic.
        waitFor(() -> activity.hotFragment.getView() != null && activity.hotFragment.getCommunity_hot_LV().getRefreshableView().getCount() > 1, 9000);
        // Switching tabs hides the all-tab fragment instead of leaving it shown beside the hot
        // tab.
        assertFalse(activity.allFragment.isVisible());
        var first = (CommunityJsonTO) activity.hotFragment.getCommunity_hot_LV().getRefreshableView().getItemAtPosition(1);
        assertEquals("104", first.getTopicId());
        assertEquals("0 posts", firstGroupCount(activity));
        // Position 4 of the group list opens the group whose title comes back as the extra checked
        // next.
        activity.groupFragment.getCommunity_group_LV().performItemClick(null, 4, 4);
        assertEquals("bug", shadowOf(activity).getNextStartedActivity().getStringExtra("groupTitle"));
        // Leaving community mode finishes the screen and starts MainActivity.
        assertEquals("MainActivity", back(activity));
        // A screen opened afresh reads a different count for the first group than the screen used
        // above, which read "0 posts".
        assertEquals("7 posts", firstGroupCount(open(null)));
    }

    /**
     * Idles the main looper so pending fragment transactions have run, then counts fragments that
     * are added and not hidden; null entries in the list are skipped.
     */
    private static int tabsShown(CommunityActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown += fragment != null && fragment.isAdded() && !fragment.isHidden() ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void tabExtraOpensHotAndRestartOrNewGroupLeavesOneTab() throws Exception {
        var screen = Robolectric.buildActivity(CommunityActivity.class, new Intent()
                .putExtra("communityGroupBy", "community").putExtra(ExtraKeys.KEY_TAB_INDEX, 1)).setup();
        // KEY_TAB_INDEX 1 opens the screen on the hot tab with its button checked.
        assertTrue(((RadioButton) screen.get().findViewById(R.id.communityTopMenuHOT)).isChecked());
        assertSame(screen.get(), CommunityActivity.getInstance());
        // After recreation, restored fragments must not be shown next to new ones: exactly one tab
        // may be visible, and it must be the hot tab.
        screen.recreate();
        assertEquals(1, tabsShown(screen.get()));
        assertTrue(screen.get().hotFragment.isVisible());

        var activity = open("bug");
        activity.findViewById(R.id.communityTopMenuHOT).performClick();
        // Result code 1003 carrying a new "groupTitle" switches the group; even after the hot tab
        // was chosen first, only one tab stays shown.
        activity.onActivityResult(5, 1003, new Intent().putExtra("groupTitle", "offtopic"));
        assertEquals(1, tabsShown(activity));
    }

    @Test
    public void groupModeBackFinishesEmailIcon() throws Exception {
        var activity = open("bug");
        assertEquals("Bugs and advice", activity.getActionTitleTX().getText().toString());
        // In group mode the group tab button is not shown.
        assertFalse(activity.findViewById(R.id.communityTopMenuGROUP).isShown());
        activity.findViewById(R.id.showEmail).performClick();
        var login = shadowOf(activity).getNextStartedActivityForResult();
        // Signed out, the write button starts LoginActivity for a result with request code 0.
        assertEquals(0, login.requestCode);
        assertTrue(login.intent.getComponent().getClassName().endsWith("LoginActivity"));
        // Clears the login intent so the next read sees only the write screen.
        shadowOf(activity).clearNextStartedActivities();
        signIn("ann@example.com");
        activity.findViewById(R.id.showEmail).performClick();
        var write = shadowOf(activity).getNextStartedActivity();
        assertTrue(write.getComponent().getClassName().endsWith("CommunityWriteActivity"));
        // The write screen receives the current group and the "group" mode, so a new post goes to
        // this group.
        assertEquals("bug group", write.getStringExtra("groupTitle") + " " + write.getStringExtra("communityGroupBy"));
        // In group mode back finishes without starting another screen.
        assertNull(back(activity));
    }
}
