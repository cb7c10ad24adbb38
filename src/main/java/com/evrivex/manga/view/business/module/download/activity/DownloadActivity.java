package com.evrivex.manga.view.business.module.download.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The downloaded books, a tab per type.
 */
public class DownloadActivity extends BaseActivity {
    FragmentManager fragmentManager;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }

    final Fragment getInstanceByIndex(int checkedId) {
        return new Fragment();
    }
}
