package com.evrivex.manga.view.business.module.downloadqueue.util;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.io.File;
import java.util.List;

/**
 * A chapter's files in the download folder: its page list, and what a failed fetch left.
 */
public final class ChapterFileUtil {

    private ChapterFileUtil() {
    }

    public static void saveMangaContent(String resource, String bookName, String chapterId, List<String> content, String path) {
    }

    public static List<String> loadMangaContent(String resource, String bookName, String chapterId, String rootDir) {
        return null;
    }

    public static void saveFailedChapter(String resource, String bookName, String chapterId, AddedToDownloadTO item, String path) {
    }

    public static File[] findTempFiles(String resource, String bookName, String chapterId, String path) {
        return null;
    }

    public static void deleteChapterFile(String resource, String bookName, String chapterId, String path) {
    }
}
