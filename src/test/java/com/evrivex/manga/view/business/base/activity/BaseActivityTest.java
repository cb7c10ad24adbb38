/*
 * Tests the navigation that screens built on BaseActivity share: the drawer header and its
 * entries, the search box, and how the app tracks live screens. The click helpers perform a click,
 * drain the main looper, and return the next intent the activity started. Each assertion therefore
 * reads the launched screen's name and extras. A server rule runs for every test.
 */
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

    /**
     * Waits on the activity's own isDrawerOpen field, not the DrawerLayout, and fails after 5 s.
     */
    private static void waitDrawer(BaseActivity activity, boolean open) throws Exception {
        StandInServerRule.waitFor(() -> activity.isDrawerOpen == open, 5000);
    }

    private static Intent click(BaseActivity activity, int id) {
        return click(activity.findViewById(id), activity);
    }

    /**
     * Draining the looper makes sure a launch that the click handler posts gets recorded.
     * getNextStartedActivity removes the intent it returns, so each click sees only its own
     * intent, or null when nothing started.
     */
    private static Intent click(View view, BaseActivity activity) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The greedy pattern removes everything up to the last dot, so
     * ".module.manga.activity.MangaActivity" becomes "MangaActivity".
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void drawerHeaderFollowsSignInAndEntriesOpenTheirScreens() throws Exception {
        // MangaActivity serves as a concrete BaseActivity.
        BaseActivity activity = Robolectric.buildActivity(MangaActivity.class).setup().get();
        View badge = activity.findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
        click(activity, R.id.popUpMenu);
        waitDrawer(activity, true);
        // With no saved user, the signed-out header shows and the favourites badge stays hidden.
        assertEquals(View.VISIBLE, activity.loggedOutView.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        Intent signUp = click(activity, R.id.popUpMenuNoLoginSign);
        // The screen name and the TAG extra are joined into one string, so a failure reports both
        // values.
        assertEquals("LoginActivity 1", screen(signUp) + " " + signUp.getIntExtra("TAG", 0));
        waitDrawer(activity, false);

        // The user JSON and a count of 3 are saved after the activity was created. The test
        // expects the header and badge to reflect them when the drawer opens again.
        PreferenceUtil.put(activity, UserInfoUtil.USER_KEY, "{userName:'Ann',email:'ann@example.com'}");
        PreferenceUtil.put(activity, FavoritesNotifier.COUNT_KEY, 3);
        click(activity, R.id.popUpMenu);
        waitDrawer(activity, true);
        assertEquals("Ann ann@example.com", activity.userNameText.getText() + " " + activity.emailText.getText());
        // View.VISIBLE is 0, so the expected string is "30".
        assertEquals("3" + View.VISIBLE, ((TextView) badge).getText().toString() + badge.getVisibility());
        Intent home = click(activity, R.id.popUpMenuGeneralHome);
        waitDrawer(activity, false);
        assertEquals("MainActivity", screen(home));
        // The home entry clears the back stack above MainActivity and sets the HOME_FLAG
        // preference to true.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(true, PreferenceUtil.get(activity, AppFlags.HOME_FLAG, false));

        assertEquals("community", click(activity, R.id.popUpMenuGeneralCommunity).getStringExtra("communityGroupBy"));
        // When signed in, the settings entry opens the user's own page, keyed by the saved email.
        Intent self = click(activity, R.id.popUpMenuYesLoginSetting);
        assertEquals("UserHomeActivity ann@example.com true", screen(self) + " "
                + self.getStringExtra("email") + " " + self.getBooleanExtra("isSelf", false));

        click(activity, R.id.popUpMangaTubeRateReview);
        // The rate entry opens a dialog. Its positive button sends a view intent to the store page
        // for this package.
        Intent store = click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE), activity);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + activity.getPackageName(),
                store.getAction() + " " + store.getDataString());

        click(activity, R.id.popUpMangaTubeShare);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " EvriVex Manga Read manga and original works for free. http://www.publisher.example/app",
                send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchBoxSendsKeywordAndTypeButNotAnEmptyKeyword() {
        assertEquals("SearchActivity", screen(click(Robolectric.buildActivity(MangaActivity.class).setup().get(), R.id.showSearch)));
        BaseActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With an empty keyword, neither the button nor the keyboard's send action starts a
        // screen, so both calls give null.
        assertNull(click(activity, R.id.showSearchResult));
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.searchEditText.setText("naruto");
        // The type index 2 is expected to arrive as the SEARCH_TYPE extra.
        activity.setSearchResultIndex(2);
        Intent result = click(activity, R.id.showSearchResult);
        assertEquals("SearchResultActivity naruto 2", screen(result) + " " + result.getStringExtra("SEARCH_KEYWORD")
                + " " + result.getIntExtra("SEARCH_TYPE", 0));
        // With text present, the keyboard's send action starts the same result screen. That intent
        // then feeds the build of SearchResultActivity below.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        result = shadowOf(activity).getNextStartedActivity();

        BaseActivity shown = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        assertEquals("Results for \"naruto\"", ((TextView) shown.findViewById(R.id.plainText)).getText().toString());
        shown.findViewById(R.id.showBack).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void destroyedScreenLeavesTheAppsList() throws Exception {
        // Reflection reads the application's private list. The list itself is held, not a
        // snapshot, so contains sees the add made during setup and the removal made on destroy.
        Field field = BaseApplication.class.getDeclaredField("activities");
        field.setAccessible(true);
        List<?> activities = (List<?>) field.get(BaseApplication.getInstance());
        ActivityController<MangaActivity> screen = Robolectric.buildActivity(MangaActivity.class).setup();
        assertTrue(activities.contains(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(activities.contains(screen.get()));
    }
}
