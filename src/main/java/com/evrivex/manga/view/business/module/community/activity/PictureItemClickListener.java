/*
 * Forwards taps on the picture screen's grid to that screen's adapter.
 */
package com.evrivex.manga.view.business.module.community.activity;

/**
 * A tap on a picture of the picture screen chooses or drops it.
 */
final class PictureItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PictrueDetailShowActivity activity;

    PictureItemClickListener(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // position is the tapped cell's index, passed unchanged to toggle.
        activity.adapter.toggle(position);
    }
}
