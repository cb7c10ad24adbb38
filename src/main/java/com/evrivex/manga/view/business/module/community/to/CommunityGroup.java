/*
 * Holds one community group as shown on the group tab: its code, icon resource, title, description
 * and post count. All fields are plain and serializable so it can be passed between screens. The
 * post count is kept as text, not as a number.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;

/**
 * A community group as the group tab lists it: code, icon, title, description and post count.
 */
public class CommunityGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private int iconResId;
    private String title;
    private String description;
    private String postCount;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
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

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }
}
