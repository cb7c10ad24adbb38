/*
 * Opens the community screen filtered to the tapped group, found by plain position in the
 * fragment's groups list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;

final class CommunityGroupItemClickListener implements
			AdapterView.OnItemClickListener {
	final CommunityGroupFragment fragment;
	
	CommunityGroupItemClickListener(
			CommunityGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header offset here: position indexes groups directly, so a tap on row 0 reads
		// groups.get(0).
		String groupTitle = this.fragment.groups.get(position).getTitle();
		Intent intent = new Intent(this.fragment.getActivity(), CommunityActivity.class);
		intent.putExtra("communityGroupBy", "group");
		// The display title is passed through getHttpGroupByTitle, and that value, not the raw
		// title, is sent as groupTitle.
		intent.putExtra("groupTitle", this.fragment.getHttpGroupByTitle(groupTitle));
		fragment.startActivity(intent);
	}
}
