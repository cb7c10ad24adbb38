package com.evrivex.manga.view.business.module.community.fragment;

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

    private static CommunityALLFragment tab(String group) throws Exception {
        return (CommunityALLFragment) open(group).getSupportFragmentManager().getFragments().get(0);
    }

    private static void pull(CommunityALLFragment f, boolean down) throws Exception {
        pull(f.communityListView, f.networkPromptView, down);
    }

    private static void pull(PullToRefreshListView view, View prompt, boolean down) throws Exception {
        var list = view.i();
        list.setSelection(down ? 1 : list.getCount() - 1);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        settle(300);
        list.scrollListBy(down ? -100 : 0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, down ? 10 : 2000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, 1, 10, down ? 2000 : 10, 0));
        assertTrue(view.isRefreshing());
        waitFor(() -> !view.isRefreshing() || prompt.isShown(), 20000);
    }

    private static CommunityHOTFragment hotTab() throws Exception {
        var a = open(null);
        a.findViewById(R.id.communityTopMenuHOT).performClick();
        var tabs = a.getSupportFragmentManager().getFragments();
        waitFor(() -> tabs.size() == 2 && ((CommunityHOTFragment) tabs.get(1)).adapter != null
                && ((CommunityHOTFragment) tabs.get(1)).adapter.getCount() == 10, 10000);
        return (CommunityHOTFragment) tabs.get(1);
    }

    @Test
    public void pullUpAppendsEmptyOrFailedPageStepsBack() throws Exception {
        var f = tab(null);
        pull(f, false);
        assertEquals(11, f.adapter.getCount());
        pull(f, false);
        assertEquals(2, f.page);
        assertEquals(11, f.adapter.getCount());
        pull(f, true);
        assertEquals(10, f.adapter.getCount());
        rule.server().fail("/usertools/community/list");
        pull(f, false);
        assertEquals(1, f.page);
        assertTrue(f.communityListView.isShown());
        assertFalse(f.communityListView.isRefreshing());
    }

    @Test
    public void hotPullUpFailureEndsRefreshAndRemadeViewKeepsItsList() throws Exception {
        var h = hotTab();
        rule.server().fail("/usertools/community/list");
        pull(h.listView, h.networkPromptView, false);
        assertFalse(h.listView.isRefreshing());
        var manager = h.getFragmentManager();
        manager.beginTransaction().detach(h).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(h).commit();
        manager.executePendingTransactions();
        assertNotNull(h.listView.i().getAdapter());
    }

    @Test
    public void pagesWithoutAListCountAsEmpty() throws Exception {
        var h = hotTab();
        var f = (CommunityALLFragment) h.getFragmentManager().getFragments().get(0);
        new AllNextPageCallback(f).onSuccess(new CommunityJsonTO());
        new AllFirstPageCallback(f).onSuccess(null);
        new CommunityHotRefreshCallback(h).onSuccess(null);
        new CommunityHotPageLoadCallback(h).onSuccess(new CommunityJsonTO());
        assertEquals(View.VISIBLE, f.noDataView.getVisibility());
        assertEquals(View.VISIBLE, h.noDataView.getVisibility());
    }

    @Test
    public void failedOrOfflinePromptRetryEmptyNoData() throws Exception {
        rule.server().fail("/usertools/community/list");
        var f = tab(null);
        assertTrue(f.networkPromptView.isShown());
        rule.server().recover();
        var retry = f.networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        AppFlags.offlineMode = true;
        retry.performClick();
        AppFlags.offlineMode = false;
        settle(500);
        assertTrue(f.networkPromptView.isShown());
        retry.performClick();
        waitFor(() -> f.adapter.getCount() == 10 && f.communityListView.isShown(), 10000);
        assertFalse(f.networkPromptView.isShown());
        assertTrue(tab("nosuch").noDataView.isShown());
    }

    @Test
    public void likeRefusalFailureSecondTapLikedMarks() throws Exception {
        signIn("cleo@example.com");
        var f = tab(null);
        var store = rule.server().getStore();
        // 105 counted, 104 refused, 103 failed
        for (int i = 0; i < 3; i++) {
            var row = f.adapter.getView(i, null, f.communityListView.i());
            var count = (TextView) row.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            int old = Integer.parseInt(count.getText().toString()), index = i;
            if (i == 2) {
                rule.server().fail("/usertools/community/like");
            }
            for (int tap = 0; tap < 2; tap++) {
                row.findViewById(R.id.ll_user_home_community_item_praise).performClick();
                assertEquals(String.valueOf(old + 1), count.getText().toString());
                waitFor(() -> index == 0 ? store.topic("105").likedBy.size() == 1
                        : f.adapter.getItems().get(index).getLikeCount() == old, 10000);
            }
        }
        // back from sign-in
        rule.server().recover();
        f.onActivityResult(203, -1, null);
        waitFor(() -> f.adapter.getItems().get(3).getParseok() == 1, 10000);
        assertEquals(0, f.adapter.getItems().get(4).getParseok());
    }
}
