/*
 * Builds the write screen's emoji pager pages and indicator dots from TextFormatter's entries,
 * loading them first if the list is empty. Each page is a grid of 20 emoji cells padded with
 * blanks, plus a delete cell, and all pages share one click listener. That listener passes an
 * emoji's code, or the shortened content on delete, to the ActionDispatcher. The caller takes the
 * lists from getPageViews and getIndicators, for example to feed an EmojiPagerAdapter.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.adapter.EmojiAdapter;
import com.evrivex.manga.view.business.module.community.to.EmojiItem;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji pages of the write screen and their indicator dots. Each page ends with the delete
 * entry, which removes the last emoji (or character) of the content.
 */
public class EmojiPanel {
    private static final int PAGE_SIZE = 20;
    private final ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    private final ArrayList<View> pageViews = new ArrayList<View>();

    public EmojiPanel(final Context context, LinearLayout indicatorBar, final ActionDispatcher listener) {
        List<EmojiItem> all = TextFormatter.getInstance().entries;
        if (all.isEmpty()) {
            TextFormatter.getInstance().load(context);
        }
        AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiItem item = (EmojiItem) parent.getItemAtPosition(position);
                // Delete is recognised by its drawable alone, so any entry using that drawable
                // acts as delete.
                if (item.getResId() == R.drawable.face_del_icon) {
                    String text = ((EditText) ((Activity) context).findViewById(R.id.et_bbs_messagecontext))
                            .getText().toString();
                    if (text.length() > 0) {
                        // A content ending in an emoji code such as "[e12]" loses those 5
                        // characters, so "hi[e12]" becomes "hi", while any other content loses one
                        // character.
                        int cut = text.matches("(?s).*\\[e\\d\\d\\]") ? 5 : 1;
                        // The dispatcher gets an empty text first and then the shortened content,
                        // in that order.
                        listener.addText(view, "");
                        listener.addText(view, text.substring(0, text.length() - cut));
                    }
                } else if (!TextUtils.isEmpty(item.getCharacter())) {
                    listener.addText(view, item.getCharacter());
                }
            }
        };
        // For example, 45 entries give pages starting at 0, 20 and 40, and the last page has 5
        // emojis, 15 blanks and delete.
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            List<EmojiItem> page = new ArrayList<EmojiItem>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
            while (page.size() < PAGE_SIZE) {
                page.add(new EmojiItem());
            }
            EmojiItem delete = new EmojiItem();
            delete.setResId(R.drawable.face_del_icon);
            page.add(delete);
            GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.community_emoji_page, null);
            grid.setAdapter(new EmojiAdapter(context, page));
            grid.setOnItemClickListener(click);
            pageViews.add(grid);
            ImageView dot = new ImageView(context);
            // The first dot is drawn as the current page, and the rest start as inactive.
            dot.setBackgroundResource(start == 0 ? R.drawable.xindian_lan : R.drawable.lanbai);
            // LayoutParams take pixels, so the dots are 12 pixels square with 6 pixels on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(6, 0, 6, 0);
            indicatorBar.addView(dot, params);
            indicators.add(dot);
        }
    }

    public ArrayList<ImageView> getIndicators() {
        return indicators;
    }

    public ArrayList<View> getPageViews() {
        return pageViews;
    }
}
