/*
 * Checks RecentActivity and RecentStore together. Before each test three reads are recorded in
 * order, one of type manga and two of types original and text, and start() builds the activity and
 * settles for 200 ms so its list fills. The tests show that the original tab and RecentStore.list
 * with "original" both take original and text books, newest first. They also show that the manga
 * tab can be hidden by preference, that removal asks first, that back returns to MainActivity, and
 * that a book read again is moved rather than duplicated.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.recent.store.RecentStore;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** What a reader records after opening a chapter. */
    private static void read(String id, String type, String title, String chapter) {
        RecentTO recent = new RecentTO();
        recent.setBookId(id);
        recent.setType(type);
        recent.setTitle(title);
        // The image URL is built from the id, so each book gets its own, e.g. id 7001 ends in
        // book-7001.png.
        recent.setImageUrl("http://img.publisher.example/images/book-" + id + ".png");
        recent.setLatestReadedChapter(chapter);
        RecentStore.record(RuntimeEnvironment.getApplication(), recent);
    }

    @Before
    public void readChapters() {
        // Recording order stands for reading order: the text book, recorded last, is the newest
        // and heads the original tab.
        read("9001", "original", "Sky Harbor", "Chapter 1");
        read("7001", "manga", "Moon Blade", "Chapter 3");
        read("9004", "text", "Letters from the Lighthouse", "Letter 2");
    }

    private static RecentActivity start() throws Exception {
        RecentActivity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        StandInServerRule.settle(200);
        return activity;
    }

    /**
     * Joins a row's two texts with a slash, e.g. Moon Blade/Chapter 3; only laid-out rows can be
     * read this way.
     */
    private static String row(RecentActivity activity, int position) {
        View row = ((ListView) activity.findViewById(R.id.recentList)).getChildAt(position);
        return ((TextView) row.findViewById(R.id.recentMangaItemTop)).getText() + "/"
                + ((TextView) row.findViewById(R.id.recentMangaItemBottom)).getText();
    }

    @Test
    public void opensOnMangaTabAndEachTabListsItsTypeNewestFirst() throws Exception {
        RecentActivity activity = start();
        assertTrue(((RadioButton) activity.findViewById(R.id.recentManga)).isChecked());
        // The manga tab is the default and holds only book 7001.
        assertEquals(1, ((ListView) activity.findViewById(R.id.recentList)).getCount());
        assertEquals("Moon Blade/Chapter 3", row(activity, 0));

        activity.findViewById(R.id.recentOriginal).performClick();
        // The tab switch reloads the list, so the counts are read only after settling.
        StandInServerRule.settle(200);
        assertEquals(2, ((ListView) activity.findViewById(R.id.recentList)).getCount());
        assertEquals("Letters from the Lighthouse/Letter 2", row(activity, 0));
        assertEquals("Sky Harbor/Chapter 1", row(activity, 1));
    }

    @Test
    public void withoutMangaOpensOnOriginalTabWithMangaTabHidden() throws Exception {
        // The preference is written before start() so the activity sees it while it is being set
        // up.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), BaseActivity.NEED_OPEN_MANGA, false);
        RecentActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.recentManga).getVisibility());
        assertTrue(((RadioButton) activity.findViewById(R.id.recentOriginal)).isChecked());
        assertEquals(2, ((ListView) activity.findViewById(R.id.recentList)).getCount());
    }

    @Test
    public void alertIconRemovesTheBookOnYesOnlyAndTheTabShowsEmpty() throws Exception {
        RecentActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.recentList);
        list.getChildAt(0).findViewById(R.id.recentsMangaShowAlertDialogIM).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove \"Moon Blade\" from your recents?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the book: the list still has its one row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, list.getCount());

        list.getChildAt(0).findViewById(R.id.recentsMangaShowAlertDialogIM).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServerRule.settle(200);
        // Only after the positive button does the manga tab empty and show the no-data view, while
        // the two original-tab books stay in the store.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_nodata_default).getVisibility());
        assertEquals(0, RecentStore.list(activity, "manga").size());
        assertEquals(2, RecentStore.list(activity, "original").size());
    }

    @Test
    public void backGoesHome() throws Exception {
        RecentActivity activity = start();
        // A back key down alone is enough to start MainActivity and finish this activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readingABookAgainMovesItFirstWithTheNewChapterOnce() {
        // Reading 9001 as original again replaces its entry and moves it first, so the original
        // list stays at 2 with Chapter 2 on top and the text book second. The same id read as
        // manga is a separate entry, so the manga list grows from 1 to 2: books are told apart by
        // id and type together.
        read("9001", "original", "Sky Harbor", "Chapter 2");
        read("9001", "manga", "Other Sky", "Chapter 9");
        List<RecentTO> original = RecentStore.list(RuntimeEnvironment.getApplication(), "original");
        assertEquals(2, original.size());
        assertEquals("Chapter 2", original.get(0).getLatestReadedChapter());
        assertEquals("text", original.get(1).getType());
        assertEquals(2, RecentStore.list(RuntimeEnvironment.getApplication(), "manga").size());
    }
}
