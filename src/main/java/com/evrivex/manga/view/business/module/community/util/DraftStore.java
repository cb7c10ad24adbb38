/*
 * Holds the picture paths of the post being written in one static list. Both getters return that
 * same live list, so a change made through either is seen by all callers, and clear empties it.
 */
package com.evrivex.manga.view.business.module.community.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture paths of the post being written.
 */
public final class DraftStore {
    private static final List<String> drafts = new ArrayList<String>();

    private DraftStore() {
    }

    public static List<String> getDrafts() {
        return drafts;
    }

    public static List<String> getSelectedPaths() {
        return drafts;
    }

    public static void clear() {
        drafts.clear();
    }
}
