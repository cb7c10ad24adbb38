/*
 * Runnable that passes the activity's bookInfo, read when it runs, to the activity's
 * updateBookInfo.
 */
package com.evrivex.manga.view.business.module.download.activity;

final class BookInfoRefresher implements Runnable {
	final DownLoadedDetialActivity activity;

	BookInfoRefresher(DownLoadedDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateBookInfo(activity.bookInfo);
	}
}
