/*
 * Non-instantiable holder for a one-method click callback that carries only the row position, with
 * no view or id.
 */
package com.evrivex.manga.view.business.common.pla.internal;

/**
 * The list of original works' item events.
 */
public final class PLA_AdapterView {

    private PLA_AdapterView() {
    }

    /** A tap on the row at position, header rows counted. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
