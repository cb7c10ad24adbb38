/*
 * Serves a fixed list of prebuilt views as pager pages, with each view also acting as its own page
 * key. instantiateItem adds the view at the position to the container, and destroyItem takes it
 * off again. The list is held by reference, so a change to it shows only after the pager is told
 * the data changed.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The emoji pages of the write screen.
 */
public final class EmojiPagerAdapter extends PagerAdapter {
    private final ArrayList<View> pages;

    public EmojiPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works as the match because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
