/*
 * Lists every book with chapters still in the queue (status "0", "1" or "2"). Each book gets one
 * two-line row: its name on the first line and its total and paused chapter counts on the second.
 * onResume rebuilds the rows type by type, in DownloadActivity.TYPES order. books is filled in the
 * same order as rows, so a tapped position picks the right book and opens
 * DownLoadQueueDetialActivity with its id and type.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.download.db.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.model.DownloadQueueItem;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The books waiting in the download queue, one row each with its chapter counts.
 */
public class DownLoadQueueActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Cleared and refilled on each resume, in step with the adapter rows.
     */
    private final List<DownloadBookTo> books = new ArrayList<DownloadBookTo>();

    @Override
    protected int setContentLayout() {
        return R.layout.download_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setActionTitle(getString(R.string.download_queue));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMangaTubeDownloadQueue);
    }

    /** Counts again on each return, as chapters finish or leave the queue meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        DownloadChapterDao chapterDao = new DownloadChapterDao(helper);
        DownloadBookDao bookDao = new DownloadBookDao(helper);
        // All queued chapters of every type. queryBooksForChapters gets this list together with
        // one type at a time.
        List<AddedToDownloadTO> queued = chapterDao.getChaptersByStatuses("0", "1", "2");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        books.clear();
        for (String type : DownloadActivity.TYPES) {
            // Per-book, per-status chapter counts for this type. They are read once per type and
            // scanned again for each book.
            List<DownloadQueueItem> counts = chapterDao.getDownloadCounts("0", "1", "2", type);
            for (DownloadBookTo book : bookDao.queryBooksForChapters(queued, type)) {
                int total = 0;
                int paused = 0;
                // Sums over this book's records: rows ("0", 3), ("1", 1) and ("2", 2) give total 6
                // and paused 2.
                for (DownloadQueueItem item : counts) {
                    if (item.getBookId().equals(book.getBookId())) {
                        total += item.getCount();
                        paused += "2".equals(item.getStatus()) ? item.getCount() : 0;
                    }
                }
                Map<String, String> row = new HashMap<String, String>();
                row.put("name", book.getBookName());
                // Both numbers fill the placeholders of the download_queue_counts string, total
                // first.
                row.put("counts", getString(R.string.download_queue_counts, total, paused));
                rows.add(row);
                // Added in step with rows. The two lists must stay the same length and order, or
                // taps open the wrong book.
                books.add(book);
            }
        }
        ListView list = (ListView) findViewById(R.id.downloadList);
        list.setEmptyView(findViewById(R.id.default_nodata_default));
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "counts"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Set again on each resume. It reads books, which this pass has just rebuilt.
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DownLoadQueueDetialActivity.class);
        intent.putExtra(ExtraKeys.BOOK_ID, books.get(position).getBookId());
        intent.putExtra(ExtraKeys.TYPE, books.get(position).getType());
        startActivity(intent);
    }
}
