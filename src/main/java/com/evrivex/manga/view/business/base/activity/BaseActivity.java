/*
 * Every screen subclass inflates its own layout into the shared activity_base frame during
 * onCreate. The same onCreate wires one click listener to every action-bar icon and drawer entry,
 * locks the drawer closed and shows only the back icon. Subclasses call the setup methods after
 * super.onCreate to pick icons, title, drawer lock and selected entry. The application object
 * registers each instance on create and unregisters it on destroy. Network answers arrive through
 * notifyDataSetChanged and onRequestFailed, which do nothing unless a screen overrides them.
 */
package com.evrivex.manga.view.business.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNotifier;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every screen's frame: an action bar, the drawer menu and the screen's own layout below the bar.
 */
public abstract class BaseActivity extends FragmentActivity {
    /** Stored flag: false hides the manga parts of the app. */
    public static final String NEED_OPEN_MANGA = "isNeedOpenManga";

    /**
     * Static, so it holds the width read by the most recently created screen, visible to every
     * class.
     */
    public static int screenWidth;

    public LayoutInflater inflater;
    public View loadingView;
    public int requestCount = 0;
    public Map<String, JsonTO> responses = new HashMap<String, JsonTO>();
    /**
     * Set only through setSearchResultIndex in this class.
     */
    public int searchType = 0;
    public EditText searchEditText;

    DrawerLayout drawerLayout;
    boolean isDrawerOpen = false;
    View loggedInView;
    View loggedOutView;
    TextView userNameText;
    TextView emailText;
    ImageView avatarImage;

    private View actionBar;
    private TextView titleView;
    private TextView favoritesNotice;
    /**
     * Resource id of the highlighted drawer entry. The value 0 means none yet, so
     * setDrawerItemSelected has nothing to clear.
     */
    private int selectedDrawerItem = 0;
    /**
     * One listener instance, built with this activity, serves every icon and drawer entry.
     */
    private final View.OnClickListener menuClickListener = new BaseActivityMenuClickListener(this);

    /**
     * Every id here must exist in the inflated layouts: findViewById returns null for a missing
     * one, and onCreate then fails with a NullPointerException when it sets the listener.
     */
    private static final int[] DRAWER_ENTRIES = {R.id.popUpMenuNoLoginGo, R.id.popUpMenuNoLoginImg,
            R.id.popUpMenuNoLoginSign, R.id.popUpMenuYesLoginImg, R.id.popUpMenuYesLoginSetting,
            R.id.popUpMenuGeneralHome, R.id.popUpMenuGeneralManga, R.id.popUpMenuGeneralOriginal,
            R.id.popUpMenuGeneralCommunity, R.id.popUpMenuMyCollectionFavorites,
            R.id.popUpMenuMyCollectionDownload, R.id.popUpMenuMyCollectionRecents,
            R.id.popUpMangaTubeMangaSetting, R.id.popUpMangaTubeDownloadQueue,
            R.id.popUpMangaTubeRateReview, R.id.popUpMangaTubeShare, R.id.popUpMangaTubeAboutUs};
    private static final int[] ACTION_ICONS = {R.id.showBack, R.id.showSearch, R.id.popUpMenu, R.id.showEmail,
            R.id.showSearchResult};

    /** The screen's own layout, shown below the action bar. */
    protected abstract int setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().registerActivity(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        inflater = LayoutInflater.from(this);
        // The base frame must be set first, because the screen's layout is attached into its
        // baseContent group and the lookups below search both.
        setContentView(R.layout.activity_base);
        inflater.inflate(setContentLayout(), (ViewGroup) findViewById(R.id.baseContent), true);

        actionBar = findViewById(R.id.baseActionBar);
        titleView = (TextView) findViewById(R.id.actionTitle);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        for (int id : ACTION_ICONS) {
            findViewById(id).setOnClickListener(menuClickListener);
        }
        for (int id : DRAWER_ENTRIES) {
            findViewById(id).setOnClickListener(menuClickListener);
        }
        // A screen's layout may supply its own progress bar; only when it has none does the base
        // frame's loading view serve.
        loadingView = findViewById(R.id.appLoadingProgressBar);
        if (loadingView == null) {
            loadingView = findViewById(R.id.baseLoadingView);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerListener(new BaseActivityDrawerListener(this));
        // Locked closed by default; screens that want swiping call setDrawerLockModeUnlocked after
        // super.onCreate.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        loggedInView = findViewById(R.id.popUpMenuYesLogin);
        loggedOutView = findViewById(R.id.popUpMenuNoLogin);
        userNameText = (TextView) findViewById(R.id.popUpMenuYesLoginName);
        emailText = (TextView) findViewById(R.id.popUpMenuYesLoginEmail);
        avatarImage = (ImageView) findViewById(R.id.popUpMenuYesLoginImg);
        favoritesNotice = (TextView) findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
        // Default icons are back only; screens replace this set after super.onCreate.
        setupActionBarRightIcon(true, false, false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the framework teardown, the reverse of the order in onCreate.
        BaseApplication.getInstance().unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * Shows exactly the action bar icons asked for.
     */
    public void setupActionBarRightIcon(boolean back, boolean search, boolean menu) {
        // The email icon stays hidden unless the four-argument form asks for it. showSearchResult
        // is never shown or hidden by either form.
        setupActionBarRightIcon(back, search, menu, false);
    }

    public void setupActionBarRightIcon(boolean back, boolean search, boolean menu, boolean email) {
        findViewById(R.id.showBack).setVisibility(back ? View.VISIBLE : View.GONE);
        findViewById(R.id.showSearch).setVisibility(search ? View.VISIBLE : View.GONE);
        findViewById(R.id.popUpMenu).setVisibility(menu ? View.VISIBLE : View.GONE);
        findViewById(R.id.showEmail).setVisibility(email ? View.VISIBLE : View.GONE);
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
    }

    public TextView getActionTitleTX() {
        return titleView;
    }

    /**
     * Hides the action bar unless AppConstants.ACTION_BAR_VISIBLE holds a value.
     */
    public void visibilityActionBar() {
        // Only presence counts, so any non-null stored value shows the bar, whatever it is.
        Object visible = PreferenceUtil.get(this, AppConstants.ACTION_BAR_VISIBLE, null);
        actionBar.setVisibility(visible == null ? View.GONE : View.VISIBLE);
    }

    public void setDrawerLockModeUnlocked() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Marks the drawer entry of the screen shown.
     */
    public void setDrawerItemSelected(int id) {
        // Example: picking Manga after Home first resets Home to transparent, then colours Manga.
        // Picking the same id twice clears it and colours it again.
        if (selectedDrawerItem != 0) {
            findViewById(selectedDrawerItem).setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        selectedDrawerItem = id;
        findViewById(id).setBackgroundColor(getResources().getColor(R.color.selected));
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows the favorites badge with the stored count, only when above 0.
     */
    public void setPopUpMenuMyCollectionFavoritesNotice() {
        int count = FavoritesNotifier.getInstance().getCount();
        favoritesNotice.setText(String.valueOf(count));
        // A count of 0 or below hides the badge, though its text is still set.
        favoritesNotice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSearchResultIndex(int index) {
        searchType = index;
    }

    public boolean getIsNeedOpenManga() {
        // Defaults to true when nothing is stored. The cast assumes a Boolean was stored under the
        // key.
        return (Boolean) PreferenceUtil.get(this, NEED_OPEN_MANGA, true);
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity, and finish() ends this
        // one too, so Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the screen again from the start.
     */
    public void refresh(Activity activity, Class<?> screen) {
        // The old intent's extras are copied so the new instance gets the same arguments. The old
        // activity finishes first and then starts the new one; the given activity may differ from
        // this.
        Intent intent = new Intent(activity, screen);
        intent.putExtras(activity.getIntent());
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * An answer of RetrieveDataService; taskIndex tells the requests of a screen apart.
     */
    public void notifyDataSetChanged(JsonTO jsonTO, int taskIndex) {
    }

    /**
     * Receives a failure message; overridden by screens that react to it.
     */
    public void onRequestFailed(String message) {
    }
}
