/*
 * Shows a book's id and type, read from the KEY_ID and KEY_TYPE extras, as one formatted line in
 * the plain layout.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;

/**
 * A book's page: shows the id and type its caller hands it.
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, false);
        setActionTitle(getString(R.string.detail));
        // Opened without extras, it shows id 0 and an empty type instead of failing.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.plainText)).setText(getString(R.string.detail_book,
                extras == null ? 0L : extras.getLong(ExtraKeys.KEY_ID), extras == null ? "" : extras.getString(ExtraKeys.KEY_TYPE)));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
