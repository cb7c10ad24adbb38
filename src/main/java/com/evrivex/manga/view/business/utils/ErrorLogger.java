/*
 * Sends error messages with their stack traces to the Android log under one tag.
 */
package com.evrivex.manga.view.business.utils;

import android.util.Log;

public final class ErrorLogger {
    private static final String TAG = "EvriVex";

    private ErrorLogger() {
    }

    public static void log(String message, Throwable e) {
        // valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(message), e);
    }
}
