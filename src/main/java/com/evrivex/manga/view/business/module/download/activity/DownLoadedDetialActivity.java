/*
 * Opens with a book id and type from the intent and loads that book's chapters with status "3"
 * into chapterList. ChapterAdapter shows them with a check box per row. Tick states live in the
 * adapter's map, keyed by each chapter's database id rather than by row position. The select-all
 * box writes every entry of that map. The delete button removes each ticked chapter's row and
 * files, reloads the list from the database and resets all checks. Row taps go to a
 * ChapterClickListener, and a BookInfoRefresher is posted to run after onCreate returns.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.db.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A downloaded book's finished chapters: a tap reads one, the checked ones can be deleted.
 */
public class DownLoadedDetialActivity extends BaseActivity implements View.OnClickListener {
    List<AddedToDownloadTO> chapterList = new ArrayList<AddedToDownloadTO>();
    String type;
    String bookId;
    DownloadBookTo bookInfo;
    /**
     * Number of ticked chapters. In this class only select-all (all or zero) and delete (zero) set
     * it.
     */
    int checkedCount;
    CheckBox selectAllBox;
    private DownloadChapterDao dao;
    /**
     * An inner class, so it reads chapterList directly and always shows the list's current
     * contents.
     */
    private final ChapterAdapter adapter = new ChapterAdapter();

    @Override
    protected int setContentLayout() {
        return R.layout.downloaded_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(true, false, true);
        setDrawerLockModeUnlocked();
        bookId = getIntent().getStringExtra(ExtraKeys.BOOK_ID);
        type = getIntent().getStringExtra(ExtraKeys.TYPE);
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        dao = new DownloadChapterDao(helper);
        // Status "3" marks a finished chapter, so only completed downloads are listed.
        chapterList.addAll(dao.getChaptersByBookAndStatus(bookId, "3", type));
        List<DownloadBookTo> books = new DownloadBookDao(helper).queryBooksForChapters(chapterList, type);
        // No matching book leaves bookInfo null. updateBookInfo then keeps the current title and
        // still shows the count.
        bookInfo = books.isEmpty() ? null : books.get(0);
        selectAllBox = (CheckBox) findViewById(R.id.downloadedSelectAll);
        selectAllBox.setOnClickListener(this);
        findViewById(R.id.downloadedDelete).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.downloadedChapterList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ChapterClickListener(this));
        // Posted to the main thread's queue instead of run inline, so it runs after onCreate has
        // returned.
        new Handler().post(new BookInfoRefresher(this));
    }

    /**
     * The count line always shows chapterList.size(), so call this after chapterList has been
     * reloaded, as delete does.
     */
    void updateBookInfo(DownloadBookTo book) {
        if (book != null) {
            setActionTitle(book.getBookName());
        }
        ((TextView) findViewById(R.id.downloadedBookInfo)).setText(getString(R.string.download_chapters, chapterList.size()));
    }

    /** Hands the reader the chapter with its downloaded pages as a JsonTO. */
    void convertDownLoadTOJson(AddedToDownloadTO to, Bundle bundle) {
        JsonTO json = new JsonTO();
        // The chapter id must hold a whole number. Long.parseLong throws NumberFormatException
        // otherwise.
        json.setId(Long.parseLong(to.getChapterID()));
        json.setTitle(to.getTitle());
        json.setType(type);
        List<String> pages = new ArrayList<String>();
        // Paths come from the chapter's page folder, sorted by file name. A missing folder gives
        // an empty page list.
        for (File page : ChapterFileUtil.listPages(to.getResource(), to.getBookName(), to.getChapterID(), to.getRootDir())) {
            pages.add(page.getPath());
        }
        json.setMangaContent(pages);
        bundle.putSerializable(CartoonTextActivity.CHAPTER_JSON, json);
    }

    @Override
    public void onClick(View v) {
        // Copies the box's new state onto every chapter id, so unticking select-all clears every
        // row as well.
        if (v == selectAllBox) {
            for (AddedToDownloadTO to : chapterList) {
                adapter.getCheckedMap().put(to.getId(), selectAllBox.isChecked());
            }
            checkedCount = selectAllBox.isChecked() ? chapterList.size() : 0;
        } else {
            // Only a map entry equal to TRUE counts as ticked. An absent entry, for a row never
            // touched, is treated as unticked.
            for (AddedToDownloadTO to : chapterList) {
                if (Boolean.TRUE.equals(adapter.getCheckedMap().get(to.getId()))) {
                    dao.deleteChapter(to.getId());
                    ChapterFileUtil.deleteChapterFile(to.getResource(), to.getBookName(), to.getChapterID(),
                            PathHelper.getDownloadPath(to.getRootDir()));
                }
            }
            // Reloaded from the database instead of edited in place, so the list shows exactly the
            // status "3" chapters that remain.
            chapterList.clear();
            chapterList.addAll(dao.getChaptersByBookAndStatus(bookId, "3", type));
            // The deleted ids no longer exist, and the surviving rows start unticked, matching the
            // reset count and box.
            adapter.getCheckedMap().clear();
            checkedCount = 0;
            selectAllBox.setChecked(false);
            updateBookInfo(bookInfo);
        }
        adapter.notifyDataSetChanged();
    }

    class ChapterAdapter extends BaseAdapter {
        /**
         * The enclosing activity, kept on the adapter so that objects built with the adapter can
         * reach it.
         */
        final DownLoadedDetialActivity activity = DownLoadedDetialActivity.this;
        /**
         * Keyed by chapter database id. Ids never ticked may be absent, and readers treat absent
         * as false.
         */
        private final HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

        HashMap<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }

        @Override
        public int getCount() {
            return chapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return chapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id. Tick state is tracked by chapter id in
            // checkedMap, not by this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.downloaded_chapter_item, parent, false);
            }
            AddedToDownloadTO to = chapterList.get(position);
            ((TextView) convertView.findViewById(R.id.downloadedChapterTitle)).setText(to.getTitle());
            CheckBox box = (CheckBox) convertView.findViewById(R.id.downloadedChapterCheck);
            box.setChecked(Boolean.TRUE.equals(checkedMap.get(to.getId())));
            // A fresh listener on every bind carries the current position, because a recycled row
            // view may have shown another position before.
            box.setOnClickListener(new CheckBoxClickListener(this, position));
            return convertView;
        }
    }
}
