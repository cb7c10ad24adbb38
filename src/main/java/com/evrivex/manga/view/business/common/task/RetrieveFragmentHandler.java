/*
 * Fragment counterpart of the activity handler: receives the result of a RetrieveDataService
 * request and hands it to the service's fragment. A non-null JsonTO goes to notifyDataSetChanged
 * with the parsed task index. For the file cache type it is then serialized to the path
 * loadFromCache reads, and the site's write time is stored. A failure or a null body flips the
 * shared isMobileHost flag so the next request alternates hosts, and the fragment is told of the
 * failure. All exceptions are caught and dropped.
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

final class RetrieveFragmentHandler extends HttpModelHandler<JsonTO> {
	final RetrieveDataService service;
	private final String taskIndex;

	RetrieveFragmentHandler(RetrieveDataService service, String taskIndex) {
		super();
		this.service = service;
		this.taskIndex = taskIndex;
	}

	protected final void onFailure(HttpException exception) {
		try {
			// Does nothing unless the service was built for a fragment.
			if (service.fragment != null) {

				if (RetrieveDataService.isMobileHost) {
					RetrieveDataService.isMobileHost = false;
				} else {
					RetrieveDataService.isMobileHost = true;
				}
				// Reports the timeout text, then hides the dialog and the activity's loading view.
				service.fragment.onRequestFailed(service.fragment.activity.getString(R.string.sockekt_timeout_exception));
				service.dismissLoading();
			}
		} catch (Throwable ex) {
		}
	}

	protected final void onSuccess(Object data) {
		JsonTO jsonTO = (JsonTO) data;
		try {
			if (service.fragment != null) {
				if (jsonTO != null) {
					// Delivered before the cache write, so a cache failure only loses the stored
					// copy.
					service.fragment.notifyDataSetChanged(jsonTO, Integer.parseInt(taskIndex));
					// 缓存
					if (CacheType.fileCache.equals(service.cacheType)) {
						try {
							File cacheDir = new File(service.getContext().getFilesDir() + "/cache/");
							if (!cacheDir.exists()) {
								cacheDir.mkdirs();
							}
							// cacheFileName is read now, so it reflects the service's most recent
							// loadData call.
							File cache = new File(cacheDir, service.cacheFileName);
							BookNameUtil.prepareFile(cache.getAbsolutePath());
							AppFlags.writeObject(jsonTO, cache);
							// One timestamp per site feeds the one-hour freshness test in
							// loadData.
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
					// A null body counts as a failure with an empty message; dismissLoading is not
					// called here.
					service.fragment.onRequestFailed("");
				}
			}
		} catch (Throwable ex) {
		}
	}

}
