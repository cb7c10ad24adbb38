/*
 * Queues chapters straight into the download database for tests, either from a system property
 * before each test or through static helpers. It can also fake a finished download with empty page
 * files, using the same folder layout the app reads. Every helper opens a new DownloadChapterDao
 * on the app's shared DatabaseHelper, so calls need the Robolectric application to exist.
 */
package com.evrivex.manga.view.business.module.download.db;

import com.evrivex.manga.launch.AppLauncher;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/**
 * The app launcher with chapters queued first, as a book's screen queues them:
 * -Dqueue=bookId:chapterId+chapterId,... (seed books and chapters); its helpers serve the tests.
 */
public class QueueLauncher extends AppLauncher {

    @Before
    public void queue() {
        // With the property unset, the split gives one empty entry, which matches no book's
        // id-and-colon prefix, so nothing is queued; an entry such as 9001:3001+3002 queues
        // chapters 3001 and 3002 for book 9001.
        for (String entry : System.getProperty("queue", "").split(",")) {
            for (Store.Book seed : server.server().getStore().books) {
                // The prefix includes the colon, so one id cannot match a longer id that starts
                // with the same digits.
                if (entry.startsWith(seed.id + ":")) {
                    queue(seed, entry.substring(entry.indexOf(':') + 1).split("\\+"));
                }
            }
        }
    }

    public static DownloadChapterDao dao() {
        return new DownloadChapterDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
    }

    public static File dir(Store.Book seed, String chapterId) {
        return new File(PathHelper.getDownloadPath("") + "/" + seed.type + "/" + seed.title + "/" + chapterId);
    }

    /** Queues the chapter and stores it as downloaded, with empty pages. */
    public static void downloaded(Store.Book seed, String chapterId, int pages) throws Exception {
        queue(seed, chapterId);
        // The chapter is looked up by book, chapter and type to get its row id, and then set to
        // status 3 with the given page count.
        dao().updateProgress(dao().getChapterByBookAndChapter("" + seed.id, chapterId, seed.type).getId(), pages, "3");
        dir(seed, chapterId).mkdirs();
        // Files are created from the last page down to 0000.
        for (int i = pages - 1; i >= 0; i--) {
            new File(dir(seed, chapterId), "000" + i + ".png").createNewFile();
        }
    }

    public static void queue(Store.Book seed, String... chapterIds) {
        JsonTO book = new JsonTO();
        book.setId(seed.id);
        book.setTitle(seed.title);
        book.setType(seed.type);
        List<AddedToDownloadTO> chapters = new ArrayList<AddedToDownloadTO>();
        for (String id : chapterIds) {
            AddedToDownloadTO chapter = new AddedToDownloadTO();
            chapter.setChapterID(id);
            chapter.setType(seed.type);
            chapter.setTitle("Chapter " + id);
            chapter.setChapterNumber(id);
            chapter.setIschecked(true);
            chapters.add(chapter);
        }
        // A blank entry follows the checked chapters before saving; the DAO test finds only the
        // checked ones in the queue.
        chapters.add(new AddedToDownloadTO());
        dao().saveChapters(chapters, book);
    }
}
