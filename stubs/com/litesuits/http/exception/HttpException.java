package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's failure: no answer, a status other than 200, or a body that is not the
 * JSON expected.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
