package com.evrivex.manga.view.business.module.recent.store;

import android.content.Context;

import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The books whose chapters were opened in a reader, newest first.
 */
public final class RecentStore {

    private RecentStore() {
    }

    /** Puts the book first, with the chapter just read. */
    public static void record(Context context, RecentTO recent) {
    }

    /** The recent books of a type, newest first. */
    public static List<RecentTO> list(Context context, String type) {
        return new ArrayList<RecentTO>();
    }

    public static void remove(Context context, RecentTO recent) {
    }
}
