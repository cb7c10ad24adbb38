package com.evrivex.manga.view.business.module.recent.fragment;

/**
 * A tab of the recents screen.
 */
public interface RecentFragmentView {
}
