/*
 * Writes usage events to the Android log at info level as category/action/label=value, e.g.
 * "read/open/cover=1".
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;
import android.util.Log;

/**
 * Records a usage event: category, action, value and label.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void track(Context context, String category, String action, long value, String label) {
        Log.i("AnalyticsTracker", category + "/" + action + "/" + label + "=" + value);
    }
}
