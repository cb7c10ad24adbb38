/*
 * Adapter over the child list of one answer. setData swaps in that list and notifies the list
 * view. getView inflates a row only when no recycled view is given, then sets the title and starts
 * a picture load with the book placeholder.
 */
package com.evrivex.manga.view.business.common.pla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The original works of an answer's child list: picture and title per row.
 */
public class PlaListAdapter extends BaseAdapter {
    private final Context context;
    private List<JsonTO> data = new ArrayList<JsonTO>();

    public PlaListAdapter(Context context) {
        this.context = context;
    }

    public void setData(JsonTO answer) {
        // A null answer or a null child list becomes an empty list, so getCount never meets null.
        // Otherwise the answer's own child list is held, not a copy.
        data = answer == null || answer.getChild() == null ? new ArrayList<JsonTO>() : answer.getChild();
        notifyDataSetChanged();
    }

    public List<JsonTO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; parent is passed for layout params
        // without attaching.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_original_list_item, parent, false);
        }
        JsonTO work = data.get(position);
        ((TextView) convertView.findViewById(R.id.originalItemTitle)).setText(work.getTitle());
        // A recycled row gets a fresh load request, so it shows the placeholder until the new
        // picture arrives.
        ImageLoader.getInstance().displayImage(work.getImageUrl(),
                (ImageView) convertView.findViewById(R.id.originalItemImage), R.drawable.ic_img_loading_book);
        return convertView;
    }
}
