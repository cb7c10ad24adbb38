/*
 * Two-step listener for one comment load; onLoadFinished is where cleanup goes that must run
 * whether or not data came.
 */
package com.evrivex.manga.view.usertools.callback;

import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 * A comment's loading: onDataLoaded with the comment when it came, then onLoadFinished either way.
 */
public interface CommentLoadCallback {
    void onDataLoaded(CommentJsonTO comment);

    void onLoadFinished();
}
