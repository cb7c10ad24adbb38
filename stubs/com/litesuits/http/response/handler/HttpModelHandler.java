package com.litesuits.http.response.handler;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for LiteHttp's model handler: the answer's JSON body is read into the subclass's type
 * argument and handed to onSuccess(Object); a failure goes to onFailure(HttpException). Both run
 * on the main thread.
 */
public abstract class HttpModelHandler<T> {

    protected abstract void onSuccess(Object data);

    protected abstract void onFailure(HttpException exception);

    /** Reads the body into the type argument; a body Gson cannot read is a failure. */
    public final Object parse(String body) throws HttpException {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            throw new HttpException("unreadable answer", e);
        }
    }

    public final void deliver(Object data) {
        onSuccess(data);
    }

    public final void fail(HttpException exception) {
        onFailure(exception);
    }
}
