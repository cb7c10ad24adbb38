/*
 * Drives OriginalActivity under Robolectric against the server of StandInServerRule, which answers
 * its list request. open() builds a resumed activity and waits, up to 10000 ms, for the loading
 * view to hide, which is the sign that the answer was shown. row() then finds a laid-out list row
 * by its title. The tests check the two-item banner and the four works, that tapping a work starts
 * DetailActivity with its id and type, and that a failed request or a missing network shows the
 * network prompt, whose retry button restarts the activity.
 */
package com.evrivex.manga.view.business.module.original;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OriginalActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static OriginalActivity open() throws Exception {
        final OriginalActivity activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        StandInServerRule.waitFor(() -> activity.loadingView.getVisibility() == View.GONE, 10000);
        StandInServerRule.settle(100);
        return activity;
    }

    /**
     * Scans only the children the ListView has laid out, so a work scrolled off screen is not
     * found and the AssertionError names the missing title; children without a title view give
     * null and are skipped.
     */
    private static View row(OriginalActivity activity, String title) {
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            TextView text = (TextView) activity.listView.getChildAt(i).findViewById(R.id.originalItemTitle);
            if (text != null && title.contentEquals(text.getText())) {
                return activity.listView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void bothAnswersShowBannerAndEveryWork() throws Exception {
        OriginalActivity activity = open();
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.networkPromptView.getVisibility());
        ViewPager pager = (ViewPager) activity.listView.findViewById(R.id.originalBannerPager);
        // Two banner items are expected, and the banner's title and view count are those of the
        // first, Sky Harbor with 12040 views.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sky Harbor", ((TextView) activity.listView.findViewById(R.id.originalBannerTitle)).getText().toString());
        assertEquals("12040 views", ((TextView) activity.listView.findViewById(R.id.originalBannerViews)).getText().toString());
        assertEquals(4, activity.listAdapter.getCount());
        row(activity, "The Clockwork Fox");
        // Index 3 is the fourth and last work, so this also pins the order in which the works are
        // listed.
        assertEquals("Letters from the Lighthouse", activity.listAdapter.getData().get(3).getTitle());
    }

    @Test
    public void tapOnWorkOpensItsDetail() throws Exception {
        OriginalActivity activity = open();
        View row = row(activity, "Paper Lanterns");
        int position = activity.listView.getPositionForView(row);
        // The position from getPositionForView is passed as both position and id; the started
        // Intent must carry id 9002 and type original.
        activity.listView.performItemClick(row, position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9002L, next.getLongExtra(ExtraKeys.KEY_ID, 0));
        assertEquals("original", next.getStringExtra(ExtraKeys.KEY_TYPE));
    }

    @Test
    public void failedRequestOrNoNetworkShowsPromptAndRetryReloads() throws Exception {
        server.server().fail("/mangaapi/android/original/allOriginal");
        final OriginalActivity activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        // With the list path failing, the prompt must appear while both the list and the loading
        // view end hidden.
        StandInServerRule.waitFor(() -> activity.networkPromptView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        activity.findViewById(R.id.default_network_prompt_refresh_btn).performClick();
        // Retry finishes this activity and starts a new OriginalActivity rather than reloading in
        // place.
        assertTrue(activity.isFinishing());
        assertEquals(OriginalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no active network the prompt is visible right after setup, with no wait, so the
        // network check happens before any request is made.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OriginalActivity offline = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.networkPromptView.getVisibility());
        assertEquals(View.GONE, offline.loadingView.getVisibility());
    }
}
