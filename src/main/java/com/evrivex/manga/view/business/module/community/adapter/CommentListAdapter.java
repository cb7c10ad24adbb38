package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a topic's screen.
 */
public final class CommentListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    Dialog dialog;
    ClipboardManager clipboardManager;
    List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();
    ActionDispatcher actionListener;

    public CommentListAdapter(Context context, ActionDispatcher actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
