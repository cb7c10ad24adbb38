/*
 * Shows the searched keyword, read from the SEARCH_KEYWORD extra, in one formatted line.
 * SEARCH_TYPE is not read here.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;

/**
 * The results of a search: shows the keyword searched.
 */
public class SearchResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, false);
        // The results screen uses the same title as the search screen.
        setActionTitle(getString(R.string.search));
        ((TextView) findViewById(R.id.plainText)).setText(getString(R.string.search_keyword,
                getIntent().getStringExtra(ExtraKeys.SEARCH_KEYWORD)));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
