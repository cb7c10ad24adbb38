/*
 * Shows a fixed list of community groups, one row per group with an icon, title, formatted post
 * count and description. Rows are reused through a GroupViewHolder kept in the view tag. The list
 * is given once at construction and read directly by getCount and getView.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.CommunityGroup;

import java.util.List;

public final class GroupListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommunityGroup> groups;

    public GroupListAdapter(Context context, List<CommunityGroup> groups){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        // The list must be non-null. It is stored by reference, so changes to it appear after
        // notifyDataSetChanged.
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position number itself rather than the group, so callers get an Integer
        // back.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView==null) {
            holder = new GroupViewHolder();
            // Inflated with a null parent, so the item layout's root width and height attributes
            // are not turned into layout parameters.
            convertView = inflater.inflate(R.layout.group_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_group_list_item_pic);
            holder.title = (TextView) convertView.findViewById(R.id.tv_group_list_item_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_group_list_item_count);
            holder.description = (TextView) convertView.findViewById(R.id.tv_group_list_item_description);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        CommunityGroup group = this.groups.get(position);
        // The icon is set as the view's background, not as its image.
        holder.icon.setBackgroundResource(group.getIconResId());
        holder.title.setText(group.getTitle());
        // The post count fills the format argument of the posts string resource.
        holder.count.setText(context.getString(R.string.posts,group.getPostCount()));
        holder.description.setText(group.getDescription());
        return convertView;
    }

    /**
     * ViewHolder
     * @ClassName: GroupViewHolder
     */
    public final class GroupViewHolder{
        public ImageView icon;
        public TextView title;
        public TextView count;
        public TextView description;
    }
}
