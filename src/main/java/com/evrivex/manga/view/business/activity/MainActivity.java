/*
 * The home screen inflates activity_main into the base frame. After super.onCreate it swaps the
 * default back icon for search and menu, titles itself, unlocks the drawer and marks the Home
 * entry.
 */
package com.evrivex.manga.view.business.activity;

import android.os.Bundle;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The launcher and home screen: the drawer leads to every part of the app.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the back-only icon set that BaseActivity.onCreate installs, so this must run
        // after super.onCreate.
        setupActionBarRightIcon(false, true, true);
        setActionTitle(getString(R.string.home));
        // BaseActivity locks the drawer closed by default, and the home screen opts back in.
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuGeneralHome);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }
}
