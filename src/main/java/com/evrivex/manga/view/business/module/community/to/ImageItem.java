/*
 * Holds one picture file on the device and whether it is chosen. CommunityImageManager fills only
 * the id, which is the file name, and the absolute path. ImageSelectAdapter reads and sets the
 * selected flag.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;

/**
 * A picture of the device's picture store, and whether it is chosen.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageId;
    private String imagePath;
    private String thumbnailPath;
    private boolean selected;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
