/*
 * Holds one picture chosen for a post and its upload state. The key holds the server URL once the
 * upload succeeds. uploadStarted is true while an upload is in progress, and UploadCallback clears
 * it after a failure, while uploaded is set on success.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;

/**
 * A picture chosen for a post: its file, its key on the server, and how far its upload went.
 */
public class PostItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String key;
    private boolean uploadStarted;
    private boolean uploaded;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isUploadStarted() {
        return uploadStarted;
    }

    public void setUploadStarted(boolean uploadStarted) {
        this.uploadStarted = uploadStarted;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
