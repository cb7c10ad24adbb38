/*
 * Moves the photos waiting in ImageSelection.selectedPhotos into the post's path list in
 * DraftStore. It also records each new path in ImageSelection.selectedPaths and the count, then
 * signals the grid adapter's handler with message 2. It is meant to run on another thread, so the
 * shared list is locked while it is read and emptied.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import com.evrivex.manga.view.business.module.community.util.DraftStore;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;

import java.util.List;

/**
 * Loads the chosen pictures into the write screen's grid, off the main thread: the pending
 * photos join the post's pictures, then the grid is rebuilt (message 2).
 */
final class PictureLoadTask implements Runnable {
    final PictureGridAdapter adapter;

    PictureLoadTask(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Any other code that touches selectedPhotos must take the same lock to see a consistent
        // list.
        synchronized (ImageSelection.selectedPhotos) {
            // This is DraftStore's live list, so adding to it changes the draft directly.
            List<String> paths = DraftStore.getSelectedPaths();
            for (String path : ImageSelection.selectedPhotos) {
                // Skipping known paths stops duplicates; for example, drafts [a] with pending [a,
                // b] become [a, b], and the count rises by 1.
                if (!paths.contains(path)) {
                    paths.add(path);
                    ImageSelection.selectedPaths.add(path);
                    ImageSelection.selectedCount++;
                }
            }
            ImageSelection.selectedPhotos.clear();
        }
        // Sent after the lock is released, so the handler does not wait on this thread.
        adapter.handler.sendEmptyMessage(2);
    }
}
