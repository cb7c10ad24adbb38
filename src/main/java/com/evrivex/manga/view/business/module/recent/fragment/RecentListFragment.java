/*
 * Each tab fills its list from RecentStore.list, using the type that getType returns, and
 * registers itself as the adapter's callback. When a row is removed, onChanged reads the store
 * again and hands the adapter the new list. The empty view shows whenever that list is empty.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.recent.adapter.RecentListAdapter;
import com.evrivex.manga.view.business.module.recent.store.RecentStore;

/**
 * A tab listing the recent books of one type, or the empty view; redraws when a row is removed.
 */
abstract class RecentListFragment extends BaseFragment implements RecentFragmentView, FavoritesCallback {
    /**
     * Set in onCreateView. onChanged relies on the view having been created first.
     */
    private RecentListAdapter adapter;

    /** The book type this tab lists, as RecentStore.list takes it. */
    abstract String getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater in the base fragment's field.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.recent_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.recentList);
        listView.setEmptyView(view.findViewById(R.id.default_nodata_default));
        // Reads the store once here; later changes reach the list only through onChanged.
        adapter = new RecentListAdapter(RecentStore.list(activity, getType()), activity);
        adapter.setFavoritesCallback(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onChanged() {
        adapter.setItems(RecentStore.list(activity, getType()));
    }
}
