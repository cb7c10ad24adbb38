/*
 * Shows the downloaded books one tab per book type, behind a radio group. TYPES and TABS are
 * parallel arrays: the tab at index i lists books of type TYPES[i]. getFragmentByCheckedId builds
 * a new DownloadBooksFragment whose arguments carry that type. DownloadTabListener is set before
 * the first tab is checked, so the listener receives that first selection too.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;

/**
 * The downloaded books, a tab per type.
 */
public class DownloadActivity extends BaseActivity {
    /** The book types, in tab order. */
    public static final String[] TYPES = {"manga", "original", ExtraKeys.TEXT_TYPE};
    /**
     * Must keep the same length and order as TYPES.
     */
    private static final int[] TABS = {R.id.downloadTabManga, R.id.downloadTabOriginal, R.id.downloadTabText};
    FragmentManager fragmentManager;

    @Override
    protected int setContentLayout() {
        return R.layout.download_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setActionTitle(getString(R.string.download));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuMyCollectionDownload);
        fragmentManager = getSupportFragmentManager();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.downloadTabs);
        tabs.setOnCheckedChangeListener(new DownloadTabListener(this));
        tabs.check(TABS[0]);
    }

    final Fragment getFragmentByCheckedId(int checkedId) {
        int index = 0;
        // Finds the tab's index; for example, downloadTabText gives 2 and so type TYPES[2]. An id
        // that is not in TABS runs past the end and throws ArrayIndexOutOfBoundsException.
        while (TABS[index] != checkedId) {
            index++;
        }
        DownloadBooksFragment fragment = new DownloadBooksFragment();
        Bundle args = new Bundle();
        args.putString(ExtraKeys.TYPE, TYPES[index]);
        fragment.setArguments(args);
        return fragment;
    }
}
