/*
 * Builds and shows a two-button alert asking for a rating. The positive button starts a view
 * intent on the store's details page for the running activity's package, and the negative button
 * only dismisses. Each show() call builds a fresh dialog and keeps the latest one in dialog.
 */
package com.evrivex.manga.view.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evrivex.manga.national.R;

/**
 * Asks for a rating; yes opens the app's page in the store.
 */
public class RateDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_review)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The market: scheme points at the store app, and the id comes from the
                        // activity's own package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
        dialog.show();
    }
}
