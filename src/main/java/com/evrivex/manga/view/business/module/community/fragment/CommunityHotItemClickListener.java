/*
 * Opens the detail screen for a topic tapped in the hot list, passing the topic and its adapter
 * index.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityHotItemClickListener implements
		AdapterView.OnItemClickListener {
	final CommunityHOTFragment fragment;

	CommunityHotItemClickListener(
			CommunityHOTFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so shift the position by one
		int pos = position - 1;
		// Tapped list position 4 maps to adapter item 3; position must be at least 1 for the index
		// to be valid.
		CommunityJsonTO topic = this.fragment.adapter.getItems().get(pos);

		Intent intent = new Intent(this.fragment.getActivity(),
				CommunityDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("community", topic);
		// The stored index is the adapter index, not the list row.
		bundle.putInt("position", pos);
		intent.putExtras(bundle);
		// Calling the fragment's own startActivityForResult sends the result, with request code 1,
		// to the fragment.
		fragment.startActivityForResult(intent, 1);
	}
}
