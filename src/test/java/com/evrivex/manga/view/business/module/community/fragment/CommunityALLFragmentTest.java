package com.evrivex.manga.view.business.module.community.fragment;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.evrivex.manga.launch.StandInServerRule.*;
import static com.evrivex.manga.view.business.module.community.activity.CommunityActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommunityALLFragmentTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    /**
     * The ALL tab is the first fragment the activity adds, so index 0 reaches it.
     */
    private static CommunityALLFragment tab(String group) throws Exception {
        return (CommunityALLFragment) open(group).getSupportFragmentManager().getFragments().get(0);
    }

    private static void pull(CommunityALLFragment allFragment, boolean down) throws Exception {
        pull(allFragment.communityListView, allFragment.networkPromptView, down);
    }

    private static void pull(PullToRefreshListView view, View prompt, boolean down) throws Exception {
        var list = view.getRefreshableView();
        // A pull down selects position 1, the first row after the pull header, and a pull up
        // selects the last row, so the gesture starts at the end from which that direction is
        // pulled.
        list.setSelection(down ? 1 : list.getCount() - 1);
        // Running the looper and settling lets the list lay out at its new position before the
        // touch, so the gesture sees the list at that end.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        settle(300);
        list.scrollListBy(down ? -100 : 0);
        // A pull down drags from y 10 to y 2000 and a pull up goes the other way; the assertion
        // that follows requires the refresh to have started.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, down ? 10 : 2000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, down ? 2000 : 10, 0));
        assertTrue(view.isRefreshing());
        // The wait ends when the refresh ends or the network prompt appears, since a failure can
        // surface as the prompt.
        waitFor(() -> !view.isRefreshing() || prompt.isShown(), 20000);
    }

    private static CommunityHOTFragment hotTab() throws Exception {
        var activity = open(null);
        activity.findViewById(R.id.communityTopMenuHOT).performClick();
        var tabs = activity.getSupportFragmentManager().getFragments();
        // The second fragment is added after the HOT click, so the wait needs it to exist, to have
        // an adapter and to hold ten topics.
        waitFor(() -> tabs.size() == 2 && ((CommunityHOTFragment) tabs.get(1)).adapter != null
                && ((CommunityHOTFragment) tabs.get(1)).adapter.getCount() == 10, 10000);
        return (CommunityHOTFragment) tabs.get(1);
    }

    @Test
    public void pullUpAppendsEmptyOrFailedPageStepsBack() throws Exception {
        var allFragment = tab(null);
        pull(allFragment, false);
        // One pull up appends a page holding a single topic after the first ten.
        assertEquals(11, allFragment.adapter.getCount());
        pull(allFragment, false);
        // The next page is empty, so page steps back to 2 instead of advancing, and no rows are
        // added.
        assertEquals(2, allFragment.page);
        assertEquals(11, allFragment.adapter.getCount());
        pull(allFragment, true);
        // Pulling down reloads only the first page and drops the appended row.
        assertEquals(10, allFragment.adapter.getCount());
        rule.server().fail("/usertools/community/list");
        pull(allFragment, false);
        // A failed pull up also steps page back, here to 1, and must leave the list shown and no
        // longer refreshing.
        assertEquals(1, allFragment.page);
        assertTrue(allFragment.communityListView.isShown());
        assertFalse(allFragment.communityListView.isRefreshing());
    }

    @Test
    public void hotPullUpFailureEndsRefreshAndRemadeViewKeepsItsList() throws Exception {
        var hotFragment = hotTab();
        rule.server().fail("/usertools/community/list");
        pull(hotFragment.listView, hotFragment.networkPromptView, false);
        assertFalse(hotFragment.listView.isRefreshing());
        var manager = hotFragment.getFragmentManager();
        // Detaching and attaching rebuilds the fragment's view, and the new list must get its
        // adapter back from the data the fragment already holds.
        manager.beginTransaction().detach(hotFragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(hotFragment).commit();
        manager.executePendingTransactions();
        assertNotNull(hotFragment.listView.getRefreshableView().getAdapter());
    }

    @Test
    public void pagesWithoutAListCountAsEmpty() throws Exception {
        var hotFragment = hotTab();
        var allFragment = (CommunityALLFragment) hotFragment.getFragmentManager().getFragments().get(0);
        // Each callback is fed a response with no list, or null, on both tabs' first-page and
        // next-page paths; all of these must count as empty and show the no-data view.
        new AllNextPageCallback(allFragment).onSuccess(new CommunityJsonTO());
        new AllFirstPageCallback(allFragment).onSuccess(null);
        new CommunityHotRefreshCallback(hotFragment).onSuccess(null);
        new CommunityHotPageLoadCallback(hotFragment).onSuccess(new CommunityJsonTO());
        assertEquals(View.VISIBLE, allFragment.noDataView.getVisibility());
        assertEquals(View.VISIBLE, hotFragment.noDataView.getVisibility());
    }

    @Test
    public void failedOrOfflinePromptRetryEmptyNoData() throws Exception {
        rule.server().fail("/usertools/community/list");
        var allFragment = tab(null);
        assertTrue(allFragment.networkPromptView.isShown());
        rule.server().recover();
        var retry = allFragment.networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        // The flag is cleared straight after the click, so only the click itself sees offline
        // mode; the prompt must still be up after settling, which means no load happened.
        AppFlags.offlineMode = true;
        retry.performClick();
        AppFlags.offlineMode = false;
        settle(500);
        assertTrue(allFragment.networkPromptView.isShown());
        retry.performClick();
        waitFor(() -> allFragment.adapter.getCount() == 10 && allFragment.communityListView.isShown(), 10000);
        assertFalse(allFragment.networkPromptView.isShown());
        // A group with no topics loads an empty first page, which shows the no-data view rather
        // than the prompt.
        assertTrue(tab("nosuch").noDataView.isShown());
    }

    @Test
    public void likeRefusalFailureSecondTapLikedMarks() throws Exception {
        // A user is signed in so that the like taps reach the server.
        signIn("cleo@example.com");
        var allFragment = tab(null);
        var store = rule.server().getStore();
        // 105 counted, 104 refused, 103 failed
        for (int i = 0; i < 3; i++) {
            var row = allFragment.adapter.getView(i, null, allFragment.communityListView.getRefreshableView());
            var count = (TextView) row.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            int old = Integer.parseInt(count.getText().toString()), index = i;
            if (i == 2) {
                rule.server().fail("/usertools/community/like");
            }
            for (int tap = 0; tap < 2; tap++) {
                // Both taps must show the old count plus one at once; the second tap must not add
                // again.
                row.findViewById(R.id.ll_user_home_community_item_praise).performClick();
                assertEquals(String.valueOf(old + 1), count.getText().toString());
                // Row 0's like must be stored once on the server even after two taps, while rows 1
                // and 2 must fall back to their old count once the refusal or the failure arrives.
                waitFor(() -> index == 0 ? store.topic("105").likedBy.size() == 1
                        : allFragment.adapter.getItems().get(index).getLikeCount() == old, 10000);
            }
        }
        // back from sign-in
        rule.server().recover();
        // With the like endpoint working again, this result must refresh each topic's mark through
        // getParseok: row 3 ends as 1 and row 4 stays 0.
        allFragment.onActivityResult(203, Activity.RESULT_OK, null);
        waitFor(() -> allFragment.adapter.getItems().get(3).getParseok() == 1, 10000);
        assertEquals(0, allFragment.adapter.getItems().get(4).getParseok());
    }
}
