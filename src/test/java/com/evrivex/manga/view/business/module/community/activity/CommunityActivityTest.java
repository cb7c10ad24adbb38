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

    public static CommunityActivity open(String group) throws Exception {
        var intent = new Intent().putExtra("communityGroupBy", group == null ? "community" : "group")
                .putExtra("groupTitle", group);
        var a = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        waitFor(() -> a.allFragment.getView() != null
                && !a.allFragment.getView().findViewById(R.id.appLoadingProgressBar).isShown(), 10000);
        return a;
    }

    public static void signIn(String email) {
        var user = new UserInfoEntity();
        user.setEmail(email);
        UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    private static String back(CommunityActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        var next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static String firstGroupCount(CommunityActivity a) throws Exception {
        a.findViewById(R.id.communityTopMenuGROUP).performClick();
        settle(200);
        return ((TextView) a.groupFragment.getCommunity_group_LV().getChildAt(0)
                .findViewById(R.id.tv_group_list_item_count)).getText().toString();
    }

    @Test
    public void tabsHotOrderGroupCountsTitleTapsBackHome() throws Exception {
        var a = open(null);
        var list = a.allFragment.getCommunity_all_LV().i();
        list.setSelection(8);
        settle(1000);
        a.getActionTitleTX().performClick();
        a.getActionTitleTX().performClick();
        // row 0: the pull header
        waitFor(() -> list.getFirstVisiblePosition() == 1, 5000);

        a.findViewById(R.id.communityTopMenuHOT).performClick();
        waitFor(() -> a.hotFragment.getView() != null && a.hotFragment.getCommunity_hot_LV().i().getCount() > 1, 9000);
        assertFalse(a.allFragment.isVisible());
        var first = (CommunityJsonTO) a.hotFragment.getCommunity_hot_LV().i().getItemAtPosition(1);
        assertEquals("104", first.getTopicId());
        assertEquals("0 posts", firstGroupCount(a));
        a.groupFragment.getCommunity_group_LV().performItemClick(null, 4, 4);
        assertEquals("bug", shadowOf(a).getNextStartedActivity().getStringExtra("groupTitle"));
        assertEquals("MainActivity", back(a));
        assertEquals("7 posts", firstGroupCount(open(null)));
    }

    private static int tabsShown(CommunityActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : a.getSupportFragmentManager().getFragments()) {
            shown += fragment != null && fragment.isAdded() && !fragment.isHidden() ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void tabExtraOpensHotAndRestartOrNewGroupLeavesOneTab() throws Exception {
        var screen = Robolectric.buildActivity(CommunityActivity.class, new Intent()
                .putExtra("communityGroupBy", "community").putExtra(ExtraKeys.KEY_TAB_INDEX, 1)).setup();
        assertTrue(((RadioButton) screen.get().findViewById(R.id.communityTopMenuHOT)).isChecked());
        assertSame(screen.get(), CommunityActivity.getInstance());
        screen.recreate();
        assertEquals(1, tabsShown(screen.get()));
        assertTrue(screen.get().hotFragment.isVisible());

        var a = open("bug");
        a.findViewById(R.id.communityTopMenuHOT).performClick();
        a.onActivityResult(5, 1003, new Intent().putExtra("groupTitle", "offtopic"));
        assertEquals(1, tabsShown(a));
    }

    @Test
    public void groupModeBackFinishesEmailIcon() throws Exception {
        var a = open("bug");
        assertEquals("Bugs and advice", a.getActionTitleTX().getText().toString());
        assertFalse(a.findViewById(R.id.communityTopMenuGROUP).isShown());
        a.findViewById(R.id.showEmail).performClick();
        var login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, login.requestCode);
        assertTrue(login.intent.getComponent().getClassName().endsWith("LoginActivity"));
        shadowOf(a).clearNextStartedActivities();
        signIn("ann@example.com");
        a.findViewById(R.id.showEmail).performClick();
        var write = shadowOf(a).getNextStartedActivity();
        assertTrue(write.getComponent().getClassName().endsWith("CommunityWriteActivity"));
        assertEquals("bug group", write.getStringExtra("groupTitle") + " " + write.getStringExtra("communityGroupBy"));
        assertNull(back(a));
    }
}
