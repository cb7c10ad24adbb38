/*
 * When the offline prompt's button is tapped, puts the original screen back into its loading state
 * and asks the inherited refresh to reload it.
 */
package com.evrivex.manga.view.business.module.original;

import android.view.View;

final class OriginalRetryClickListener implements View.OnClickListener {
	final OriginalActivity activity;
	
	OriginalRetryClickListener(final OriginalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.networkPromptView.setVisibility(View.GONE);
		this.activity.listView.setVisibility(View.GONE);
		this.activity.loadingView.setVisibility(View.VISIBLE);
		this.activity.refresh(this.activity, OriginalActivity.class);
	}
}
