/*
 * Static state shared by every screen that reads or writes it: the picked items, their photo
 * strings, their paths and a count. The class has no methods, so callers update each field
 * themselves.
 */
package com.evrivex.manga.view.business.module.community.util;

import com.evrivex.manga.view.business.module.community.to.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen on the picture screens and not yet handed to the write screen.
 */
public final class ImageSelection {
    public static List<ImageItem> selectedItems = new ArrayList<ImageItem>();
    public static List<String> selectedPhotos = new ArrayList<String>();
    public static List<String> selectedPaths = new ArrayList<String>();
    public static int selectedCount = 0;

    private ImageSelection() {
    }
}
