/*
 * Each request runs on a thread of a shared cached pool; the result or HttpException reaches the
 * handler only later, posted to the main looper, so it is seen only once that looper runs.
 */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for LiteHttp's async executor: runs each request off the main thread and hands the
 * parsed answer, or the failure, to the handler on the main looper.
 */
public class HttpAsyncExcutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs the request in the background. */
    public void execute(final LiteHttpClient client, final Request request, final HttpModelHandler<?> handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                HttpException failure = null;
                try {
                    data = handler.parse(client.execute(request));
                } catch (HttpException e) {
                    failure = e;
                }
                final Object result = data;
                final HttpException error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            handler.fail(error);
                        } else {
                            handler.deliver(result);
                        }
                    }
                });
            }
        });
    }
}
