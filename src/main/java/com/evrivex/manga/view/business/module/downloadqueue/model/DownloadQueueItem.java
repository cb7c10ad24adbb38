/*
 * A Serializable count record: how many chapters of one book are in one status, as returned by
 * DownloadChapterDao.getDownloadCounts. DownLoadQueueActivity adds count over a book's records for
 * its total, and over the status "2" records alone for its paused figure.
 */
package com.evrivex.manga.view.business.module.downloadqueue.model;

import java.io.Serializable;

/**
 * How many chapters of a book are in one download status.
 */
public class DownloadQueueItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bookId;
    private String status;
    private int count;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
