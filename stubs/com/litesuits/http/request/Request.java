package com.litesuits.http.request;

/**
 * Stand-in for LiteHttp's request: the address to GET.
 */
public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
