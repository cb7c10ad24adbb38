/*
 * Ends the hot list's pull-to-refresh animation, posted to run one second after a non-empty page
 * is applied.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class CommunityHotPageStopTask implements Runnable {
	
	final CommunityHotPageLoadCallback parent;
	
	CommunityHotPageStopTask(CommunityHotPageLoadCallback parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		// Does nothing if the list view field is null when the task runs.
		if (this.parent.fragment.listView != null) {
			this.parent.fragment.listView.onRefreshComplete();
		}
	}
}
