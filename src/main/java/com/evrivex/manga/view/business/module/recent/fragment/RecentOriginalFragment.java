package com.evrivex.manga.view.business.module.recent.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab of recently read books.
 */
public class RecentOriginalFragment extends Fragment implements RecentFragmentView {
}
