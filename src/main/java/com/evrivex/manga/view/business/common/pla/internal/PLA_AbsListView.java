/*
 * Non-instantiable holder for a LayoutParams subclass that only passes width and height to
 * AbsListView.LayoutParams.
 */
package com.evrivex.manga.view.business.common.pla.internal;

import android.widget.AbsListView;

/**
 * The list of original works' row layout.
 */
public final class PLA_AbsListView {

    private PLA_AbsListView() {
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
