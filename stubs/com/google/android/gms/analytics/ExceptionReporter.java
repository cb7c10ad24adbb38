/*
 * Only forwards and ignores tracker and context; the Analytics reporter first sends the exception.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' exception reporter: reports nothing and hands the exception on
 * to the handler it wraps.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (next != null) {
            next.uncaughtException(thread, e);
        }
    }
}
