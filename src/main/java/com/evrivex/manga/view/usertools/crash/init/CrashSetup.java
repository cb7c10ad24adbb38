/*
 * Installs a process-wide uncaught-exception hook. The hook reads BaseApplication.getInstance()
 * only when a crash happens, so that instance must exist by then, not at init. Calling init twice
 * chains two hooks that write the same key.
 */
package com.evrivex.manga.view.usertools.crash.init;

import android.util.Log;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

/**
 * Keeps the stack trace of an uncaught exception under PreferenceKeys.exceptionInfoKey, then
 * hands the exception on to the handler that was there before.
 */
public final class CrashSetup {

    private CrashSetup() {
    }

    public static void init() {
        // Read before it is replaced, since after the replacement it can no longer be fetched.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // Saved first, before the chained handler, which may end the process.
                PreferenceUtil.put(BaseApplication.getInstance(), PreferenceKeys.exceptionInfoKey, Log.getStackTraceString(e));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
