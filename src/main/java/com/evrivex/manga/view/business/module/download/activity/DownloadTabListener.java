package com.evrivex.manga.view.business.module.download.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.national.R;

/**
 * Shows the fragment for the checked tab in downloadContent. The checked id goes straight to
 * getInstanceByIndex.
 */
final class DownloadTabListener implements RadioGroup.OnCheckedChangeListener {
	final DownloadActivity activity;

	DownloadTabListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = activity.getInstanceByIndex(checkedId);
		activity.fragmentManager.beginTransaction()
				.replace(R.id.downloadContent, fragment).commit();
	}
}
