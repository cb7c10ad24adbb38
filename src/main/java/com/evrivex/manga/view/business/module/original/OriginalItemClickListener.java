/*
 * Opens the detail screen for a tapped row of the original list, passing the row's id and type as
 * extras.
 */
package com.evrivex.manga.view.business.module.original;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class OriginalItemClickListener implements PLA_AdapterView.OnItemClickListener {
	final OriginalActivity activity;
	
	OriginalItemClickListener(final OriginalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int position) {
		// Position counts list rows including those above the data, so it is shifted back by two:
		// position 2 opens data index 0.
		JsonTO jto = this.activity.listAdapter.getData().get(position - 2);
		Bundle bundle = new Bundle();
		bundle.putLong(ExtraKeys.KEY_ID, jto.getId());
		bundle.putString(ExtraKeys.KEY_TYPE, jto.getType());
		Intent intent = new Intent(this.activity, DetailActivity.class);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
	
}
