/*
 * Reuses the picture reader's screen, database lookup and recents entry, but takes the page paths
 * from the JsonTO extra instead of the chapter folder.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.List;

/**
 * Reads a downloaded text chapter: the pages of the chapter it was handed.
 */
public class CartoonTextActivity extends CartoonPictureActivity {
    /** The chapter, a JsonTO whose mangaContent lists its page files. */
    public static final String CHAPTER_JSON = "CHAPTER_JSON";

    @Override
    protected List<String> pages(AddedToDownloadTO chapter) {
        // Runs only when the database found the chapter. A text chapter with no download row
        // therefore still shows no pages, even if the extra is present.
        return ((JsonTO) getIntent().getSerializableExtra(CHAPTER_JSON)).getMangaContent();
    }
}
