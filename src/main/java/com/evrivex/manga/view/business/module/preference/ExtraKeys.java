/*
 * Holds only constants; the private constructor keeps it from being instantiated.
 */
package com.evrivex.manga.view.business.module.preference;

/**
 * Names of the extras screens hand each other, and the values some of them carry.
 */
public final class ExtraKeys {
    /**
     * Read as a long by the detail screen, which shows 0 when the extra is absent.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_TAB_INDEX = "KEY_TAB_INDEX";
    /**
     * The text that the search results screen shows.
     */
    public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String BOOK_ID = "BOOK_ID";
    public static final String TYPE = "TYPE";
    /**
     * Put as a long. The reader converts it to a string for the database lookup.
     */
    public static final String CHAPTER_ID = "CHAPTER_ID";
    public static final String CHAPTER_TITLE = "CHAPTER_TITLE";
    public static final String CHAPTER_NUMBER = "CHAPTER_NUMBER";
    /** The type of books read as text rather than pictures. */
    public static final String TEXT_TYPE = "text";
    /** Which field a LimitTextWatcher bounds. */
    public static final String TITLE = "title";
    /**
     * The other field that a LimitTextWatcher can bound, besides TITLE.
     */
    public static final String CONTENT = "content";

    private ExtraKeys() {
    }
}
