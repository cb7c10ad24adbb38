/*
 * Any type other than "manga" selects the non-manga recents. The exact string here matters only in
 * that it is not "manga".
 */
package com.evrivex.manga.view.business.module.recent.fragment;

/**
 * The original tab: recent books of every type but "manga" (original and text).
 */
public class RecentOriginalFragment extends RecentListFragment {

    @Override
    String getType() {
        return "original";
    }
}
