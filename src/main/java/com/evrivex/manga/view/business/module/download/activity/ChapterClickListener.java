/*
 * Opens the reader for a tapped downloaded chapter. It records that a downloaded chapter was
 * opened, picks the text or picture reader by the activity's type, and fills a Bundle with the
 * chapter's title, ID and number plus the book ID and type. It then starts the reader for a
 * result.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;

final class ChapterClickListener implements AdapterView.OnItemClickListener {
	final DownLoadedDetialActivity activity;

	ChapterClickListener(DownLoadedDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PreferenceUtil.put(activity, PreferenceKeys.DOWNLOADED_CHAPTER_OPENED, true);
		
		AddedToDownloadTO to = activity.chapterList.get(position);
		Intent intent = null;
		// Any type other than the text type, including null, opens the picture reader.
		if(ExtraKeys.TEXT_TYPE.equals(activity.type)){
			intent = new Intent(activity, CartoonTextActivity.class);
		}else{
			intent = new Intent(activity, CartoonPictureActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString(ExtraKeys.CHAPTER_TITLE, to.getTitle());//章节的title
		bundle.putString(ExtraKeys.BOOK_ID, activity.bookId);
		bundle.putString(ExtraKeys.TYPE, activity.type);
		// Chapter IDs are held as strings but passed as a long, so a non-numeric ID throws here,
		// after the preference above has already been written.
		bundle.putLong(ExtraKeys.CHAPTER_ID, Long.parseLong(to.getChapterID()));//章节的ID
		bundle.putString(ExtraKeys.CHAPTER_NUMBER, to.getChapterNumber());//章节的number
		activity.convertDownLoadTOJson(to, bundle);
		intent.putExtras(bundle);
		// Request code 1 sends the reader's result back to the activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
