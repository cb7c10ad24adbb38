/*
 * Holds one eagerly created instance that fetches the GoogleAnalytics singleton on the first init
 * call. Later calls keep that first reference and ignore their context.
 */
package com.evrivex.manga.view.analytics.tracker;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Starts the analytics service once for the application.
 */
public final class AnalyticsInit {
    private static final AnalyticsInit INSTANCE = new AnalyticsInit();
    private GoogleAnalytics analytics;

    private AnalyticsInit() {
    }

    public static AnalyticsInit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (analytics == null) {
            analytics = GoogleAnalytics.getInstance(context);
        }
    }
}
