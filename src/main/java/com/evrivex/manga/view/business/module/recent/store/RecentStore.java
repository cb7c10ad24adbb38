/*
 * Keeps all recents as one serialized list under KEY. record and remove read that list, drop the
 * matching book and write the whole list back, so each book appears at most once. list filters it
 * by whether each type is manga, ignoring case on both sides.
 */
package com.evrivex.manga.view.business.module.recent.store;

import android.content.Context;

import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The books whose chapters were opened in a reader, newest first, kept as one list in the app's
 * preferences. Type "manga" is the manga tab; every other type is the original tab.
 */
public final class RecentStore {
    private static final String KEY = "recentBooks";
    private static final String MANGA = "manga";

    private RecentStore() {
    }

    /** Puts the book first, with the chapter just read. */
    public static void record(Context context, RecentTO recent) {
        ArrayList<RecentTO> all = drop(context, recent);
        // The time is set here as well, so callers need not set it. The entry goes first whatever
        // time it carries.
        recent.setReadTime(System.currentTimeMillis());
        all.add(0, recent);
        PreferenceUtil.put(context, KEY, all);
    }

    /** The recent books of a type, newest first. */
    public static List<RecentTO> list(Context context, String type) {
        List<RecentTO> result = new ArrayList<RecentTO>();
        for (RecentTO recent : all(context)) {
            // Compares whether each side is manga, not the types themselves, so list("original")
            // and list("text") both return every non-manga book. Example: stored types manga,
            // text, original give [manga] for "Manga" and [text, original] for any other type.
            if (MANGA.equalsIgnoreCase(type) == MANGA.equalsIgnoreCase(recent.getType())) {
                result.add(recent);
            }
        }
        return result;
    }

    public static void remove(Context context, RecentTO recent) {
        PreferenceUtil.put(context, KEY, drop(context, recent));
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<RecentTO> all(Context context) {
        // Returns an empty list when nothing is stored yet.
        return (ArrayList<RecentTO>) PreferenceUtil.getObject(context, KEY, new ArrayList<RecentTO>());
    }

    /** All recents but the given book (same id and type). */
    private static ArrayList<RecentTO> drop(Context context, RecentTO recent) {
        ArrayList<RecentTO> all = all(context);
        for (Iterator<RecentTO> it = all.iterator(); it.hasNext();) {
            RecentTO old = it.next();
            // Matching is exact on both fields, unlike list's case-insensitive type test. So
            // "Manga" and "manga" entries for the same book are kept separately.
            if (old.getBookId().equals(recent.getBookId()) && old.getType().equals(recent.getType())) {
                it.remove();
            }
        }
        return all;
    }
}
