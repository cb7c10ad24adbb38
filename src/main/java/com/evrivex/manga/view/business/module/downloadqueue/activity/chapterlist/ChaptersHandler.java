/*
 * Applies download progress messages to the chapter list on the main thread. The adapter registers
 * this handler with DownloadManager. Each message carries the chapter item in obj and a code in
 * arg1. Code -1 drops that chapter's row. Any other code refreshes the row's progress, or removes
 * the row once every page is downloaded. It relies on the adapter's listView having been set,
 * because refreshItem reads it.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;

import java.util.List;

final class ChaptersHandler extends Handler {
	
	final DownloadChaptersAdapter adapter;

    ChaptersHandler(DownloadChaptersAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(final Message msg) {
        int code = msg.arg1;
        AddedToDownloadTO item = (AddedToDownloadTO) msg.obj;
        // Rows are matched by chapter ID, not by object identity, and only the first match is
        // handled because of the break.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getChapterID().equals(item.getChapterID())) {
                // Code -1 removes the row whatever its progress is.
                if (code == -1) {
                    adapter.items.remove(i);
                    adapter.notifyDataSetChanged();
                    adapter.activity.chaptersInfoView();
                } else {
                    refreshItem(adapter, i);
                }
                break;
            }
        }
    }
    
    /**
     * The index must still be valid in adapter.items, because the loop in handleMessage found it
     * there just before this call.
     */
    private static void refreshItem(final DownloadChaptersAdapter adapter, final int index) {
        int firstVisiblePosition = adapter.listView.getFirstVisiblePosition();
        // This is one past the last visible child, so an index equal to it is off screen.
        int visibleEndPosition = firstVisiblePosition + adapter.listView.getChildCount();

        // Only a row shown on screen has a child view whose progress bar and text can be updated
        // in place.
        if (index - firstVisiblePosition >= 0 && index < visibleEndPosition) {
            View view = adapter.listView.getChildAt(index - firstVisiblePosition);
            // If the child is missing, the method returns before chaptersInfoView, so the summary
            // is not refreshed.
            if (view == null) {
                return;
            }
            AddedToDownloadTO item = adapter.items.get(index);
            List<String> itemContent = ChapterFileUtil.loadMangaContent(item.getResource(), item.getBookName(),
                    item.getChapterID(), item.getRootDir());
            DownloadChaptersAdapter.ViewHolder holder = (DownloadChaptersAdapter.ViewHolder) view.getTag();
            // The stored record supplies the downloaded count, so the in-memory item catches up
            // with what the DAO holds.
            AddedToDownloadTO storedChapter = adapter.chapterDao.getChapterById(item.getId());
            if (storedChapter != null) {
                item.setDownloadedNumber(storedChapter.getDownloadedNumber());
            }
            if (itemContent != null && itemContent.size() > 0) {
                // Integer division, so 7 of 20 pages gives 35. 19 of 20 gives 95, so only a fully
                // downloaded chapter reaches 100.
                holder.progressBar.setProgress((item.getDownloadedNumber() * 100) / itemContent.size());
                holder.percent.setText(item.getDownloadedNumber() + "/" + itemContent.size());
            } else {
                holder.progressBar.setProgress(0);
                holder.percent.setText("0/0");
            }

            // A progress of 100 means every saved page is downloaded, so the finished chapter
            // leaves the queue list.
            if (holder.progressBar.getProgress() == 100) {
                adapter.items.remove(index);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An off-screen row has no view to update, so the code only checks whether the chapter
            // has finished.
            AddedToDownloadTO item = adapter.items.get(index);
            List<String> mangaContent = ChapterFileUtil.loadMangaContent(item.getResource(), item.getBookName(),
                    item.getChapterID(), item.getRootDir());
            AddedToDownloadTO storedChapter = adapter.chapterDao.getChapterById(item.getId());
            if (storedChapter != null) {
                item.setDownloadedNumber(storedChapter.getDownloadedNumber());
            }
            // A missing page list, or a count that differs from it, keeps the row and skips
            // chaptersInfoView.
            if (mangaContent == null || item.getDownloadedNumber() != mangaContent.size()) {
                return;
            }
            adapter.items.remove(index);
            adapter.notifyDataSetChanged();
        }
        // Reached after an update shown on screen, or after an off-screen removal.
        adapter.activity.chaptersInfoView();
    }

}
