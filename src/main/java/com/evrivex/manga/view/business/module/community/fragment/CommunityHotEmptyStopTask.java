/*
 * Ends the hot list's pull-to-refresh animation, run one second after an empty page arrives.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class CommunityHotEmptyStopTask implements Runnable {
	
	final CommunityHotPageLoadCallback parent;
	
	CommunityHotEmptyStopTask(CommunityHotPageLoadCallback parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		// Skips the call if the fragment's list view field is null by the time the task runs.
		if (this.parent.fragment.listView != null) {
			this.parent.fragment.listView.onRefreshComplete();
		}
	}
}
