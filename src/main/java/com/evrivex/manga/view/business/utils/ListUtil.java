/*
 * Membership tests for string lists and path roots that treat a null list or path as no match.
 */
package com.evrivex.manga.view.business.utils;

import java.io.File;
import java.util.List;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean contains(String value, List<String> list) {
        return list != null && list.contains(value);
    }

    /**
     * True when path is one of the roots or lies below one of them.
     */
    public static boolean containsPath(String path, List<String> roots) {
        if (path == null || roots == null) {
            return false;
        }
        for (String root : roots) {
            // Appending the separator makes a root match only whole folder names: with root
            // "/sdcard/a", "/sdcard/a/b" matches but "/sdcard/ab" does not.
            if (path.equals(root) || path.startsWith(root + File.separator)) {
                return true;
            }
        }
        return false;
    }
}
