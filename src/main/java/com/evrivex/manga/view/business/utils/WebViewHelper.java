/*
 * Strips the query and fragment from URLs and file names.
 */
package com.evrivex.manga.view.business.utils;

public final class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * Drops the query and the fragment of a URL or file name: "p1.jpg?w=2#a" gives "p1.jpg".
     */
    public static String normalizeUrl(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The earlier of '?' and '#' ends the kept part: "a#b?c" gives "a", because that '?' lies
        // inside the fragment.
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }
}
