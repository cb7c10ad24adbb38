/*
 * Opens the tapped album folder as a picture screen. It passes the folder's images and the number
 * of pictures the post already has.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;

import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tap on a folder opens its pictures to choose from, with the post's pictures marked.
 */
final class PictureListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PictrueListActivity activity;

    PictureListItemClickListener(PictrueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // A new ArrayList built from ImageSelection.selectedPaths is stored under
        // AppConstants.selectImage before the picture screen opens.
        PreferenceUtil.put(activity, AppConstants.selectImage, new ArrayList<String>(ImageSelection.selectedPaths));
        Intent intent = new Intent(activity, PictrueDetailShowActivity.class);
        // The list is cast to Serializable so it can travel as an intent extra.
        intent.putExtra("imagelist", (Serializable) activity.pictures.get(position).getImageList());
        // This is the count received from AddPictureClickListener, that is,
        // ImageSelection.selectedCount.
        intent.putExtra("number", activity.number);
        // Request code 0; the picture screen's result, 1002 after OK, returns to
        // PictrueListActivity.
        activity.startActivityForResult(intent, 0);
    }
}
