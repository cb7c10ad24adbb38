/*
 * Receives a community answer: onSuccess with the decoded JSON, or onFailure when the request or
 * decoding failed.
 */
package com.evrivex.manga.view.usertools.api;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * The answer of a community request, on the main thread.
 */
public interface ApiCallback {
    void onSuccess(CommunityJsonTO result);

    void onFailure();
}
