/*
 * Lists the device's picture folders and turns group codes into titles. init empties the shared
 * singleton's folder list and walks the public Pictures directory recursively, adding one
 * PictureItem per folder that directly holds image files. getPictureList then hands out a copy of
 * that list. formatGroupTitle is static and needs no scan.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.os.Environment;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.to.PictureItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The community's groups by code, and the device's pictures offered for a post.
 */
public final class CommunityImageManager {
    private static final CommunityImageManager INSTANCE = new CommunityImageManager();
    private final List<PictureItem> pictures = new ArrayList<PictureItem>();

    private CommunityImageManager() {
    }

    public static CommunityImageManager getInstance() {
        return INSTANCE;
    }

    /** Reads the folders of the device's picture directory (external storage) again. */
    public void init(Context context) {
        pictures.clear();
        // The list reflects the directory only as of the last init, so init must run before
        // getPictureList returns anything.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private void scan(File folder) {
        // listFiles gives null for an unreadable or missing folder, which is skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path gives a stable order; subfolders are scanned inside the loop, so their
        // entries land before the parent's own.
        Arrays.sort(files);
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
                ImageItem image = new ImageItem();
                image.setImageId(file.getName());
                image.setImagePath(file.getAbsolutePath());
                images.add(image);
            }
        }
        // Folders without direct image files add nothing, which keeps each imageList non-empty for
        // ImageGridAdapter.
        if (!images.isEmpty()) {
            PictureItem item = new PictureItem();
            item.setBucketName(folder.getName());
            item.setCount(images.size());
            item.setImageList(images);
            pictures.add(item);
        }
    }

    /** The picture folders found by the last init, each with its pictures. */
    public List<PictureItem> getPictureList() {
        // Returns a new list, so callers can change it without touching the scan, though the
        // PictureItems are shared.
        return new ArrayList<PictureItem>(pictures);
    }

    /**
     * A group code's localized title; an unknown code gives the manga discussion title.
     */
    public static String formatGroupTitle(String code, Context context) {
        int titleRes = R.string.group_manga_discussion_title;
        // Constant-first equals also makes a null code fall through to the default title.
        if ("originalf".equals(code)) {
            titleRes = R.string.group_original_fanwork_title;
        } else if ("mangarec".equals(code)) {
            titleRes = R.string.group_mange_recommendation_title;
        } else if ("offtopice".equals(code)) {
            titleRes = R.string.group_offtopic_entertainment_title;
        } else if ("bug".equals(code)) {
            titleRes = R.string.group_bug_advice_title;
        }
        return context.getString(titleRes);
    }
}
