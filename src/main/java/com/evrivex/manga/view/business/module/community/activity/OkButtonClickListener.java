/*
 * Moves the pictures ticked on the picture screen into ImageSelection's list of chosen photo
 * paths, then closes that screen with result 1002.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;

/**
 * OK on the picture screen: the chosen pictures wait for the write screen, and the picture
 * screens close (1002).
 */
final class OkButtonClickListener implements android.view.View.OnClickListener {
    final PictrueDetailShowActivity activity;

    OkButtonClickListener(PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // Only the image paths are copied over; the ImageItem objects themselves are not kept.
        for (ImageItem item : ImageSelection.selectedItems) {
            ImageSelection.selectedPhotos.add(item.getImagePath());
        }
        // Emptied after copying, so a later OK does not add the same paths a second time.
        ImageSelection.selectedItems.clear();
        // The caller sees 1002 as the result code in its onActivityResult.
        activity.setResult(1002);
        activity.finish();
    }
}
