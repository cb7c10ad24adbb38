/*
 * Opens one downloaded chapter. onCreate looks the chapter up in the download database by the book
 * id, chapter id and type extras, then asks pages for the list of page files. It shows the book
 * name and page count, and lists the pages as images, one decoded file per row. Subclasses change
 * where the page list comes from by overriding pages. Finally it records the book and chapter
 * title through RecentStore, so opening any chapter moves its book to the front of the recents.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.recent.store.RecentStore;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded chapter: its pages from its folder, in order. The book goes to the recents.
 */
public class CartoonPictureActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.cartoon_reader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String bookId = extras.getString(ExtraKeys.BOOK_ID);
        String type = extras.getString(ExtraKeys.TYPE);
        String title = extras.getString(ExtraKeys.CHAPTER_TITLE);
        // The chapter id arrives as a long extra but the lookup takes a string, so it is converted
        // first. A missing long extra reads as 0, giving "0".
        AddedToDownloadTO chapter = new DownloadChapterDao(DatabaseHelper.getInstance(this)).getChapterByBookAndChapter(bookId,
                String.valueOf(extras.getLong(ExtraKeys.CHAPTER_ID)), type);
        // With no matching download row the screen still opens, showing an empty name and a page
        // count of 0. In that case pages is never called.
        String bookName = chapter == null ? "" : chapter.getBookName();
        List<String> pages = chapter == null ? new ArrayList<String>() : pages(chapter);
        setActionTitle(title);
        ((TextView) findViewById(R.id.cartoonInfo)).setText(getString(R.string.cartoon_pages, bookName, pages.size()));
        ((ListView) findViewById(R.id.cartoonPages)).setAdapter(new ArrayAdapter<String>(this, 0, pages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one. The adapter was built with layout id
                // 0, so getView must create its own ImageView instead of inflating one.
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                view.setAdjustViewBounds(true);
                view.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
                return view;
            }
        });
        RecentTO recent = new RecentTO();
        recent.setBookId(bookId);
        recent.setType(type);
        recent.setTitle(bookName);
        recent.setLatestReadedChapter(title);
        recent.setReadTime(System.currentTimeMillis());
        // Replaces any earlier entry with the same book id and type, and puts this entry first.
        RecentStore.record(this, recent);
    }

    /** The page files to show. */
    protected List<String> pages(AddedToDownloadTO chapter) {
        // Keeps the order that ChapterFileUtil.listPages returns, and that order is the reading
        // order on screen.
        List<String> pages = new ArrayList<String>();
        for (File page : ChapterFileUtil.listPages(chapter.getResource(), chapter.getBookName(), chapter.getChapterID(),
                chapter.getRootDir())) {
            pages.add(page.getPath());
        }
        return pages;
    }
}
