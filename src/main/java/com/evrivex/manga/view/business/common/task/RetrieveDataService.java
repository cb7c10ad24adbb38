/*
 * Starts an asynchronous JSON request for either an activity or a fragment screen and routes the
 * result back through the matching handler, with an optional file cache in front. When the file
 * cache is asked for, loadData first tries loadFromCache, which delivers stored data at once. If
 * that data exists, the network is used only for a background refresh through CacheUpdateHandler,
 * and only once the site's cache timestamp is over an hour old. Otherwise connectivity is checked
 * and the request goes out with RetrieveActivityHandler or RetrieveFragmentHandler. Those handlers
 * read this object's fields when called back and toggle the static isMobileHost flag.
 */
package com.evrivex.manga.view.business.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.constant.CacheType;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;

import java.io.File;

/**
 * 异步请求数据
 * 
 */
public class RetrieveDataService {

	/**
	 * Activity mode is the case where activity is set and fragment is null; every branch in this
	 * class uses that test.
	 */
	BaseActivity activity;
	BaseFragment fragment;
	private ProgressDialog progressDialog;
	private HttpAsyncExcutor asyncExecutor;
	private LiteHttpClient httpClient;
	/**
	 * Both fields are reset on every loadData call and read later by the handlers, so they
	 * describe the most recent call, not necessarily the request being answered.
	 */
	String cacheType = "";
	String cacheFileName = ""; // 缓存文件名
	/**
	 * Static, so a host switch made by any handler affects every later request from every
	 * instance.
	 */
	public static boolean isMobileHost = false;

	public RetrieveDataService(BaseActivity activity) {

		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		initClients();
	}

	/**
	 * In fragment mode activity starts out null; dismissLoading may later fill it from the
	 * fragment's activity.
	 */
	public RetrieveDataService(BaseFragment fragment) {
		this.fragment = fragment;
		progressDialog = new ProgressDialog(fragment.getActivity());
		initClients();
	}

	private void initClients() {
		httpClient = LiteHttpClient.getInstance(activity);
		asyncExecutor = new HttpAsyncExcutor();
	}

	/**
	 * params are the URL, then an optional task index (default "0"), a cache file base name and a
	 * cache type. Any exception, including an empty params array, is swallowed and nothing is
	 * reported.
	 */
	public final void loadData(String... params) {
		try {
			String requestUrl = params[0];
			String taskIndex = "0";
			// task index
			if (params.length >= 2) {
				taskIndex = params[1];
			}
			// 缓存
			cacheFileName = "";
			if (params.length >= 3) {
				// The site name is appended so each site has its own cache file, e.g. params[2]
				// "home" on site "jp" gives "home_jp".
				cacheFileName = params[2] + "_" + BaseApplication.getInstance().getSiteName();
			}

			// 缓存类型
			cacheType = "";
			if (params.length >= 4) {
				cacheType = params[3];
			}
			if (CacheType.fileCache.equals(cacheType)) {
				// Delivers cached data to the screen immediately when the file exists and
				// deserializes.
				boolean isCacheExist = loadFromCache(taskIndex);
				try {
					// 缓存有效期间1小时
					long lastGetTime = (Long) PreferenceUtil.get(getContext(),
							PreferenceKeys.spCacheSystemTimeKey + "_" + BaseApplication.getInstance().getSiteName(), 0L);
					// The stored time comes from a handler's successful write and defaults to 0
					// when missing, so an existing cache with no recorded time always counts as
					// stale.
					if (isCacheExist) {
						// 超过时间重新加载
						if (System.currentTimeMillis() - lastGetTime > 1000 * 60 * 60) {
							// A refresh is sent only when the age exceeds 3,600,000 ms. A write 61
							// minutes ago triggers one; a write 59 minutes ago does not.
							if (isMobileHost) {
								requestUrl = requestUrl.replace("http://b.publisher.example", "http://m.publisher.example");
							}
							Request request = new Request(requestUrl);
							// The refresh result goes to CacheUpdateHandler, not to the screen
							// handlers.
							asyncExecutor.execute(httpClient, request, new CacheUpdateHandler(this));
						}
						return;// 如果缓存存在，直接返回
					}
				} catch (Exception e) {
				}
			}

			// Reached when no file cache is requested, when the cache file is missing or
			// unreadable, or when the cache-age step threw.
			if (!NetworkChecker.isNetworkAvailable(getContext())) {
				ToastUtil.showToast(getContext(), R.string.network_unavailabe);
				dismissLoading();
				String failed = getContext().getString(R.string.default_network_connection_failed_txt);
				// Anything that is not activity mode is treated as fragment mode, so fragment is
				// assumed non-null here.
				if (activity != null && fragment == null) {
					activity.onRequestFailed(failed);
				} else {
					fragment.onRequestFailed(failed);
				}
				return;
			} else {
				// Uses the alternate host while a handler has switched isMobileHost on.
				if (isMobileHost) {
					requestUrl = requestUrl.replace("http://b.publisher.example", "http://m.publisher.example");
				}
				Request request = new Request(requestUrl);
				if (activity != null && fragment == null) {
					asyncExecutor.execute(httpClient, request, new RetrieveActivityHandler(this, taskIndex));
				} else {
					asyncExecutor.execute(httpClient, request, new RetrieveFragmentHandler(this, taskIndex));
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * In fragment mode this returns fragment.getActivity(), which Android returns as null once the
	 * fragment is detached.
	 */
	final Context getContext() {
		if (activity != null && fragment == null) {
			return activity;
		} else {
			return fragment.getActivity();
		}
	}

	/**
	 * 读取缓存
	 * 
	 * @param taskIndex
	 * @return true 有缓存数据
	 */

	private boolean loadFromCache(String taskIndex) {
		// Any read error counts as no cache. taskIndex must parse as an int, otherwise the
		// exception ends up in loadData's catch.
		JsonTO cacheData = null;
		try {
			File cache = new File(getContext().getFilesDir() + "/cache/" + cacheFileName);
			if (cache.exists()) {
				cacheData = (JsonTO) AppFlags.readObject(cache);
			}
		} catch (Throwable e) {
		}
		boolean hasCache;
		if (cacheData != null) {
			if (activity != null && fragment == null) {
				// Cached data goes through the same notifyDataSetChanged call that a network
				// success uses.
				activity.notifyDataSetChanged(cacheData, Integer.parseInt(taskIndex));
			} else {
				fragment.notifyDataSetChanged(cacheData, Integer.parseInt(taskIndex));
			}
			hasCache = true;
		} else {
			hasCache = false;
		}
		return hasCache;
	}

	public final void dismissLoading() {
		// The dialog is dismissed in both modes. The loading view belongs to the activity, so in
		// fragment mode the activity field is first filled from the fragment, and the step is
		// skipped if that is null.
		progressDialog.dismiss();
		if (activity != null && fragment == null) {
			activity.loadingView.setVisibility(View.GONE);
		} else {
			activity = (BaseActivity) fragment.getActivity();
			if (activity != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
		}

	}
}
