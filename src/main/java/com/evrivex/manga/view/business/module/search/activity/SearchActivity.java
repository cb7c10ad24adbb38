/*
 * Shows the search screen by making the layout's search box visible and putting a hint in the
 * plain text.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The search box: its button or Enter opens the results.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, false);
        setActionTitle(getString(R.string.search));
        findViewById(R.id.searchBox).setVisibility(android.view.View.VISIBLE);
        ((TextView) findViewById(R.id.plainText)).setText(R.string.search_hint);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
