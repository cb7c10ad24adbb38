/*
 * The manga entry of the drawer. It unlocks the drawer, marks its own item as current and shows a
 * fixed intro in the plain layout. It takes no extras and keeps no state.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The manga section, opened from the drawer.
 */
public class MangaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(false, true, true);
        setActionTitle(getString(R.string.manga));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuGeneralManga);
        ((TextView) findViewById(R.id.plainText)).setText(R.string.manga_intro);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
