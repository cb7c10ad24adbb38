/*
 * Ends the hot list's pull-to-refresh animation a second after a successful refresh result,
 * whether it brought items or not.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class CommunityHotRefreshStopTask implements Runnable {
	
	final CommunityHotRefreshCallback parent;
	
	CommunityHotRefreshStopTask(
			CommunityHotRefreshCallback parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		// Skips the call if the list view field is null at that time.
		if (this.parent.fragment.listView != null) {
			this.parent.fragment.listView.onRefreshComplete();
		}
	}
}
