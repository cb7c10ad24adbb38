/*
 * Built for each row with the adapter and that row's book. A tap opens a yes/no dialog. Yes
 * removes the book from RecentStore and then calls the adapter's callback, so the owner reloads
 * its list.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.recent.store.RecentStore;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

/**
 * A row's alert icon: asks whether to drop the book from the recents.
 */
final class RecentAlertClickListener implements View.OnClickListener {
    /**
     * Package-visible because the dialog's listener reads the adapter's activity and callback
     * through it.
     */
    final RecentListAdapter adapter;
    private final RecentTO recent;

    RecentAlertClickListener(RecentListAdapter adapter, RecentTO recent) {
        this.adapter = adapter;
        this.recent = recent;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(adapter.activity)
                .setMessage(adapter.activity.getString(R.string.recent_remove, recent.getTitle()))
                .setPositiveButton(R.string.dialogPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecentStore.remove(adapter.activity, recent);
                        // The removal changes only stored data. Without this call the row stays on
                        // screen until the list is rebuilt.
                        adapter.favoritesCallback.onChanged();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
