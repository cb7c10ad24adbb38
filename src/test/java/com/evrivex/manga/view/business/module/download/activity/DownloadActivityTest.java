/*
 * Seeds finished downloads through QueueLauncher and drives the downloaded-books screens. A type
 * tab lists books, a book opens its chapters, the chapter checks feed a select-all box and a
 * delete, and a tapped chapter opens the reader for the book's type. Each hop reads the intent the
 * screen started and builds that activity from it, since Robolectric does not start it on its own.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.db.QueueLauncher;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Store.Book book(int index) {
        return server.server().getStore().books.get(index);
    }

    private static <T extends BaseActivity> T tap(Activity activity, int listId, Class<T> next) {
        // Running the main looper first lets the list get its rows, so the click at position 0
        // lands on the first row.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(listId)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent must target the expected class before it is used to build the next
        // activity, so a wrong route fails here rather than later.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static DownLoadedDetialActivity detail(String bookId, String type) {
        Intent intent = new Intent().putExtra("BOOK_ID", bookId).putExtra("TYPE", type);
        return Robolectric.buildActivity(DownLoadedDetialActivity.class, intent).setup().get();
    }

    @Test
    public void aTabListsBooksWithFinishedChaptersAndTheCheckedChaptersAreDeletedWithFiles() throws Exception {
        QueueLauncher.downloaded(book(0), "3001", 2);
        QueueLauncher.downloaded(book(0), "3002", 1);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Both seeded chapters belong to book 0, which is of the original type, so the original
        // tab must list that book.
        activity.findViewById(R.id.downloadTabOriginal).performClick();
        DownLoadedDetialActivity detail = tap(activity, R.id.downloadList, DownLoadedDetialActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.downloadedChapterList);
        list.getChildAt(0).findViewById(R.id.downloadedChapterCheck).performClick();
        // With one of two chapters checked, select-all stays off; checking the second turns it on,
        // and unchecking the second again leaves only 3001 checked for the delete.
        assertFalse(detail.selectAllBox.isChecked());
        list.getChildAt(1).findViewById(R.id.downloadedChapterCheck).performClick();
        assertTrue(detail.selectAllBox.isChecked());
        list.getChildAt(1).findViewById(R.id.downloadedChapterCheck).performClick();
        detail.findViewById(R.id.downloadedDelete).performClick();
        // The delete must drop the checked row and its page folder while keeping the unchecked
        // chapter's folder.
        assertEquals(1, list.getCount());
        assertFalse(QueueLauncher.dir(book(0), "3001").exists());
        assertTrue(QueueLauncher.dir(book(0), "3002").exists());
    }

    @Test
    public void aTappedChapterOpensTheReaderOfItsTypeWithItsPagesInOrder() throws Exception {
        QueueLauncher.downloaded(book(0), "3001", 3);
        QueueLauncher.downloaded(book(3), "3101", 2);
        // Book 9001, seeded as original, opens the picture reader, whose header must show the book
        // title and the page count.
        BaseActivity reader = tap(detail("9001", "original"), R.id.downloadedChapterList, CartoonPictureActivity.class);
        assertEquals("Sky Harbor: 3 pages", ((TextView) reader.findViewById(R.id.cartoonInfo)).getText().toString());
        ListView pages = (ListView) reader.findViewById(R.id.cartoonPages);
        // The helper creates page files from last to first, so this ascending order comes from the
        // reader's sorting and not from creation order.
        for (int i = 0; i < 3; i++) {
            assertTrue(((String) pages.getItemAtPosition(i)).endsWith("/3001/000" + i + ".png"));
        }
        // A text-typed book opens the text reader instead, with one entry per page.
        reader = tap(detail("9004", "text"), R.id.downloadedChapterList, CartoonTextActivity.class);
        assertEquals(2, ((ListView) reader.findViewById(R.id.cartoonPages)).getCount());
    }
}
