/*
 * Runs a search when the user submits the host activity's search box from the keyboard, opening
 * SearchResultActivity with the typed keyword and the activity's searchType.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final BaseActivity activity;
	
	SearchEditorActionListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for pure IME actions, hence the check; either a send action or an Enter
		// key counts as a submit.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // Enter
			Bundle bundle = new Bundle();
			Intent intent = new Intent(activity, SearchResultActivity.class);
			String keyword = activity.searchEditText.getText().toString();
			bundle.putString(ExtraKeys.SEARCH_KEYWORD, keyword);

			// Returning false for an empty keyword leaves the event unconsumed and opens nothing.
			if (null == keyword || "".equals(keyword)) {
				return false;
			}
			bundle.putInt(ExtraKeys.SEARCH_TYPE, activity.searchType);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			
			return true;
		}
		
		return false;
	}
}
