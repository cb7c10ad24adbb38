/*
 * Fills a drop-down list of group names, one TextView row per string. setItems swaps the backing
 * list, and getView binds each row through a view holder cached in the row's tag.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.national.R;

import java.util.List;

public final class GroupPopupAdapter extends BaseAdapter {
    /**
     * Null until setItems is called, and getCount reports zero in that state.
     */
    private List<String> items;
    private final LayoutInflater inflater;

    public GroupPopupAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public final void setItems(final List<String> items) {
        this.items = items;
    }

    public final List<String> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(final int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {
        final GroupViewHolder holder;
        // Inflate and tag the row once. Recycled rows reuse the cached TextView.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.community_grouplist, parent,
                    false);
            holder.title = (TextView) convertView.findViewById(R.id.grouponeText);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The position comes from the list view and stays below getCount, so this lookup is only
        // reached with a non-null list.
        holder.title.setText(items.get(position));
        return convertView;
    }

    /**
     * Caches the row's title view so recycled rows skip findViewById.
     */
    public final class GroupViewHolder {
        public TextView title;
    }
}
