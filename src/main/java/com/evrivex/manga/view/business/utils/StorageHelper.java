/*
 * Lists candidate download roots; the list holds at most one entry, the primary external storage
 * directory.
 */
package com.evrivex.manga.view.business.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots downloads may go to: the external storage when it is mounted.
 */
public final class StorageHelper {
    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    public List<String> getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, yields an empty list,
        // which callers must handle.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File root = Environment.getExternalStorageDirectory();
            // The root is added only if it is a folder or could be created as one.
            if (root != null && (root.isDirectory() || root.mkdirs())) {
                paths.add(root.getAbsolutePath());
            }
        }
        return paths;
    }
}
