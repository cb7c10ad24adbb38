/*
 * A plain serializable record of one recents entry. RecentStore stores lists of it in preferences
 * and orders them by insertion, not by readTime.
 */
package com.evrivex.manga.view.business.module.recent.to;

import java.io.Serializable;

/**
 * A book read lately: its cover, title and the last chapter read.
 */
public class RecentTO implements Serializable {
    /**
     * Kept fixed so that lists already stored still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String bookId;
    private String type;
    private String title;
    /**
     * The reader does not set this when it records a chapter.
     */
    private String imageUrl;
    private String latestReadedChapter;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis.
     */
    private long readTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLatestReadedChapter() {
        return latestReadedChapter;
    }

    public void setLatestReadedChapter(String latestReadedChapter) {
        this.latestReadedChapter = latestReadedChapter;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
