/*
 * A mutable holder for what a share sends; CustomSharePanel reads its title, description and URL.
 * Each of its mode enums has a single value.
 */
package com.evrivex.manga.view.custom.share;

/**
 * What a share sends: title, description, link and picture.
 */
public class ShareContent {
    public enum SharePanelMode {
        Normal
    }

    public enum ShareContentMode {
        link
    }

    /**
     * The modes start at the enums' only values, Normal and link, and the setters can change them
     * only to those values or to null.
     */
    private SharePanelMode panelMode = SharePanelMode.Normal;
    private ShareContentMode contentMode = ShareContentMode.link;
    private String title;
    private String description;
    private String url;
    /**
     * The picture link is kept with the content, but the panel's intent carries only the title,
     * description and URL.
     */
    private String imageUrl;

    public SharePanelMode getPanelMode() {
        return panelMode;
    }

    public void setPanelMode(SharePanelMode panelMode) {
        this.panelMode = panelMode;
    }

    public ShareContentMode getContentMode() {
        return contentMode;
    }

    public void setContentMode(ShareContentMode contentMode) {
        this.contentMode = contentMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
