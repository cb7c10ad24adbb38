package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.EmojiItem;

import java.util.List;

/**
 * Feeds a grid of emoji icons from a list of EmojiItem. Rows are inflated from bbs_write_emoji and
 * reused through a view holder kept in the row's tag. Each cell is one of three kinds: the delete
 * icon, a blank cell when the character is empty, or an emoji whose item is attached to the icon.
 */
public final class EmojiAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<EmojiItem> emojis;
    /**
     * Captured once in the constructor, so getCount keeps this size even if the list is changed
     * later.
     */
    private int count = 0;

    public EmojiAdapter(final Context context, final List<EmojiItem> emojis) {
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        count = emojis.size();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return emojis.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {
        final EmojiItem entity = emojis.get(position);
        final EmojiViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // from the view's tag.
        if (convertView == null) {
            holder = new EmojiViewHolder();

            convertView = inflater.inflate(R.layout.bbs_write_emoji, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        // The delete cell is recognised by its resource id, not by its character, and its
        // background is removed.
        if (entity.getResId() == R.drawable.face_del_icon) {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageResource(entity.getResId());
        } else if (TextUtils.isEmpty(entity.getCharacter())) {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageDrawable(null);
        } else {
            // Only ordinary emoji cells get the item attached as the icon's tag.
            holder.icon.setTag(entity);
            holder.icon.setImageResource(entity.getResId());
        }
        return convertView;
    }

    private final class EmojiViewHolder {
        private ImageView icon;

    }
}
