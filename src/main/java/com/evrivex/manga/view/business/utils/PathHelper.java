/*
 * Chooses the storage root for a chapter and derives the download folder beneath it.
 */
package com.evrivex.manga.view.business.utils;

import android.text.TextUtils;

import com.evrivex.manga.view.business.base.app.BaseApplication;

public final class PathHelper {

    private PathHelper() {
    }

    /**
     * A chapter's storage root, or the app's current one when the chapter kept none.
     */
    public static String resolveRoot(String rootDir) {
        if (!TextUtils.isEmpty(rootDir)) {
            return rootDir;
        }
        BaseApplication app = BaseApplication.getInstance();
        // Falls back from the chapter's own root to the application's validated save path, and
        // then to its default storage path.
        String path = app.getValidatedSavePath();
        return TextUtils.isEmpty(path) ? app.getDefaultStoragePath() : path;
    }

    public static String getDownloadPath(String rootDir) {
        // e.g. root "/sdcard" gives "/sdcard/EvriVex/download".
        return resolveRoot(rootDir) + "/EvriVex/download";
    }
}
