/*
 * Finds, writes, reads and deletes a chapter's files under a download path. Every location is
 * built from resource, book name and chapter id. saveMangaContent and saveFailedChapter both write
 * through file() with AppFlags.writeObject, and loadMangaContent reads through the same file()
 * with AppFlags.readObject. Page folders are looked up under the plain book name first and under
 * BookNameUtil.safeName otherwise. Loading and listing take a rootDir and resolve it through
 * PathHelper.getDownloadPath; saving, finding and deleting take an already resolved path from the
 * caller.
 */
package com.evrivex.manga.view.business.module.downloadqueue.util;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.BookNameUtil;
import com.evrivex.manga.view.business.utils.ErrorLogger;
import com.evrivex.manga.view.business.utils.PathHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A chapter's files in the download folder {path}/{resource}/{book}/: its page folder
 * {chapterId}/, its page list {chapterId}.list, and the record a failed fetch left
 * ({chapterId}_failed.list).
 */
public final class ChapterFileUtil {

    private ChapterFileUtil() {
    }

    /**
     * Path "/d", resource "r", book "B" and chapter "7" give "/d/r/B/7.list".
     */
    private static File file(String resource, String bookName, String chapterId, String path) {
        return new File(path + "/" + resource + "/" + bookName, chapterId + ".list");
    }

    /** The page folder, under the converted book name when the download had to use it. */
    private static File chapterDir(String resource, String bookName, String chapterId, String path) {
        File dir = new File(path + "/" + resource + "/" + bookName, chapterId);
        // Falls back to the safeName folder only when the plain one does not exist. The fallback
        // is returned even if it is missing too.
        return dir.exists() ? dir : new File(path + "/" + resource + "/" + BookNameUtil.safeName(bookName), chapterId);
    }

    /**
     * Any exception is logged with the file path and swallowed, so a caller cannot tell that a
     * save failed.
     */
    private static void write(File file, Serializable object) {
        try {
            BookNameUtil.prepareFile(file.getPath());
            AppFlags.writeObject(object, file);
        } catch (Exception e) {
            ErrorLogger.log(file.getPath(), e);
        }
    }

    public static void saveMangaContent(String resource, String bookName, String chapterId, List<String> content, String path) {
        // Copies into an ArrayList, so the object handed to writeObject is a Serializable list
        // whatever list type the caller passed.
        write(file(resource, bookName, chapterId, path), new ArrayList<String>(content));
    }

    @SuppressWarnings("unchecked")
    public static List<String> loadMangaContent(String resource, String bookName, String chapterId, String rootDir) {
        try {
            return (List<String>) AppFlags.readObject(file(resource, bookName, chapterId, PathHelper.getDownloadPath(rootDir)));
        } catch (Exception e) {
            // Any exception while reading gives null instead of propagating, so callers must check
            // for null.
            return null;
        }
    }

    public static void saveFailedChapter(String resource, String bookName, String chapterId, AddedToDownloadTO item, String path) {
        write(file(resource, bookName, chapterId, path), item);
    }

    /** What the chapter left in its book folder (pages, page list, failure record), or null if nothing. */
    public static File[] findTempFiles(String resource, String bookName, final String chapterId, String path) {
        File[] files = new File(path + "/" + resource + "/" + bookName).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Keeps names whose text before the first '.' or '_' equals the id. For chapter
                // "7", the names "7", "7.list" and "7_failed.list" match, but "70.list" does not.
                return name.split("[._]")[0].equals(chapterId);
            }
        });
        // A missing folder and an empty match both give null, never an empty array.
        return files == null || files.length == 0 ? null : files;
    }

    /** Deletes the chapter's list or record and its page folder. */
    public static void deleteChapterFile(String resource, String bookName, String chapterId, String path) {
        // File.delete returns false instead of throwing when the file is absent. The result is
        // ignored.
        file(resource, bookName, chapterId, path).delete();
        File dir = chapterDir(resource, bookName, chapterId, path);
        // Pages are removed first because File.delete fails on a directory that still holds files.
        for (File page : listPages(dir)) {
            page.delete();
        }
        dir.delete();
    }

    /** The downloaded pages of the chapter, in page order. */
    public static List<File> listPages(String resource, String bookName, String chapterId, String rootDir) {
        return listPages(chapterDir(resource, bookName, chapterId, PathHelper.getDownloadPath(rootDir)));
    }

    private static List<File> listPages(File dir) {
        // File.listFiles gives null for a missing folder or a path that is not a folder. That
        // becomes an empty list.
        File[] pages = dir.listFiles();
        if (pages == null) {
            return new ArrayList<File>();
        }
        // File order compares path names character by character, so "01.jpg" comes before
        // "02.jpg".
        Arrays.sort(pages);
        // A fixed-size list backed by the array: setting items works, but adding or removing
        // throws.
        return Arrays.asList(pages);
    }
}
