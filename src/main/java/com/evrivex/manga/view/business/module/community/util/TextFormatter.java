/*
 * Turns topic and comment text into a SpannableString in which each "[eNN]" code inside the emoji
 * set is covered by an ImageSpan of its drawable. One shared instance builds its entries list from
 * the fixed drawable table when load runs. format calls load itself on first use while entries is
 * still empty, so callers need not call load first.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.EmojiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji set, and the text of topics and comments with each emoji code, such as "[e01]",
 * shown as its picture.
 */
public final class TextFormatter {
    private static final TextFormatter INSTANCE = new TextFormatter();
    /**
     * Exactly two digits between "[e" and "]", so "[e1]" and "[e001]" never match and stay plain
     * text.
     */
    private static final Pattern CODE = Pattern.compile("\\[e\\d\\d\\]");
    private static final int[] PICTURES = {R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03,
            R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
            R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13,
            R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
            R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23,
            R.drawable.emoji_24};

    /** The emoji set in order; empty until load. */
    public final List<EmojiItem> entries = new ArrayList<EmojiItem>();

    private TextFormatter() {
    }

    public static TextFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds entries from PICTURES. Clearing first means a repeat call never duplicates entries.
     * The context is not read.
     */
    public synchronized void load(Context context) {
        entries.clear();
        for (int i = 0; i < PICTURES.length; i++) {
            EmojiItem item = new EmojiItem();
            // Entry i gets code number i + 1, zero-padded to two digits, so entry 0 is "[e01]" and
            // the last of the 24 is "[e24]".
            item.setCharacter(String.format("[e%02d]", i + 1));
            item.setResId(PICTURES[i]);
            entries.add(item);
        }
    }

    /**
     * The text with each known emoji code drawn as its picture; null gives an empty text.
     */
    public SpannableString format(Context context, String text) {
        if (entries.isEmpty()) {
            load(context);
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            // Characters 2 and 3 of the match are the digits, so "[e05]" gives 5 - 1 = index 4.
            // "[e00]" gives -1, and codes past the set such as "[e30]" give an index out of range;
            // both are skipped and stay as text.
            int index = Integer.parseInt(matcher.group().substring(2, 4)) - 1;
            if (index < 0 || index >= entries.size()) {
                continue;
            }
            Drawable picture = context.getResources().getDrawable(entries.get(index).getResId());
            // 20 dp converted to pixels: at density 2.0 each picture is drawn 40 by 40.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            picture.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(picture, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
