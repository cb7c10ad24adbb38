/*
 * Handles the response to a chapter's page-list request. On success it stores the page URLs on the
 * item, saves them under the download path, passes the item to the DownloadManager singleton,
 * records status "1" and redraws the list. On failure it saves the item under the given
 * failed-chapter id instead. The adapter, activity and DAO are reached through the
 * ToggleClickListener's adapter field, so that listener needs only its adapter set, not a view
 * holder.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.download.DownloadManager;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;

import java.util.List;

/**
 * Callbacks for the chapter page-list request: onSuccess(Object) runs on success and
 * onFailure(HttpException) on failure.
 */
final class ChapterDownloadHandler extends HttpModelHandler<JsonTO> {
	
	/**
	 * Kept only as a route to the adapter and its activity and DAO; its view holder is never read
	 * here.
	 */
	final ToggleClickListener toggleListener;
	private final String failedChapterId;
	private final String path;
	private final AddedToDownloadTO item;

	ChapterDownloadHandler(ToggleClickListener toggleListener, AddedToDownloadTO item, String path, String failedChapterId) {
		super();
        this.toggleListener = toggleListener;
        this.item = item;
        this.path = path;
        this.failedChapterId = failedChapterId;
	}

	@Override
	protected void onSuccess(Object data) {
		JsonTO jsonTO = (JsonTO) data;
        List<String> mangaContent = jsonTO.getMangaContent();
        item.setMangaContent(mangaContent);
        // The total is the number of page URLs, so a later "downloaded / total" count measures
        // pages.
        item.setTotalNumber(mangaContent.size());
        ChapterFileUtil.saveMangaContent(item.getResource(), item.getBookName(), item.getChapterID(),
                jsonTO.getMangaContent(), path);

        // The page list is set on the item before this call, so the download starts with the full
        // list already in place.
        DownloadManager.getInstance().startDownload(toggleListener.adapter.activity, toggleListener.adapter.chapterDao, item);
        toggleListener.adapter.chapterDao.updateStatus(item.getId(), "1");
        toggleListener.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(HttpException e) {
		// The item is saved under the "_failed" id rather than the chapter id, so the failure does
		// not overwrite a saved page list.
		ChapterFileUtil.saveFailedChapter(item.getResource(), item.getBookName(), failedChapterId, item, path);
	}

}
