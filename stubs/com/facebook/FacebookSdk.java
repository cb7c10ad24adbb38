/*
 * Only sets a flag; Facebook's SDK sets itself up.
 */
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK: initialising it does nothing.
 */
public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    /** Initialises the SDK. */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
