/*
 * Opens a two-item dialog from the write screen's picture grid. Item 0 calls the write screen's
 * photo method; item 1 opens the album list with the number of pictures already chosen.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.activity.CommunityWriteActivity;
import com.evrivex.manga.view.business.module.community.activity.PictrueListActivity;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;

/**
 * The add cell of the write screen's grid: offers the camera and the albums while the post has
 * fewer than 8 pictures.
 */
final class AddPictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;

    AddPictureClickListener(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be an Activity, and a CommunityWriteActivity for the camera
        // choice, or the casts throw ClassCastException.
        final Activity activity = (Activity) adapter.context;
        // At 8 or more pictures the tap does nothing and no dialog opens.
        if (adapter.pictures.size() >= 8) {
            return;
        }
        String[] choices = {activity.getString(R.string.community_picture_camera), activity.getString(R.string.community_picture_albums)};
        new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in choices: 0 is the camera and 1 is the albums.
                if (which == 0) {
                    ((CommunityWriteActivity) activity).photo();
                } else {
                    // ImageSelection.selectedCount travels as "number" through the album list to
                    // the picture screen. There it limits new choices to 8 - number; for example,
                    // 3 already chosen leaves 5.
                    activity.startActivity(new Intent(activity, PictrueListActivity.class)
                            .putExtra("number", ImageSelection.selectedCount));
                }
            }
        }).show();
    }
}
