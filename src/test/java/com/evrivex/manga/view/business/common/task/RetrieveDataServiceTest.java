package com.evrivex.manga.view.business.common.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.constant.CacheType;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrieveDataServiceTest {
    private static final String URL = "http://b.publisher.example/mangaapi/android/original/allOriginal";

    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private OriginalActivity activity;

    @Before
    public void openOwner() throws Exception {
        RetrieveDataService.isMobileHost = false;
        activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        // Waits up to 10 s for both startup loads.
        StandInServerRule.waitFor(() -> activity.requestCount == 2, 10000);
    }

    /**
     * Throws ClassCastException if the answer is not a JsonTO.
     */
    private static String firstTitle(Object answer) {
        return ((JsonTO) answer).getChild().get(0).getTitle();
    }

    @Test
    public void failedRequestFlipsHostAndNextGoesToOtherHost() throws Exception {
        // The server fails every request to this URL's host. The failure should switch
        // isMobileHost to true and show the network prompt. The next load then succeeds, raising
        // the count to 3, and the flag stays true.
        server.server().fail("b.publisher.example");
        new RetrieveDataService(activity).loadData(URL, "2");
        StandInServerRule.waitFor(() -> RetrieveDataService.isMobileHost, 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_network_prompt_view).getVisibility());
        new RetrieveDataService(activity).loadData(URL, "2");
        StandInServerRule.waitFor(() -> activity.requestCount == 3, 10000);
        assertTrue(RetrieveDataService.isMobileHost);
    }

    @Test
    public void fileCacheIsWrittenShownWhenFreshAndRefreshedWhenHourOld() throws Exception {
        // The cache file is named "original_" plus the site name, under files/cache.
        final File cache = new File(activity.getFilesDir(), "cache/original_" + BaseApplication.getInstance().getSiteName());
        // The first cached load fetches the data (count 3) and writes the file with the current
        // title.
        new RetrieveDataService(activity).loadData(URL, "2", "original", CacheType.fileCache);
        StandInServerRule.waitFor(() -> activity.requestCount == 3, 10000);
        assertEquals("Sky Harbor", firstTitle(AppFlags.readObject(cache)));

        // Renaming the book on the server afterwards shows whether a later answer came from the
        // cache or the network.
        server.server().getStore().books.get(0).title = "Sky Harbor II";
        RetrieveDataService reused = new RetrieveDataService(activity);
        reused.loadData(URL, "2", "original", CacheType.fileCache);
        // A fresh cache is delivered synchronously, so the count goes from 3 to 4 before the
        // looper runs. settle(500) then shows that no network answer follows.
        assertEquals(4, activity.requestCount);
        StandInServerRule.settle(500);
        assertEquals(4, activity.requestCount);
        assertEquals("Sky Harbor", firstTitle(activity.responses.get("2")));
        // Without a cache type, the same service fetches from the network, giving count 5 and the
        // new title. The file keeps the old title, so a plain load does not write the cache.
        reused.loadData(URL, "2");
        StandInServerRule.waitFor(() -> activity.requestCount == 5, 10000);
        assertEquals("Sky Harbor II", firstTitle(activity.responses.get("2")));
        assertEquals("Sky Harbor", firstTitle(AppFlags.readObject(cache)));

        String timeKey = PreferenceKeys.spCacheSystemTimeKey + "_" + BaseApplication.getInstance().getSiteName();
        // The timestamp is set 61 minutes back, just past one hour. The stale cache is still
        // delivered at once, giving count 6 and the old title. A background refresh then rewrites
        // the file and the timestamp without delivering another result, so the count stays 6.
        PreferenceUtil.put(activity, timeKey, System.currentTimeMillis() - 61 * 60 * 1000);
        new RetrieveDataService(activity).loadData(URL, "2", "original", CacheType.fileCache);
        assertEquals(6, activity.requestCount);
        assertEquals("Sky Harbor", firstTitle(activity.responses.get("2")));
        StandInServerRule.waitFor(() -> "Sky Harbor II".equals(firstTitle(AppFlags.readObject(cache))), 10000);
        assertTrue(System.currentTimeMillis() - (Long) PreferenceUtil.get(activity, timeKey, 0L) < 60000);
        assertEquals(6, activity.requestCount);
    }

    @Test
    public void noNetworkToastsAndReportsFailureWithoutRequest() throws Exception {
        // A null active network counts as offline. The expected result is a toast, the prompt
        // shown and the loading view hidden.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new RetrieveDataService(activity).loadData(URL, "2");
        assertEquals("The network is unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_network_prompt_view).getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }
}
