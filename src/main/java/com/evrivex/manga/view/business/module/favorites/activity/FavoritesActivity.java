/*
 * Shows the favorites screen as a drawer destination. It unlocks the drawer and marks the
 * favorites item as current. It fills the plain text with the no-data string, so it lists no books
 * itself.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The favorite books.
 */
public class FavoritesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setActionTitle(getString(R.string.favorites));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuMyCollectionFavorites);
        ((TextView) findViewById(R.id.plainText)).setText(R.string.no_data);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
