/*
 * Builds a share dialog from the apps that accept a plain-text ACTION_SEND. show queries those
 * apps and lists their labels plus a final "other" entry. On a choice, a fresh share intent goes
 * either straight to the chosen activity or through the system chooser. The dismiss listener given
 * at construction is attached to each dialog shown.
 */
package com.evrivex.manga.view.custom.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evrivex.manga.national.R;

import java.util.List;

/**
 * The share panel: one entry per app that takes a shared text, then one for any other app. A
 * choice sends ACTION_SEND with the content's title as subject and its description and link as
 * text.
 */
public class CustomSharePanel {
    private final Activity activity;
    private final ShareContent content;
    private final int titleRes;
    private final DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    public CustomSharePanel(Activity activity, Context context, ShareContent content, int titleRes,
                            DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.content = content;
        this.titleRes = titleRes;
        this.dismissListener = dismissListener;
    }

    /**
     * The subject is the title, and the text joins description and URL with one space, e.g. "Great
     * chapter" plus a link gives "Great chapter <link>". Each call builds a new intent, so
     * targeting one app never changes the intent used for another.
     */
    Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, content.getDescription() + " " + content.getUrl());
        return intent;
    }

    public void show() {
        // Flags 0 lists every matching activity; the list may be empty, which leaves only the
        // "other" entry.
        final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(shareIntent(), 0);
        // One slot more than there are apps, for the trailing "other" entry: with three apps,
        // slots 0 to 2 are apps and slot 3 is "other".
        CharSequence[] labels = new CharSequence[apps.size() + 1];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).loadLabel(activity.getPackageManager());
        }
        labels[apps.size()] = activity.getString(R.string.share_other);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = shareIntent();
                        // A which below apps.size() is an app row; setClassName targets that
                        // activity directly, without the chooser.
                        if (which < apps.size()) {
                            intent.setClassName(apps.get(which).activityInfo.packageName, apps.get(which).activityInfo.name);
                            activity.startActivity(intent);
                        } else {
                            // The last row opens the system chooser, titled with the panel's own
                            // title.
                            activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
