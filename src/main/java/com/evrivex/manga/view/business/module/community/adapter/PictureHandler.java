/*
 * Handles messages for a PictureGridAdapter. Message 1 removes a path from the shared
 * ImageSelection and reports the draft's selected count through action 1001. Message 2 rebuilds
 * the adapter's picture list from DraftStore's selected paths, redraws it and reports the count
 * through action 1005. Other message codes are ignored.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.business.module.community.util.DraftStore;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;

import java.util.ArrayList;
import java.util.List;

final class PictureHandler extends Handler {
    final PictureGridAdapter adapter;

    PictureHandler(final PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                final List<String> paths = DraftStore.getSelectedPaths();
                // The removed path comes from the message bundle under "path2". selectedCount
                // drops by one on every such message, and the reported count is the DraftStore
                // list read just before.
                ImageSelection.selectedPaths.remove(msg.getData().getString("path2"));
                ImageSelection.selectedCount--;
                adapter.listener.onAction(1001, paths.size());
                break;
            }
            case 2: {
                final List<String> paths = DraftStore.getSelectedPaths();
                final List<PostItem> list = new ArrayList<>();
                for (int i = 0; i < paths.size(); ++i) {
                    // Each selected path becomes a new PostItem that is not yet started or
                    // uploaded.
                    final PostItem postItem = new PostItem();
                    postItem.setPath(paths.get(i).toString());
                    postItem.setUploadStarted(false);
                    postItem.setUploaded(false);
                    // Keep the upload state of pictures that were already in the list
                    for (int j = 0; j < adapter.pictures.size(); ++j) {
                        // A match means the selected path contains an old picture's path as a
                        // substring. It copies that picture's uploaded flag and key and marks the
                        // upload as started, so getView does not upload it again. When several old
                        // pictures match, the last one wins.
                        if (paths.get(i).contains(adapter.pictures.get(j).getPath())) {
                            postItem.setUploadStarted(true);
                            postItem.setUploaded(adapter.pictures.get(j).isUploaded());
                            postItem.setKey(adapter.pictures.get(j).getKey());
                        }
                    }
                    list.add(postItem);
                }
                adapter.setPictures(list);
                adapter.notifyDataSetChanged();
                adapter.listener.onAction(1005, paths.size());
                // A sizeWarning of 1 shows the too-large toast once and then resets the flag.
                if (adapter.sizeWarning == 1) {
                    ToastUtil.showToast(adapter.context, R.string.upload_imagelarger);
                    adapter.sizeWarning = 0;
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
