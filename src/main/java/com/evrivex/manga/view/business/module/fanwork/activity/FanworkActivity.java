/*
 * Shows a fixed announcement string in the shared plain-text layout under its own action-bar
 * title. It reads no extras and keeps no state, so all its work happens in onCreate.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The announcement of fan works, opened from About us.
 */
public class FanworkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, false);
        setActionTitle(getString(R.string.announcement));
        ((TextView) findViewById(R.id.plainText)).setText(R.string.fanwork_text);
    }

    @Override
    protected int setContentLayout() {
        // The shared plain layout must contain the plainText view that onCreate fills.
        return R.layout.activity_plain;
    }
}
