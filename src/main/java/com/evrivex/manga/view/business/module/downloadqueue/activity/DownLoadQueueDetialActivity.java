/*
 * Loads the chapters of one book, from the intent's id and type, whose status is "0", "1" or "2",
 * and gives that list to DownloadChaptersAdapter. Tick states go through the adapter class's
 * static getCheckedStates, keyed by chapter id. The edit button toggles isEditMode and shows or
 * hides select-all and delete. Delete cancels each ticked chapter's download, removes its database
 * row and files, and drops it from the list. adapter.startWaiting runs last in onCreate, after the
 * list view, adapter and buttons are wired.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist.DownloadChaptersAdapter;
import com.evrivex.manga.view.business.module.downloadqueue.activity.download.DownloadManager;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import java.util.Iterator;
import java.util.List;

/**
 * A queued book's chapters and their progress; the waiting ones start when it opens. Edit mode
 * swaps the pause buttons for check boxes, with select-all and delete.
 */
public class DownLoadQueueDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toggled here only by the edit button. It decides whether select-all and delete are visible.
     */
    public boolean isEditMode;
    /**
     * In this class only select-all (all or zero) and delete (zero) set it.
     */
    public int checkedCount;
    public CheckBox selectAllCheckBox;
    /**
     * Edited in place by delete. It is the same list object given to the adapter.
     */
    private List<AddedToDownloadTO> chapters;
    private DownloadChapterDao dao;
    private DownloadChaptersAdapter adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.download_queue_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setDrawerLockModeUnlocked();
        dao = new DownloadChapterDao(DatabaseHelper.getInstance(this));
        // Statuses "0", "1" and "2" cover waiting, downloading and paused, so finished chapters
        // never appear here.
        chapters = dao.getChaptersByBookAndStatuses(getIntent().getStringExtra(ExtraKeys.BOOK_ID), "0", "1", "2",
                getIntent().getStringExtra(ExtraKeys.TYPE));
        // The book name comes from the first chapter, so an empty queue leaves the title blank.
        setActionTitle(chapters.isEmpty() ? "" : chapters.get(0).getBookName());
        ListView list = (ListView) findViewById(R.id.queueChapterList);
        // Gets the same chapters list that onClick edits, so notifyDataSetChanged is enough to
        // show the removals.
        adapter = new DownloadChaptersAdapter(this, chapters, dao, this);
        adapter.setListView(list);
        list.setAdapter(adapter);
        selectAllCheckBox = (CheckBox) findViewById(R.id.queueSelectAll);
        selectAllCheckBox.setOnClickListener(this);
        findViewById(R.id.queueEdit).setOnClickListener(this);
        findViewById(R.id.queueDelete).setOnClickListener(this);
        chaptersInfoView();
        // Runs after the info line is set and the adapter is attached to the list view.
        adapter.startWaiting();
    }

    public void chaptersInfoView() {
        ((TextView) findViewById(R.id.queueChaptersInfo)).setText(getString(R.string.download_chapters, chapters.size()));
    }

    @Override
    public void onClick(View v) {
        // The button's label flips between the done and edit strings to match the new mode.
        if (v.getId() == R.id.queueEdit) {
            isEditMode = !isEditMode;
            ((Button) v).setText(isEditMode ? R.string.download_done : R.string.download_edit);
            selectAllCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            findViewById(R.id.queueDelete).setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.queueSelectAll) {
            for (AddedToDownloadTO item : chapters) {
                // Copies select-all's new state onto every chapter id in this book, so unticking
                // it clears every row.
                DownloadChaptersAdapter.getCheckedStates().put(item.getId(), selectAllCheckBox.isChecked());
            }
            checkedCount = selectAllCheckBox.isChecked() ? chapters.size() : 0;
        } else {
            // Iterator removal lets chapters shrink while it is walked. A for-each loop with
            // chapters.remove would throw ConcurrentModificationException.
            for (Iterator<AddedToDownloadTO> it = chapters.iterator(); it.hasNext(); ) {
                AddedToDownloadTO item = it.next();
                if (DownloadChaptersAdapter.getCheckedStates().get(item.getId())) {
                    // Order per chapter: cancel its download, delete its row, delete its files,
                    // then drop it from the list.
                    DownloadManager.getInstance().cancelDownload(item);
                    dao.deleteChapter(item.getId());
                    ChapterFileUtil.deleteChapterFile(item.getResource(), item.getBookName(), item.getChapterID(),
                            PathHelper.getDownloadPath(item.getRootDir()));
                    it.remove();
                }
            }
            checkedCount = 0;
            selectAllCheckBox.setChecked(false);
            // Reads chapters.size() after the removals, so the count line shows what is left.
            chaptersInfoView();
        }
        // Reached by every branch, so rows redraw with the new mode, ticks or list.
        adapter.notifyDataSetChanged();
    }
}
