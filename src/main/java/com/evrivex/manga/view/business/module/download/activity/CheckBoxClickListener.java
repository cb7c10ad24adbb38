package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps the checked map and checked count in step with one row's checkbox, keyed by that chapter's
 * database id.
 */
final class CheckBoxClickListener implements View.OnClickListener {
	final DownLoadedDetialActivity.ChapterAdapter holder;

	private final int position;

	CheckBoxClickListener(DownLoadedDetialActivity.ChapterAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox box = (CheckBox) v;
		if (box.isChecked()) {
			holder.getCheckedMap().put(holder.this$0.chapterList.get(position).getId(), true);
			holder.this$0.checkedCount++;
		} else {
			holder.getCheckedMap().put(holder.this$0.chapterList.get(position).getId(), false);
			holder.this$0.checkedCount--;
		}
		// The select-all box shows checked only when the count equals the number of chapters.
		if (holder.this$0.checkedCount == holder.this$0.chapterList.size()) {
			holder.this$0.selectAllBox.setChecked(true);
		} else {
			holder.this$0.selectAllBox.setChecked(false);
		}
	}
}
