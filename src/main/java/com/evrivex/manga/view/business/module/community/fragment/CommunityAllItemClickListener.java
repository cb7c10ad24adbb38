/*
 * Opens the detail screen for a topic tapped in the All list, handing it the topic object and its
 * index in the adapter's list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityAllItemClickListener implements
			AdapterView.OnItemClickListener {
	/**
	 * Fragment whose adapter holds the topics and which starts the detail screen.
	 */
	final CommunityALLFragment fragment;

	CommunityAllItemClickListener(
			CommunityALLFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so shift the position by one
		int pos = position - 1;
		// Positions are counted with the header included, so list position 3 reads adapter item 2;
		// position must be at least 1 for the index to be valid.
		CommunityJsonTO topic = this.fragment.adapter.getItems().get(pos);

		Intent intent = new Intent(this.fragment.getActivity(),
				CommunityDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("community", topic);
		bundle.putInt("position", pos);
		intent.putExtras(bundle);
		// Started from the fragment rather than its activity, so the fragment itself receives the
		// result under request code 1.
		fragment.startActivityForResult(intent, 1);

	}
}
