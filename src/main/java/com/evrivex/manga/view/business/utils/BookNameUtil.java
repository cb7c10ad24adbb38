/*
 * Makes book names usable as folder names, and creates files together with any missing parent
 * folders.
 */
package com.evrivex.manga.view.business.utils;

import java.io.File;
import java.io.IOException;

public final class BookNameUtil {

    private BookNameUtil() {
    }

    /**
     * A book name fit for a folder: characters a file system refuses become "_".
     */
    public static String safeName(String name) {
        // Replaces each of \ / : * ? " < > | and the dot, so "Vol.1: A/B" becomes "Vol_1_ A_B".
        return name == null ? "_" : name.replaceAll("[\\\\/:*?\"<>|.]", "_");
    }

    /**
     * Makes sure the file and its folders exist.
     */
    public static void prepareFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is left as it is, so calling this again for the same path changes
        // nothing.
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
