package com.evrivex.manga.view.business.base.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNotifier;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static void waitDrawer(BaseActivity a, boolean open) throws Exception {
        StandInServerRule.waitFor(() -> a.isDrawerOpen == open, 5000);
    }

    private static Intent click(BaseActivity a, int id) {
        return click(a.findViewById(id), a);
    }

    private static Intent click(View view, BaseActivity a) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void drawerHeaderFollowsSignInAndEntriesOpenTheirScreens() throws Exception {
        BaseActivity a = Robolectric.buildActivity(MangaActivity.class).setup().get();
        View badge = a.findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
        click(a, R.id.popUpMenu);
        waitDrawer(a, true);
        assertEquals(View.VISIBLE, a.loggedOutView.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        Intent signUp = click(a, R.id.popUpMenuNoLoginSign);
        assertEquals("LoginActivity 1", screen(signUp) + " " + signUp.getIntExtra("TAG", 0));
        waitDrawer(a, false);

        PreferenceUtil.put(a, UserInfoUtil.USER_KEY, "{userName:'Ann',email:'ann@example.com'}");
        PreferenceUtil.put(a, FavoritesNotifier.COUNT_KEY, 3);
        click(a, R.id.popUpMenu);
        waitDrawer(a, true);
        assertEquals("Ann ann@example.com", a.userNameText.getText() + " " + a.emailText.getText());
        assertEquals("3" + View.VISIBLE, ((TextView) badge).getText().toString() + badge.getVisibility());
        Intent home = click(a, R.id.popUpMenuGeneralHome);
        waitDrawer(a, false);
        assertEquals("MainActivity", screen(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(true, PreferenceUtil.get(a, AppFlags.HOME_FLAG, false));

        assertEquals("community", click(a, R.id.popUpMenuGeneralCommunity).getStringExtra("communityGroupBy"));
        Intent self = click(a, R.id.popUpMenuYesLoginSetting);
        assertEquals("UserHomeActivity ann@example.com true", screen(self) + " "
                + self.getStringExtra("email") + " " + self.getBooleanExtra("isSelf", false));

        click(a, R.id.popUpMangaTubeRateReview);
        Intent store = click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE), a);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + a.getPackageName(),
                store.getAction() + " " + store.getDataString());

        click(a, R.id.popUpMangaTubeShare);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " EvriVex Manga Read manga and original works for free. http://www.publisher.example/app",
                send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchBoxSendsKeywordAndTypeButNotAnEmptyKeyword() {
        assertEquals("SearchActivity", screen(click(Robolectric.buildActivity(MangaActivity.class).setup().get(), R.id.showSearch)));
        BaseActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNull(click(a, R.id.showSearchResult));
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(shadowOf(a).getNextStartedActivity());

        a.searchEditText.setText("naruto");
        a.setSearchResultIndex(2);
        Intent result = click(a, R.id.showSearchResult);
        assertEquals("SearchResultActivity naruto 2", screen(result) + " " + result.getStringExtra("SEARCH_KEYWORD")
                + " " + result.getIntExtra("SEARCH_TYPE", 0));
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        result = shadowOf(a).getNextStartedActivity();

        BaseActivity shown = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        assertEquals("Results for \"naruto\"", ((TextView) shown.findViewById(R.id.plainText)).getText().toString());
        shown.findViewById(R.id.showBack).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void destroyedScreenLeavesTheAppsList() throws Exception {
        Field field = BaseApplication.class.getDeclaredField("activities");
        field.setAccessible(true);
        List<?> activities = (List<?>) field.get(BaseApplication.getInstance());
        ActivityController<MangaActivity> screen = Robolectric.buildActivity(MangaActivity.class).setup();
        assertTrue(activities.contains(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(activities.contains(screen.get()));
    }
}
