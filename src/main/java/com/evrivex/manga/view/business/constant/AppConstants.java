/*
 * Non-instantiable holder of preference key strings, read and written through PreferenceUtil by
 * the application and its screens.
 */
package com.evrivex.manga.view.business.constant;

/**
 * Preference keys shared by the application and its screens.
 */
public final class AppConstants {
    /** The storage root the user chose for downloads. */
    public static final String SAVE_PATH = "savePath";
    /** The storage root picked when none was chosen. */
    public static final String DEFAULT_STORAGE_PATH = "defaultStoragePath";
    /**
     * BaseActivity.visibilityActionBar checks only whether a value is present; any stored value
     * shows the bar.
     */
    public static final String ACTION_BAR_VISIBLE = "actionBarVisible";
    /** The picture paths chosen on the picture screens. */
    public static final String selectImage = "selectImage";

    private AppConstants() {
    }
}
