/*
 * Callback pair for a request outcome: handleResult takes the typed result, and handleException
 * takes the failure.
 */
package com.evrivex.manga.view.usertools.api;

/**
 * The answer of a request, on the main thread: the result, or why there is none.
 */
public interface HttpListener<T> {
    void handleResult(T result);

    void handleException(Exception e);
}
