/*
 * Non-instantiable holder of the two string constants that name the cache modes.
 */
package com.evrivex.manga.view.business.cache.constant;

/**
 * How RetrieveDataService keeps an answer: fileCache writes it under files/cache/.
 */
public final class CacheType {
    public static final String fileCache = "file";
    public static final String noCache = "";

    private CacheType() {
    }
}
