/*
 * Keeps the adapter's checked map and the activity's checkedCount in step with one row's check
 * box. It then sets the select-all box from that count.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
	final DownLoadedDetialActivity.ChapterAdapter adapter;

	private final int position;

	CheckBoxClickListener(DownLoadedDetialActivity.ChapterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox box = (CheckBox) v;
		if (box.isChecked()) {
			adapter.getCheckedMap().put(adapter.activity.chapterList.get(position).getId(), true);
			adapter.activity.checkedCount++;
		} else {
			adapter.getCheckedMap().put(adapter.activity.chapterList.get(position).getId(), false);
			adapter.activity.checkedCount--;
		}
		// Select-all is checked only when the count equals the list size. For example, with five
		// chapters, checking the fifth makes the count 5 and ticks it.
		if (adapter.activity.checkedCount == adapter.activity.chapterList.size()) {
			adapter.activity.selectAllBox.setChecked(true);
		} else {
			adapter.activity.selectAllBox.setChecked(false);
		}
	}
}
