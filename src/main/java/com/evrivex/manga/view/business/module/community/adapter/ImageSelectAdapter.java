/*
 * Shows the pictures of one folder and tracks which ones are newly chosen for a post. It keeps
 * that choice in the shared ImageSelection.selectedItems, which the constructor empties. toggle
 * changes the choice, reports the new count through SelectCallback and redraws the grid, while the
 * Handler is told when the limit would be passed. setNumber must be given the count of pictures
 * already in the post before any toggle, since the limit adds it in.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;
import com.evrivex.manga.view.business.utils.ImageLoader;

import java.util.List;

/**
 * The pictures of one folder to choose from. Pictures already in the post show as chosen; new
 * choices go to ImageSelection.selectedItems, at most 8 with the number already in the post
 * (beyond that the handler is told, message 0).
 */
public final class ImageSelectAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ImageItem> items;
    private final Handler handler;
    /**
     * How many pictures the post already holds, which counts against the limit of 8.
     */
    private int number;
    /**
     * Called on every change without a null check, so it must be set before the first successful
     * toggle.
     */
    private SelectCallback callback;

    public ImageSelectAdapter(Activity activity, List<ImageItem> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        // The shared selection is emptied here, so each new adapter starts with no fresh choices.
        ImageSelection.selectedItems.clear();
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /** Chooses the picture at position, or drops it when chosen on this screen. */
    public void toggle(int position) {
        ImageItem item = items.get(position);
        // Removal succeeds only for pictures chosen on this screen, so those are the ones that get
        // unticked.
        if (ImageSelection.selectedItems.remove(item)) {
            item.setSelected(false);
        } else if (item.isSelected()) {
            return;
        } else if (number + ImageSelection.selectedItems.size() >= 8) {
            handler.sendEmptyMessage(0);
            return;
        } else {
            item.setSelected(true);
            ImageSelection.selectedItems.add(item);
        }
        callback.onSelectionChanged(ImageSelection.selectedItems.size());
        notifyDataSetChanged();
    }

    /** Told when a picture is chosen or dropped. */
    public interface SelectCallback {
        void onSelectionChanged(int count);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        ImageView image = (ImageView) convertView.findViewById(R.id.picture_cell_image);
        ImageLoader.getInstance().displayImage("file://" + items.get(position).getImagePath(), image, R.drawable.ic_img_loading);
        ((TextView) convertView.findViewById(R.id.picture_cell_text)).setText(items.get(position).isSelected() ? "\u2713" : "");
        return convertView;
    }
}
