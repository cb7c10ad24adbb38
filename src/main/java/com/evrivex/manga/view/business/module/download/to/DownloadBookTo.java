/*
 * A Serializable record of a book that has chapters in the download tables, as returned by
 * DownloadBookDao.queryBooksForChapters. The screens show its name and pass bookId and type on to
 * the chapter screens, which query chapters by that pair.
 */
package com.evrivex.manga.view.business.module.download.to;

import java.io.Serializable;

/**
 * A book with downloaded chapters.
 */
public class DownloadBookTo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Compared with DownloadQueueItem.getBookId to match a book with its count records.
     */
    private String bookId;
    private String bookName;
    private String type;
    private String resource;
    private String imageUrl;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
