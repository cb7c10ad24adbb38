/*
 * sendTracking sends nothing, unlike AppsFlyer's SDK, which reports tracking to AppsFlyer.
 */
package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the AppsFlyer attribution SDK: keeps the key it is given and reports nothing.
 */
public final class AppsFlyerLib {
    private static String devKey;

    private AppsFlyerLib() {
    }

    /** Sets the developer key. */
    public static void setAppsFlyerKey(String key) {
        devKey = key;
    }

    /** Starts tracking for the application. */
    public static void sendTracking(Context context) {
    }
}
