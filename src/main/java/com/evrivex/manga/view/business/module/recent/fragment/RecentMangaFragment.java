/*
 * Lists only recents whose type equals "manga", ignoring case.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

/**
 * The manga tab: recent books of type "manga".
 */
public class RecentMangaFragment extends RecentListFragment {

    @Override
    String getType() {
        return "manga";
    }
}
