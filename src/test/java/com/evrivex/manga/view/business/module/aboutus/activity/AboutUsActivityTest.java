/*
 * Tests AboutUsActivity: its version label, which screens its list rows open, the contact link and
 * the back key. It also checks how a false NEED_OPEN_MANGA preference trims the rows and hides the
 * contacts, and that two pages show their asset content.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Clicks each row in order and records the screen each one starts. The replace turns the
     * package prefix into a space, so two rows give " A B", and trim makes that "A B".
     */
    private static String rows(AboutUsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.about_list);
        StringBuilder screens = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            screens.append(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", " "));
        }
        return screens.toString().trim();
    }

    @Test
    public void fourRowsContactLinksAndBackGoesHome() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        // By default the list has four rows.
        assertEquals("FanworkActivity VesionDeclare PostActivity DisclaimerActivity", rows(activity));
        activity.findViewById(R.id.contact_twitter).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://twitter.com/example_publisher", link.getAction() + " " + link.getDataString());

        // The back key starts MainActivity and finishes this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".MainActivity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoRowsAndNoContactsWhenMangaIsNotOpen() {
        // The preference is written before the activity is built, so the screen sees false when it
        // is created and shows only two rows.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), BaseActivity.NEED_OPEN_MANGA, false);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("PostActivity DisclaimerActivity", rows(activity));
        assertTrue(activity.findViewById(R.id.contactusLL).getVisibility() != View.VISIBLE);
    }

    @Test
    public void pagesShowTheirAssets() throws Exception {
        BaseActivity page = Robolectric.buildActivity(PostActivity.class).setup().get();
        assertEquals("file:///android_asset/aboutus_post.html",
                shadowOf((WebView) page.findViewById(R.id.webviewContent)).getLastLoadedUrl());
        // Opening the asset checks that it exists, because open throws an IOException for a
        // missing file.
        page.getAssets().open("aboutus_post.html").close();
        page = Robolectric.buildActivity(VesionDeclare.class).setup().get();
        // The page text must begin with the version followed by a line break.
        assertTrue(((TextView) page.findViewById(R.id.tv_show)).getText().toString().startsWith("V1.0\n"));
    }
}
