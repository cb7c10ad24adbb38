/*
 * HTTP handler for a background cache refresh. On success it writes the returned object to the
 * service's cache file under files/cache and stores the current time under a key that includes the
 * site name. On failure it toggles the service's shared static host flag.
 */
package com.evrivex.manga.view.business.common.task;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.BookNameUtil;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.File;

/**
 * Refreshes a stale file cache in the background: the answer replaces the cache file and its
 * time, as the retrieve handlers store it; the screen keeps what it shows.
 */
final class CacheUpdateHandler extends HttpModelHandler<JsonTO> {
    final RetrieveDataService service;

    CacheUpdateHandler(RetrieveDataService service) {
        this.service = service;
    }

    @Override
    protected void onSuccess(Object data) {
        // Any exception ends the update silently; if the write throws, the stored time is left
        // unchanged.
        try {
            if (data != null) {
                // cacheFileName is read when the answer arrives, not when the request was made.
                File cache = new File(service.getContext().getFilesDir() + "/cache/", service.cacheFileName);
                BookNameUtil.prepareFile(cache.getAbsolutePath());
                AppFlags.writeObject(data, cache);
                // The key carries the site name, so each site's cache ages separately. It is
                // written only after the object write returned normally.
                PreferenceUtil.put(service.getContext(),
                        PreferenceKeys.spCacheSystemTimeKey + "_" + BaseApplication.getInstance().getSiteName(),
                        System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    /** A failed request flips the host, as for the retrieve handlers. */
    @Override
    protected void onFailure(HttpException exception) {
        // The flag is static and shared by every request, so two failures in a row flip it back to
        // where it started.
        RetrieveDataService.isMobileHost = !RetrieveDataService.isMobileHost;
    }
}
