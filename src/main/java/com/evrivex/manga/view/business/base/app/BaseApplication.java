/*
 * Sets up process-wide services at app start: install tracking, analytics with an
 * uncaught-exception reporter, image loading, Facebook, crash setup and danmaku display. It then
 * serves as a static hub for the rest of the app, holding the single instance, the site-name
 * preferences and the list of live activities. It resolves storage paths against the storages
 * currently present and can tear the whole app down. prefs and instance are assigned in onCreate,
 * so the getters that use them need onCreate to have run.
 */
package com.evrivex.manga.view.business.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.analytics.tracker.AnalyticsInit;
import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.business.utils.ListUtil;
import com.evrivex.manga.view.business.utils.StorageHelper;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.usertools.crash.init.CrashSetup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.h;

public class BaseApplication extends Application {
	/**
	 * Activities are added when created and removed when destroyed; exitApp finishes every one
	 * still listed.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	
	private static BaseApplication instance;
	
	public static BaseApplication getInstance() {
		return instance;
	}

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> trackers = new HashMap<BaseApplication.TrackerName, Tracker>();

	/**
	 * Configures the shared GoogleAnalytics singleton with verbose logging, live sending,
	 * automatic activity reports and local dispatch every 1800 seconds. It returns a new tracker
	 * built from the global_tracker xml, with exception reporting and advertising id collection
	 * turned on.
	 */
	synchronized public final Tracker createTracker() {

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		analytics.setDryRun(false);

		// Enable automatic activity tracking for your app
		analytics.enableAutoActivityReports(this);

		analytics.setLocalDispatchPeriod(30 * 60);

		Tracker tracker = analytics.newTracker(R.xml.global_tracker);
		// Send uncaught exceptions to Google Analytics

		tracker.enableExceptionReporting(true);
		// Enable Remarketing, Demographics & Interests reports

		tracker.enableAdvertisingIdCollection(true);

		return tracker;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.sendTracking(this);

		AnalyticsInit.getInstance().init(getApplicationContext());
		// The reporter wraps the existing default handler, so uncaught exceptions are sent to the
		// tracker and then still reach the previous handler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
				createTracker(), Thread.getDefaultUncaughtExceptionHandler(),
				this));

		instance = this;
		prefs = getApplicationContext().getSharedPreferences(
				PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
		Context context = getApplicationContext();
		// One eighth of the heap limit goes to the image memory cache; for example, a 256 MB limit
		// gives 268435456 / 8 = 33554432 bytes, or 32 MB.
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(memoryCacheSize)
				.writeDebugLogs()
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
				.build();

		ImageLoader.getInstance().init(config);

		FacebookSdk.sdkInitialize(getApplicationContext());

		CrashSetup.init();

		// Danmaku display settings
		try {
			// Any exception from this configuration is caught and ignored, so a failure here does
			// not stop startup.
			HashMap<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
			maxLines.put(1, 5);

			HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
			overlappingEnablePair.put(1, true);

			DanmakuGlobalConfig.DEFAULT.a(new float[] { 3 })
					.d()
					.c().a()
					.a(new h()).a(maxLines)
					.b()
					.b(overlappingEnablePair);

		} catch (Exception e) {
		}

	}

	private SharedPreferences prefs;
	
	/**
	 * Prefixes the site name with a slash, so foo gives /foo.
	 */
	public final String getSitePath() {
		String sitename = getSiteName();
		if(!TextUtils.isEmpty(sitename)){
			return "/" + sitename;
		}
		else{
			return "/mangapanda";
		}
	}

	/**
	 * An empty stored value is treated like a missing one, so the result is never empty: a stored
	 * foo gives foo, and an empty string gives mangapanda.
	 */
	public final String getSiteName(){
		String sitename = prefs.getString(PreferenceKeys.SITE_NAME,
				"mangapanda");
		return "".equals(sitename) ? "mangapanda" : sitename;
	}
	
	public final String getSavePath(){
		return (String) PreferenceUtil.get(this,
				AppConstants.SAVE_PATH, "");
	}

	/**
	 * Keeps the saved path when it is empty or names a storage that is still present. A path on a
	 * storage no longer listed is replaced by the default storage path, and the replacement is
	 * saved.
	 */
	public final String getValidatedSavePath() {
		String path = (String) PreferenceUtil.get(this,
				AppConstants.SAVE_PATH, "");
		List<String> storages = new StorageHelper(this).getStoragePaths();
		if (!(TextUtils.isEmpty(path) || ListUtil.contains(path, storages))) {
			path = instance.getDefaultStoragePath();
			PreferenceUtil.put(this,
					AppConstants.SAVE_PATH, path);
		}
		return path;
	}

	public final String getDefaultStoragePath() {
		String path = (String) PreferenceUtil.get(this,
				AppConstants.DEFAULT_STORAGE_PATH, "");
		List<String> storages = new StorageHelper(this).getStoragePaths();
		// If the remembered default is no longer among the current storages, the first listed
		// storage becomes the default, or the app's internal files directory when none is listed,
		// and that choice is stored.
		if (!ListUtil.contains(path, storages)) {
			path = storages.size() == 0 ? getFilesDir().getAbsolutePath()
					: storages.get(0);
			PreferenceUtil.put(this,
					AppConstants.DEFAULT_STORAGE_PATH, path);
		}
		return path;
	}

	public final void registerActivity(Activity activity) {
		activities.add(activity);
	}

	public final void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public final void exitApp() {
		if(ToastUtil.toast != null){
			ToastUtil.toast.cancel();
		}
		// Any showing toast is cancelled first, then every registered activity is finished, and
		// the image memory cache is cleared before the process is killed.
		for (Activity activity : activities) {
			if (null != activity) {
				activity.finish();
			}
		}
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	public static String getVersionName() throws PackageManager.NameNotFoundException {
		return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
	}
}
