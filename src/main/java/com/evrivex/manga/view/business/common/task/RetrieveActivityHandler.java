/*
 * Receives the result of a RetrieveDataService request made for an activity and hands the parsed
 * JsonTO back to that activity. On success the data and the parsed task index go to
 * notifyDataSetChanged. When the service's cache type is the file cache, the object is then
 * serialized under the app's files directory, and the write time is stored in preferences, where
 * loadData reads it to judge cache age. A failure or a null body flips the shared static
 * isMobileHost flag, so the next loadData call alternates hosts, and the failure is reported to
 * the activity. Every exception is caught and dropped.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.BookNameUtil;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.business.cache.constant.CacheType;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;

import java.io.File;

final class RetrieveActivityHandler extends HttpModelHandler<JsonTO> {

	/**
	 * Shared with RetrieveDataService. activity, cacheType and cacheFileName are read from it at
	 * callback time, so a later loadData call on the same service changes the cache target this
	 * callback uses.
	 */
	final RetrieveDataService service;
	/**
	 * Kept as the string given to loadData and parsed only on success. A non-numeric value throws
	 * into the outer catch, and nothing is delivered.
	 */
	private final String taskIndex;

	RetrieveActivityHandler(RetrieveDataService service, String taskIndex) {
		super();
		this.service = service;
		this.taskIndex = taskIndex;
	}

	protected final void onFailure(HttpException exception) {
		try {
			// Nothing happens unless the service holds an activity. Otherwise isMobileHost is
			// flipped: while it is true, loadData rewrites the request URL to the alternate host,
			// so each failure switches the host of the next request.
			if (service.activity != null) {
				// 切换
				if (RetrieveDataService.isMobileHost) {
					RetrieveDataService.isMobileHost = false;
				} else {
					RetrieveDataService.isMobileHost = true;
				}

				// Reports the timeout text. dismissLoading then hides both the progress dialog and
				// the activity's loading view.
				service.activity.onRequestFailed(service.activity.getString(R.string.sockekt_timeout_exception));
				service.dismissLoading();
			}
		} catch (Throwable ex) {
		}
	}

	protected final void onSuccess(Object data) {
		JsonTO jsonTO = (JsonTO) data;
		try {
			if (service.activity != null) {
				if (jsonTO != null) {
					// The screen gets the data before the cache write, so a failed write inside
					// the inner catch only loses the stored copy.
					service.activity.notifyDataSetChanged(jsonTO, Integer.parseInt(taskIndex));
					// 缓存
					if (CacheType.fileCache.equals(service.cacheType)) {
						try {
							// Same location loadFromCache reads: the files directory, then
							// /cache/, then cacheFileName.
							File cacheDir = new File(service.getContext().getFilesDir() + "/cache/");
							if (!cacheDir.exists()) {
								cacheDir.mkdirs();
							}
							File cache = new File(cacheDir, service.cacheFileName);
							BookNameUtil.prepareFile(cache.getAbsolutePath());
							AppFlags.writeObject(jsonTO, cache);
							// The key holds the site name but not the cache file name, so any
							// cached request on that site resets the one-hour age test in loadData
							// for all of them.
							PreferenceUtil.put(
									service.getContext(),
									PreferenceKeys.spCacheSystemTimeKey + "_"
											+ BaseApplication.getInstance().getSiteName(),
									System.currentTimeMillis());
						} catch (Exception e) {
						}
					}
				} else {
					// 切换
					if (RetrieveDataService.isMobileHost) {
						RetrieveDataService.isMobileHost = false;
					} else {
						RetrieveDataService.isMobileHost = true;
					}
					// A null body counts as a failure with an empty message. Unlike onFailure,
					// dismissLoading is not called here.
					service.activity.onRequestFailed("");
				}
			}
		} catch (Throwable ex) {
		}
	}

}
