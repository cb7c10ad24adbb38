/*
 * Caches, in one instance shared by the whole process, the favorites notice count read from
 * preferences. refreshNotice must run before getCount shows the stored value; until then the count
 * is 0.
 */
package com.evrivex.manga.view.business.module.favorites.notice;

import android.content.Context;

import com.evrivex.manga.view.business.utils.PreferenceUtil;

/**
 * The number of favorite books with news, as stored under COUNT_KEY; the drawer shows it.
 */
public final class FavoritesNotifier {
    public static final String COUNT_KEY = "favoritesNoticeCount";
    private static final FavoritesNotifier INSTANCE = new FavoritesNotifier();
    private int count;

    private FavoritesNotifier() {
    }

    public static FavoritesNotifier getInstance() {
        return INSTANCE;
    }

    public void refreshNotice(Context context) {
        // Falls back to 0 when nothing is stored under COUNT_KEY. The cast expects the stored
        // value to be an Integer.
        count = (Integer) PreferenceUtil.get(context, COUNT_KEY, 0);
    }

    public int getCount() {
        return count;
    }
}
