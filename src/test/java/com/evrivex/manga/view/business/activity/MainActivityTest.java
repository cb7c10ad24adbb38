/*
 * Builds MainActivity through its whole lifecycle and checks that the action bar starts in its
 * home state. The test then toggles the drawer twice with the menu button. The drawer moves by
 * animation, so after each click the test waits through StandInServerRule.waitFor. No rule is
 * declared here, so no server runs and only the static frame driver is used.
 */
package com.evrivex.manga.view.business.activity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.view.business.base.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeWithActionBarAndDrawerFollowsMenuButton() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's application must be the same object as the singleton that
        // BaseApplication.getInstance returns.
        assertSame(activity.getApplication(), BaseApplication.getInstance());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.actionTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popUpMenu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.showBack).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeText).getVisibility());

        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.popUpMenu).performClick();
        // The click only starts the slide. waitFor draws frames so the animation can reach its
        // end, and fails after 5 s.
        StandInServerRule.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START), 5000);
        activity.findViewById(R.id.popUpMenu).performClick();
        StandInServerRule.waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START), 5000);
        // Visibility is asserted separately, so the drawer must have slid fully off screen and not
        // merely be marked as closed.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }
}
