package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivex.manga.view.business.module.preference.ActionDispatcher;

import java.util.ArrayList;

/**
 * The emoji pages of the write screen and their indicator dots.
 */
public class EmojiPanel {
    private final ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    private final ArrayList<View> pageViews = new ArrayList<View>();

    public EmojiPanel(Context context, LinearLayout indicatorBar, ActionDispatcher listener) {
    }

    public ArrayList<ImageView> getIndicators() {
        return indicators;
    }

    public ArrayList<View> getPageViews() {
        return pageViews;
    }
}
