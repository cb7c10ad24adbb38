package com.evrivex.manga.view.business.common.task;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;

/**
 * Refreshes a stale file cache in the background.
 */
final class CacheUpdateHandler extends HttpModelHandler<JsonTO> {
    final RetrieveDataService service;

    CacheUpdateHandler(RetrieveDataService service) {
        this.service = service;
    }

    @Override
    protected void a(Object data) {
    }

    @Override
    protected void a(HttpException exception) {
    }
}
