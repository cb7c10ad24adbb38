package com.evrivex.manga.view.business.common.pla.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrivex.manga.view.business.common.to.JsonTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The original works of an answer's child list.
 */
public class PlaListAdapter extends BaseAdapter {
    private final Context context;
    private List<JsonTO> data = new ArrayList<JsonTO>();

    public PlaListAdapter(Context context) {
        this.context = context;
    }

    public void setData(JsonTO answer) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
