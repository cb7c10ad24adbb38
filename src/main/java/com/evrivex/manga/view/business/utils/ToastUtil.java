/*
 * Shows short toasts from string resources through one shared Toast.
 */
package com.evrivex.manga.view.business.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen.
 */
public final class ToastUtil {
    /**
     * The toast shown last; it is cancelled first, so a message still on screen is replaced.
     */
    public static Toast toast;

    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
