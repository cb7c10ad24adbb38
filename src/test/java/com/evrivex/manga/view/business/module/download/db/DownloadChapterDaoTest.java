/*
 * Checks DownloadChapterDao and DownloadBookDao on chapters queued the way a book screen queues
 * them. Three chapters are queued: two under the book's seeded type, and one after the shared seed
 * is switched to another type. Status and progress updates then decide what the per-status count
 * and the finished-by-type query return, and only a query for the matching type yields the book.
 */
package com.evrivex.manga.view.business.module.download.db;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadChapterDaoTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void checkedChaptersQueueAndCountPerStatusAndListTheirBookByType() {
        Store.Book book = server.server().getStore().books.get(0);
        QueueLauncher.queue(book, "3001", "3002");
        // Changing the type alters the store's seed book for the rest of this test, so the third
        // chapter is saved under a different type and gets a different resource.
        book.type = "manga";
        QueueLauncher.queue(book, "3101");
        DownloadChapterDao dao = QueueLauncher.dao();
        // The blank entry that queue appends is not among the results; only the three checked
        // chapters are.
        List<AddedToDownloadTO> queued = dao.getChaptersByStatuses("0", "1", "2");
        assertEquals(3, queued.size());
        assertEquals("http://api.comicreader.example/mangaapi/android/common/chapter/original/3001",
                queued.get(0).getDownloadUrl());
        assertEquals("mangapanda", queued.get(2).getResource());
        dao.updateStatus(queued.get(0).getId(), "2");
        dao.updateProgress(queued.get(1).getId(), 3, "3");
        // Of the original chapters, only the first is still in statuses 0 to 2, because the second
        // moved to status 3 with three pages.
        assertEquals(1, dao.getDownloadCounts("0", "1", "2", "original").get(0).getCount());
        List<AddedToDownloadTO> finished = dao.getChaptersByStatusAndType("3", "original");
        DownloadBookDao books = new DownloadBookDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("Sky Harbor", books.queryBooksForChapters(finished, "original").get(0).getBookName());
        assertEquals(0, books.queryBooksForChapters(finished, "text").size());
    }
}
