/*
 * A single hook that a list owner implements so it can reload after a row changes the underlying
 * data.
 */
package com.evrivex.manga.view.business.module.favorites.callback;

/**
 * Told when the list of books changed.
 */
public interface FavoritesCallback {
    void onChanged();
}
