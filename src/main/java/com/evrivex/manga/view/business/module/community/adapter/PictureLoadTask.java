package com.evrivex.manga.view.business.module.community.adapter;

/**
 * Loads the chosen pictures into the write screen's grid, off the main thread.
 */
final class PictureLoadTask implements Runnable {
    final PictureGridAdapter adapter;

    PictureLoadTask(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
    }
}
