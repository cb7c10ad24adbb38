/*
 * Serializable bean of three strings read by the banner pager. The image URL is used for loading,
 * and the title and view count for the caption. Views stay text and go to a format string as
 * stored.
 */
package com.evrivex.manga.view.business.module.banner.model;

import java.io.Serializable;

/**
 * An original work shown in the banner: picture, title and view count.
 */
public class OriginalItem implements Serializable {
    /**
     * A fixed serial version so serialized instances stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String title;
    private String views;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
