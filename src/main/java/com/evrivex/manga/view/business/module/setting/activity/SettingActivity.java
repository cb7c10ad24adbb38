/*
 * The settings entry of the drawer. It unlocks the drawer, marks its own item as current and shows
 * only the settings string as text in the plain layout.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The settings screen.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setActionTitle(getString(R.string.settings));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMangaTubeMangaSetting);
        ((TextView) findViewById(R.id.plainText)).setText(R.string.settings);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
