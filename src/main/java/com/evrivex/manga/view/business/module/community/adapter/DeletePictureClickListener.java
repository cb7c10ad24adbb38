/*
 * Removes a picture from the post on the write screen. It drops the picture's path from
 * DraftStore's selected paths, then posts two messages to the grid adapter's handler.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Message;
import android.view.View;

import com.evrivex.manga.view.business.module.community.util.DraftStore;

/**
 * The delete button of a picture in the write screen's grid: the picture leaves the post.
 */
final class DeletePictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;
    private final int position;

    DeletePictureClickListener(PictureGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The path is read from the grid's pictures at tap time, using the position bound when the
        // cell was made.
        remove(adapter, adapter.pictures.get(position).getPath());
    }

    /** Drops the picture at path from the post and rebuilds the grid. */
    static void remove(PictureGridAdapter adapter, String path) {
        // Removing a path that is not in the list changes nothing, but both messages are still
        // sent.
        DraftStore.getSelectedPaths().remove(path);
        // Message 1 carries the removed path under the key "path2".
        Message message = adapter.handler.obtainMessage(1);
        message.getData().putString("path2", path);
        adapter.handler.sendMessage(message);
        // Sent after message 1 on the same handler, so message 2 is handled after it.
        adapter.handler.sendEmptyMessage(2);
    }
}
