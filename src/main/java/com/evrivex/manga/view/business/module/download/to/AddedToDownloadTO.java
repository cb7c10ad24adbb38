/*
 * A Serializable holder for one queued or downloaded chapter, passed between the database layer,
 * the download screens and ChapterFileUtil. Its id is the database key that screens use for tick
 * states and deletion. bookID and chapterID identify the book and the chapter. Together with
 * bookName, resource and rootDir, chapterID locates the chapter's files. status is kept as a
 * string, so screens compare it with literals such as "3".
 */
package com.evrivex.manga.view.business.module.download.to;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter in the download list: where it comes from, where it goes and how far it got. Status: "0" waiting, "1" downloading, "2" paused, "3" done.
 */
public class AddedToDownloadTO implements Serializable {
    /**
     * Fixed, so objects written by ChapterFileUtil.saveFailedChapter can still be read back while
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database row id. It is an Integer and so may be null when unset. Screens key their tick
     * maps by it and delete by it.
     */
    private Integer id;
    /**
     * One of "0", "1", "2" or "3", as the class comment lists. Queries select on these exact
     * strings.
     */
    private String status;
    private String downloadUrl;
    private String bookID;
    private int downloadedNumber;
    private int totalNumber;
    private String bookName;
    private String resource;
    /**
     * Kept as a string. DownLoadedDetialActivity parses it with Long.parseLong, so it must hold
     * digits there. It also names the page folder and the .list file.
     */
    private String chapterID;
    private String title;
    private String chapterNumber;
    private String type;
    /**
     * Passed to PathHelper.getDownloadPath to get the base folder under which resource and book
     * name are joined.
     */
    private String rootDir;
    private boolean ischecked;
    /**
     * Page paths. DownLoadedDetialActivity builds its reader list by listing the page folder, not
     * from this field.
     */
    private List<String> mangaContent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public int getDownloadedNumber() {
        return downloadedNumber;
    }

    public void setDownloadedNumber(int downloadedNumber) {
        this.downloadedNumber = downloadedNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public List<String> getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(List<String> mangaContent) {
        this.mangaContent = mangaContent;
    }
}
