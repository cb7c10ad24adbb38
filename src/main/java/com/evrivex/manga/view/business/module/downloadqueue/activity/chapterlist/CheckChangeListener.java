/*
 * Handles a click on a row's deletion checkbox. It stores the checkbox's new state in the
 * adapter's shared map, keyed by the chapter record id, and raises or lowers the activity's
 * checked count. Select-all is ticked only when that count equals the number of rows. For example,
 * with 3 rows and 3 checked it is ticked, and after one is unchecked it is cleared.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener {

	/**
	 * The position is captured when the row is bound, so it is valid only until the list changes
	 * and getView runs again.
	 */
	private final int position;
	final DownloadChaptersAdapter adapter;

	CheckChangeListener(DownloadChaptersAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		// This is a click listener, so isChecked() already reflects the new state.
		// 把点击的checkbox设置为当前每个条目的状态(选中/取消)
		if (cb.isChecked()) {
			DownloadChaptersAdapter.getCheckedStates().put(adapter.items.get(position).getId(), true);
			adapter.activity.checkedCount++;
		} else {
			DownloadChaptersAdapter.getCheckedStates().put(adapter.items.get(position).getId(), false);
			adapter.activity.checkedCount--;
		}
		if (adapter.activity.checkedCount == adapter.items.size()) {
			adapter.activity.selectAllCheckBox.setChecked(true);
		} else {
			adapter.activity.selectAllCheckBox.setChecked(false);
		}
	}

}
