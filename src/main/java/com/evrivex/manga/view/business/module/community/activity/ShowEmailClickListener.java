/*
 * Handles the community screen's write icon: it checks sign-in, then opens the write screen for
 * the group being viewed.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.utils.AssetReader;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

/**
 * The write icon: a signed-in user writes a topic, anyone else signs in first (request 0).
 */
final class ShowEmailClickListener implements View.OnClickListener {
    final CommunityActivity activity;

    ShowEmailClickListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Null user info means nobody is signed in.
        if (UserInfoUtil.getUserInfo(activity) == null) {
            // Request code 0 lets the community screen tell a return from sign-in apart from a
            // return from writing.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 0);
            return;
        }
        Intent intent = new Intent(activity, CommunityWriteActivity.class);
        intent.putExtra("language", AssetReader.getLanguage(activity));
        // The group key and its title go with the intent, so the write screen knows which group is
        // being viewed.
        intent.putExtra("communityGroupBy", activity.groupBy);
        intent.putExtra("groupTitle", activity.groupTitle);
        // Request code 1 marks a return from the write screen.
        activity.startActivityForResult(intent, 1);
    }
}
