package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.module.download.db.QueueLauncher;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

import standin.server.Store;

import static com.evrivex.manga.launch.StandInServerRule.settle;
import static com.evrivex.manga.launch.StandInServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadQueueActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    /**
     * Holds the chapter list of the detail screen and is set by openBook; row() reads its visible
     * children, so it only works after openBook.
     */
    private ListView chapters;

    private Store.Book book() {
        return server.server().getStore().books.get(0);
    }

    private ListView openBook() {
        Activity queue = Robolectric.buildActivity(DownLoadQueueActivity.class).setup().get();
        ListView books = (ListView) queue.findViewById(R.id.downloadList);
        books.performItemClick(null, 0, 0);
        // The detail screen is built from the intent that the book tap started, since Robolectric
        // does not launch it.
        chapters = (ListView) Robolectric.buildActivity(DownLoadQueueDetialActivity.class,
                shadowOf(queue).getNextStartedActivity()).setup().get().findViewById(R.id.queueChapterList);
        return books;
    }

    private View row(int position, int id) {
        return chapters.getChildAt(position).findViewById(id);
    }

    private AddedToDownloadTO chapter(String id) {
        // Every lookup is for book 9001 as original, which is book 0 in these tests.
        return QueueLauncher.dao().getChapterByBookAndChapter("9001", id, "original");
    }

    @Test
    public void aBookRowOpensItsChaptersWhichDownloadToStorageAndLeave() throws Exception {
        QueueLauncher.queue(book(), "3001", "3002");
        QueueLauncher.queue(server.server().getStore().books.get(3), "3101");
        ListView books = openBook();
        // Book 0 has two queued chapters and none paused; book 3's chapter is counted in its own
        // row.
        assertEquals("Chapters: 2, paused: 0", ((Map<?, ?>) books.getItemAtPosition(0)).get("counts"));
        // Finished chapters leave the queue list, so an empty list means both chapters downloaded.
        waitFor(() -> chapters.getCount() == 0, 15000);
        assertEquals(4, QueueLauncher.dir(book(), "3001").list().length);
    }

    @Test
    public void restartFetchesAFailedPageListAndResumesAPausedChapter() throws Exception {
        // Failing every /mangaapi/ request makes the page-list fetch fail, which leaves a
        // failed-list file beside the chapter folder.
        server.server().fail("/mangaapi/");
        QueueLauncher.queue(book(), "3003");
        openBook();
        File failed = new File(QueueLauncher.dir(book(), "3003").getParent(), "3003_failed.list");
        waitFor(failed::exists, 5000);
        server.server().recover();
        // Once the server recovers, two button taps set the chapter downloading again; the page
        // list is then fetched anew and the failed-list file is removed.
        row(0, R.id.download_btn).performClick();
        row(0, R.id.download_btn).performClick();
        waitFor(() -> chapter("3003").getDownloadedNumber() >= 2, 10000);
        assertFalse(failed.exists());
        // A tap while the chapter downloads pauses it, which stores status 2.
        row(0, R.id.download_btn).performClick();
        assertEquals("2", chapter("3003").getStatus());
        // Settling lets any page already in flight land before the paused count is read; the count
        // must then hold still across a longer wait and show as that count over twelve pages.
        settle(1000);
        int paused = chapter("3003").getDownloadedNumber();
        settle(1500);
        assertEquals(paused, chapter("3003").getDownloadedNumber());
        assertEquals(paused + "/12", ((TextView) row(0, R.id.chapter_percent)).getText().toString());
        // A last tap resumes the chapter, which finishes at status 3 with all twelve pages.
        row(0, R.id.download_btn).performClick();
        waitFor(() -> "3".equals(chapter("3003").getStatus()), 15000);
        assertEquals(12, QueueLauncher.dir(book(), "3003").list().length);
    }

    @Test
    public void aPageFailingThreeTimesIsStoredAsThePlaceholder() throws Exception {
        // Page 2 of chapter 3002 always fails, so after three tries the downloader stores the
        // placeholder bitmap as file 0001, whose width is checked.
        server.server().fail("/images/chapter-3002-2.png");
        QueueLauncher.queue(book(), "3002");
        openBook();
        waitFor(() -> chapters.getCount() == 0, 20000);
        assertEquals(200, BitmapFactory.decodeFile(QueueLauncher.dir(book(), "3002") + "/0001.png").getWidth());
    }

    @Test
    public void pagesWithoutAnExtensionOrALengthAreSaved() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A local server answers every path with a PNG 300 pixels wide; passing a length of 0 to
        // sendResponseHeaders makes the response chunked, so no Content-Length is sent.
        HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        host.start();
        // Keeps the local host off any configured proxy.
        System.setProperty("http.nonProxyHosts", "localhost");
        String pages = "http://localhost:" + host.getAddress().getPort() + "/page-";
        QueueLauncher.queue(book(), "3001");
        // Writes the page list for chapter 3001 directly, with one URL that has no extension and
        // one that ends in .png.
        ChapterFileUtil.saveMangaContent(book().type, book().title, "3001",
                Arrays.asList(pages + "1", pages + "2.png"), PathHelper.getDownloadPath(""));
        openBook();
        waitFor(() -> chapters.getCount() == 0, 15000);
        host.stop(0);
        String[] saved = QueueLauncher.dir(book(), "3001").list();
        Arrays.sort(saved);
        // The page without an extension is saved as .jpg and the other keeps .png, numbered from
        // 0000 in list order; the width of 300 shows that the served bytes were saved.
        assertEquals("[0000.jpg, 0001.png]", Arrays.toString(saved));
        assertEquals(300, BitmapFactory.decodeFile(QueueLauncher.dir(book(), "3001") + "/0001.png").getWidth());
    }

    @Test
    public void aChapterWhoseStorageRootIsGoneIsReset() throws Exception {
        // Points the save-path preference at a folder under the cache dir that does not exist.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), AppConstants.SAVE_PATH,
                RuntimeEnvironment.getApplication().getCacheDir() + "/gone");
        QueueLauncher.queue(book(), "3001");
        openBook();
        waitFor(() -> chapters.getCount() == 0, 5000);
        // The chapter still leaves the list, and its stored root folder is cleared.
        assertEquals("", chapter("3001").getRootDir());
    }

    @Test
    public void editModeDeletesTheCheckedChaptersAndTheirFiles() throws Exception {
        QueueLauncher.queue(book(), "3003", "3001");
        openBook();
        DownLoadQueueDetialActivity detail = (DownLoadQueueDetialActivity) chapters.getContext();
        detail.findViewById(R.id.queueEdit).performClick();
        // Select-all checks both rows, and the short settle lets the list redraw before a row's
        // box is clicked.
        detail.selectAllCheckBox.performClick();
        settle(100);
        // Unchecking row 1, chapter 3001, must clear select-all and leave only 3003 checked for
        // the delete.
        row(1, R.id.downloadingContentIsDelete).performClick();
        assertFalse(detail.selectAllCheckBox.isChecked());
        detail.findViewById(R.id.queueDelete).performClick();
        // Only 3001 remains, and 3003 is gone both from the database and from storage.
        assertEquals(1, chapters.getCount());
        assertNull(chapter("3003"));
        assertFalse(QueueLauncher.dir(book(), "3003").exists());
    }
}
