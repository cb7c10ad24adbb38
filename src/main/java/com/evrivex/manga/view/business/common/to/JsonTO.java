/*
 * Serializable bean for one JSON answer. Nested answers of the same shape sit under child, and
 * screens and adapters read its title, picture URL, views and content lists. The file cache writes
 * and reads whole instances.
 */
package com.evrivex.manga.view.business.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * One answer of the publisher's JSON API: a book, a chapter's pages or a list of either under
 * child. Kept on disk by the file cache, hence Serializable.
 */
public class JsonTO implements Serializable {
    /**
     * A fixed serial version keeps cache files readable after compatible changes to the class; an
     * incompatible field change needs a new number.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String type;
    private String title;
    private String imageUrl;
    private String views;
    /**
     * Nested answers of the same shape; it may be null, which PlaListAdapter treats as empty.
     */
    private List<JsonTO> child;
    private List<String> mangaContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public List<JsonTO> getChild() {
        return child;
    }

    public void setChild(List<JsonTO> child) {
        this.child = child;
    }

    public List<String> getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(List<String> mangaContent) {
        this.mangaContent = mangaContent;
    }
}
