package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.PictureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's groups by code, and the device's pictures offered for a post.
 */
public final class CommunityImageManager {
    private static final CommunityImageManager INSTANCE = new CommunityImageManager();

    private CommunityImageManager() {
    }

    public static CommunityImageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public List<PictureItem> getPictureList() {
        return new ArrayList<PictureItem>();
    }

    /**
     * A group code's localized title; an unknown code gives the manga discussion title.
     */
    public static String formatGroupTitle(String code, Context context) {
        int title = R.string.group_manga_discussion_title;
        if ("originalf".equals(code)) {
            title = R.string.group_original_fanwork_title;
        } else if ("mangarec".equals(code)) {
            title = R.string.group_mange_recommendation_title;
        } else if ("offtopice".equals(code)) {
            title = R.string.group_offtopic_entertainment_title;
        } else if ("bug".equals(code)) {
            title = R.string.group_bug_advice_title;
        }
        return context.getString(title);
    }
}
