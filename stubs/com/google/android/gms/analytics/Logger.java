/*
 * The level is only stored; nothing is ever logged.
 */
package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' logger.
 */
public final class Logger {
    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public static final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;
    }
}
