package com.evrivex.manga.view.business.module.recent.adapter;

import android.view.View;

import com.evrivex.manga.view.business.module.recent.to.RecentTO;

/**
 * A row's alert icon: asks whether to drop the book from the recents.
 */
final class RecentAlertClickListener implements View.OnClickListener {
    final RecentListAdapter adapter;
    private final RecentTO recent;

    RecentAlertClickListener(RecentListAdapter adapter, RecentTO recent) {
        this.adapter = adapter;
        this.recent = recent;
    }

    @Override
    public void onClick(View view) {
    }
}
