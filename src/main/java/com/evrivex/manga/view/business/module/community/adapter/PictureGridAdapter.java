/*
 * Backs the grid of pictures attached to a post being written, with one cell per picture plus a
 * trailing add cell. getView shows each picture from its local file and starts its upload once
 * through ApiClient unless status is "1". It also wires delete, tap and add listeners that carry
 * the adapter and position. Holders are kept by position so recycleAll and recycleAt can free
 * their bitmaps. A PictureHandler bound to this adapter rebuilds the picture list on message 2 and
 * adjusts the shared selection on message 1. setPictures must be called before the grid asks for a
 * view.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PictureGridAdapter extends BaseAdapter {
    Context context;
    private String key;
    private LayoutInflater inflater;
    List<PostItem> pictures;
    /**
     * Setting this to "1" stops getView from starting uploads; the default "0" allows them.
     */
    private String status = "0";
    ActionDispatcher listener;
    /**
     * Returned by reference from getUploadedUrls, so callers see later changes to it.
     */
    Map<String, String> uploadedUrls = new HashMap<>();
    /**
     * An entry is added only when a cell is first inflated, keyed by the position it was inflated
     * for.
     */
    private Map<Integer, PictureViewHolder> holders = new HashMap<>();
    /**
     * PictureHandler's constructor uses the thread that builds the adapter, so messages run on
     * that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PictureHandler(this);
    /**
     * Starts true and only deactivate changes it, to false.
     */
    boolean active = true;
    /**
     * A value of 1 makes PictureHandler show the too-large toast on its next list rebuild, after
     * which it resets to 0.
     */
    int sizeWarning = 0;

    public PictureGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final Map<String, String> getUploadedUrls() {
        return this.uploadedUrls;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setListener(ActionDispatcher listener) {
        this.listener = listener;
    }

    public final List<PostItem> getPictures() {
        return this.pictures;
    }

    public final void setPictures(List<PostItem> pictures) {
        this.pictures = pictures;
    }

    public final void removePicture(PostItem item) {
        // Removes the item by equality. The grid does not redraw until notifyDataSetChanged is
        // called.
        pictures.remove(item);
    }

    public final void loadPictures() {
        // Each call runs a PictureLoadTask on a new background thread.
        new Thread(new PictureLoadTask(this)).start();
    }

    @Override
    public final int getCount() {
        // One extra cell is counted for the add button. With no list set there is only that cell,
        // and three pictures give four cells.
        return this.pictures == null ? 1 : this.pictures.size() + 1;
    }

    @Override
    public final Object getItem(final int position) {
        // The add cell's position equals the list size, so asking for its item throws.
        return this.pictures.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /*
     * 功能描述: 清理所有图片
     */
    public final void recycleAll() {
        // Any exception is swallowed, such as a drawable that is not a BitmapDrawable; recycling
        // then stops at that holder.
        try {
            if (this.holders == null || this.holders.isEmpty()) {
                return;
            }
            //遍历所有的holder进行对象清理
            final Iterator<PictureViewHolder> iterator = this.holders.values()
                    .iterator();
            while (iterator.hasNext()) {
                recycleHolder(iterator.next());
            }
        } catch (Exception ex) {
        }
    }

    /*
     * 功能描述: 根据坐标清理图片对象
     */
    public final void recycleAt(final int position) {
        try {
            // An unknown position gives a null holder, and the resulting exception is swallowed,
            // so the call does nothing.
            recycleHolder(this.holders.get(position));
        } catch (Exception ex) {
        }
    }

    /*
     * 功能描述: 回收一个holder
     */
    private static void recycleHolder(final PictureViewHolder pictureViewHolder) {
        // This cast throws when the image holds a drawable that is not a BitmapDrawable; both
        // callers catch that.
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) pictureViewHolder.image
                .getDrawable();
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
                && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
            // After recycling, the image is cleared and redrawn so the view does not draw the
            // recycled bitmap.
            pictureViewHolder.image.setImageBitmap(null);
            pictureViewHolder.image.invalidate();
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PictureViewHolder pictureViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.bbs_write_pictrues, parent,false);
            pictureViewHolder = new PictureViewHolder();
            pictureViewHolder.image = (CustomImageView) view.findViewById(R.id.bbs_pictures_show);
            pictureViewHolder.picture = (ImageView) view.findViewById(R.id.bbs_pictrue);
            pictureViewHolder.deleteButton = (ImageView) view.findViewById(R.id.deleteImg);
            pictureViewHolder.hint = (TextView) view.findViewById(R.id.bbs_pictures_show_text);
            pictureViewHolder.loadingText = (TextView) view.findViewById(R.id.bbsload_loading);
            view.setTag(pictureViewHolder);
            // Only newly inflated views are recorded, so a recycled view stays under the position
            // it was first inflated for.
            this.holders.put(position, pictureViewHolder);
        } else {
            pictureViewHolder = (PictureViewHolder) view.getTag();
        }
        // Binding runs only when position equals the parent's current child count; any other call
        // returns the view as it is. getView reads pictures.size(), so setPictures must come first.
        if (parent.getChildCount() == position) {
            // A recycled cell may come from the hidden add cell.
            pictureViewHolder.image.setVisibility(View.VISIBLE);
            // The cell after the last picture is the add button.
            if (position == this.pictures.size()) {
                pictureViewHolder.picture
                        .setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
                pictureViewHolder.loadingText.setText("");
                pictureViewHolder.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.community_add));
                pictureViewHolder.image.setAlpha(1.0f);
                pictureViewHolder.deleteButton.setVisibility(View.GONE);
                pictureViewHolder.hint.setVisibility(View.GONE);
                // At position 8 the add cell's image is hidden, so with eight pictures no more can
                // be added from the grid.
                if (position == 8) {
                    pictureViewHolder.image.setVisibility(View.GONE);
                }
                pictureViewHolder.picture.setOnClickListener(new AddPictureClickListener(this));
            } else {
                final PostItem postItem = this.pictures.get(position);
                pictureViewHolder.hint.setVisibility(View.VISIBLE);
                pictureViewHolder.hint.setBackgroundResource(R.drawable.bgd_relatly_line);
                pictureViewHolder.deleteButton.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file:///" + postItem.getPath(), pictureViewHolder.image, R.drawable.ic_img_loading, R.drawable.ic_no_image, new ImageLoadCallback(this,pictureViewHolder));
                if (postItem.isUploaded()) {
                    pictureViewHolder.picture
                            .setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
                    pictureViewHolder.loadingText.setText("");
                }
                final boolean notStarted = !postItem.isUploadStarted();
                boolean shouldUpload = false;
                // An upload starts only for a picture not yet marked as started, and only while
                // status is not "1".
                if (notStarted && !this.status.equals("1")) {
                    shouldUpload = true;
                }
                if (shouldUpload) {
                    pictureViewHolder.loadingText.setVisibility(View.VISIBLE);
                    // The picture is marked as started before the request, so later getView calls
                    // for the same cell do not upload it again.
                    this.pictures.get(position).setUploadStarted(true);
                    // The cast requires the adapter's context to be an Activity.
                    ApiClient.getInstance().uploadImage((Activity) this.context, postItem.getPath(), pictureViewHolder.loadingText, this.key, pictureViewHolder.picture, position, new UploadCallback(this, pictureViewHolder, position, postItem));
                }
                pictureViewHolder.deleteButton.setOnClickListener(new DeletePictureClickListener(this, position));
                pictureViewHolder.picture.setOnClickListener(new PictureClickListener(this, pictureViewHolder, position));
            }
        }
        return view;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final class PictureViewHolder {
        CustomImageView image;
        private ImageView deleteButton;
        private TextView hint;
        ImageView picture;
        TextView loadingText;
    }
}
