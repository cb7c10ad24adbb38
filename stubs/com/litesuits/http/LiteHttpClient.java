/*
 * Every request is a plain GET of its URL, and any answer but 200 fails; the LiteHttp client also
 * sends other methods and bodies.
 */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the LiteHttp client: a plain HTTP GET on HttpURLConnection, which follows the
 * JVM's proxy settings, returning the body as text.
 */
public final class LiteHttpClient {
    private static final int TIMEOUT_MS = 20000;

    private LiteHttpClient() {
    }

    /** A client; the context may be null. */
    public static LiteHttpClient getInstance(Context context) {
        return new LiteHttpClient();
    }

    /** Runs the request and returns the body of a 200 answer; anything else fails. */
    public String execute(Request request) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
