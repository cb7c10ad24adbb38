/*
 * Lets a row report an event code, together with its position, to whoever owns the list.
 */
package com.evrivex.manga.view.business.module.listener;

/**
 * A list row's event: the event code and the row's position.
 */
public interface OnItemEventListener {
    void onItemEvent(int event, int position);
}
