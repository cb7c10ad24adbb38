/*
 * The switches are only stored; nothing is ever sent.
 */
package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' tracker: keeps its switches, sends nothing.
 */
public final class Tracker {
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;

    public void enableExceptionReporting(boolean enable) {
        this.exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        this.advertisingIdCollection = enable;
    }
}
