/*
 * Holds one folder of device pictures: the folder name, its pictures and their number.
 * CommunityImageManager sets the count to the size of the list, and ImageGridAdapter shows the
 * count and the first picture.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of the device's pictures: its name and pictures.
 */
public class PictureItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bucketName;
    private int count;
    private List<ImageItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
