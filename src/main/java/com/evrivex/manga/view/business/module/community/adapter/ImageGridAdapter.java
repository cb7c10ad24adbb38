/*
 * Fills a grid of picture folders, showing each folder's first picture, name and picture count. It
 * reads the PictureItem list it was given, such as the one from
 * CommunityImageManager.getPictureList, without copying it. The images load through the app's
 * ImageLoader from file URIs.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.activity.PictrueListActivity;
import com.evrivex.manga.view.business.module.community.to.PictureItem;
import com.evrivex.manga.view.business.utils.ImageLoader;

import java.util.List;

/**
 * The picture folders of the device: each cell shows its first picture, name and count.
 */
public final class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Each folder must hold at least one picture, because getView reads the first entry;
     * CommunityImageManager only builds folders that have one.
     */
    private final List<PictureItem> pictures;

    public ImageGridAdapter(Activity activity, List<PictureItem> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.community_picture_cell, parent, false);
        }
        PictureItem folder = pictures.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.picture_cell_image);
        // The placeholder goes on first, so a recycled cell does not keep showing the previous
        // folder's picture until the new load finishes.
        image.setImageBitmap(PictrueListActivity.placeholderBitmap);
        ImageLoader.getInstance().displayImage("file://" + folder.getImageList().get(0).getImagePath(), image);
        ((TextView) convertView.findViewById(R.id.picture_cell_text)).setText(folder.getBucketName() + " (" + folder.getCount() + ")");
        return convertView;
    }
}
