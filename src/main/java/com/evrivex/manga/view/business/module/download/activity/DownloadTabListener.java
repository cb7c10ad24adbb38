package com.evrivex.manga.view.business.module.download.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.national.R;

/**
 * Shows the fragment for the checked tab in downloadContent. The checked id goes straight to
 * getFragmentByCheckedId.
 */
final class DownloadTabListener implements RadioGroup.OnCheckedChangeListener {
	final DownloadActivity activity;

	DownloadTabListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = activity.getFragmentByCheckedId(checkedId);
		activity.fragmentManager.beginTransaction()
				.replace(R.id.downloadContent, fragment).commit();
	}
}
