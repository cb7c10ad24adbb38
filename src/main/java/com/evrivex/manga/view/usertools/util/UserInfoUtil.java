/*
 * Stores the signed-in user as one Gson JSON string under USER_KEY and rebuilds it on every read.
 * Each getUserInfo call therefore returns a fresh object, and changes to that object are kept only
 * when it is passed to saveUserInfo.
 */
package com.evrivex.manga.view.usertools.util;

import android.content.Context;
import android.widget.ImageView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.google.gson.Gson;

/**
 * The signed-in user, kept in preferences as JSON; null when nobody is signed in.
 */
public final class UserInfoUtil {
    /**
     * Renaming this key loses the stored user, because values saved earlier stay under the old
     * name.
     */
    public static final String USER_KEY = "loginUser";

    private UserInfoUtil() {
    }

    public static UserInfoEntity getUserInfo(Context context) {
        // The cast expects this key to hold only a string.
        String json = (String) PreferenceUtil.get(context, USER_KEY, null);
        return json == null ? null : new Gson().fromJson(json, UserInfoEntity.class);
    }

    public static void saveUserInfo(Context context, UserInfoEntity user) {
        PreferenceUtil.put(context, USER_KEY, user == null ? null : new Gson().toJson(user));
    }

    public static void displayAvatar(Context context, String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, R.drawable.ic_no_image, R.drawable.ic_no_image);
    }
}
