/*
 * Toggles one chapter's download from its row button, using the button's tag (a drawable id) as
 * the current state. On pause it cancels the download through DownloadManager and stores status
 * "2". On restart it sets the item's status to "0" in memory. With a saved page list it starts the
 * download and stores status "1". Without one, it refetches the page list through
 * ChapterDownloadHandler, but only when temp files are found. In that case it first deletes the
 * previous failed-chapter record.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist;

import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.download.DownloadManager;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;

import java.util.List;

final class ToggleClickListener implements View.OnClickListener {

    /**
     * Null when built by startWaiting, so onClick must not run on such an instance.
     */
    private final DownloadChaptersAdapter.ViewHolder viewHolder;
    private final AddedToDownloadTO item;
    final DownloadChaptersAdapter adapter;

    ToggleClickListener(final DownloadChaptersAdapter adapter, DownloadChaptersAdapter.ViewHolder viewHolder,
            AddedToDownloadTO item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tag is a boxed Integer, so equals compares it with the drawable id by value. A tag
        // set to neither id makes the click do nothing.
        if (viewHolder.button.getTag().equals(R.drawable.pause)) {
            viewHolder.button.setImageResource(R.drawable.restart);
            viewHolder.button.setTag(R.drawable.restart);
            DownloadManager.getInstance().cancelDownload(item);
            adapter.chapterDao.updateStatus(item.getId(), "2");
        } else if (viewHolder.button.getTag().equals(R.drawable.restart)) {
            viewHolder.button.setImageResource(R.drawable.pause);
            viewHolder.button.setTag(R.drawable.pause);
            // Set only on the item in memory. The stored status changes only if the download
            // starts or the page list is fetched.
            item.setStatus("0");
            String path = PathHelper.getDownloadPath(item.getRootDir());
            List<String> mangaContent = ChapterFileUtil.loadMangaContent(item.getResource(), item.getBookName(),
                    item.getChapterID(), item.getRootDir());
            if (mangaContent == null) {
                // When no temp files are found, nothing is fetched, and only the button and the
                // in-memory status change.
                if (ChapterFileUtil.findTempFiles(item.getResource(), item.getBookName(),
                        item.getChapterID(), path) != null) {
                    LiteHttpClient liteHttpClient = LiteHttpClient.getInstance(adapter.context);
                    HttpAsyncExcutor httpAsyncExcutor = new HttpAsyncExcutor();
                    String failedChapterId = item.getChapterID() + "_failed";
                    // The old failed record is deleted before the retry, so a new failure is saved
                    // afresh and a stale one is not left behind.
                    ChapterFileUtil.deleteChapterFile(item.getResource(), item.getBookName(), failedChapterId, path);

                    Request request = new Request(item.getDownloadUrl());
                    httpAsyncExcutor.execute(liteHttpClient, request, new ChapterDownloadHandler(this, item, path,
                            failedChapterId));
                }
            } else {
                item.setTotalNumber(mangaContent.size());
                item.setMangaContent(mangaContent);
                DownloadManager.getInstance().startDownload(adapter.activity, adapter.chapterDao, item);
                adapter.chapterDao.updateStatus(item.getId(), "1");
            }
        }
    }
}
