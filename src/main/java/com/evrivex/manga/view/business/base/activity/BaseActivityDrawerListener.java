/*
 * Keeps the host BaseActivity's navigation drawer in step with the user's state. While the drawer
 * settles, it rebuilds the header from the stored user info. On open and close, it records the
 * drawer state in isDrawerOpen, which the menu click listener reads to decide whether the menu
 * button opens or closes the drawer.
 */
package com.evrivex.manga.view.business.base.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNotifier;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

final class BaseActivityDrawerListener implements DrawerLayout.DrawerListener {
	
	final BaseActivity activity;
	
	BaseActivityDrawerListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerStateChanged(int state) {
		if (state == DrawerLayout.STATE_SETTLING) {
			// Refresh the drawer header with the current login state
			UserInfoEntity userInfo = UserInfoUtil.getUserInfo(this.activity.getActivity());
			// Both header views are hidden first, so exactly one of them ends up visible whatever
			// state the previous refresh left.
			activity.loggedInView.setVisibility(View.GONE);
			activity.loggedOutView.setVisibility(View.GONE);
			if (null == userInfo) {
				activity.loggedOutView.setVisibility(View.VISIBLE);
			} else {
				activity.loggedInView.setVisibility(View.VISIBLE);
				activity.userNameText.setText(userInfo.getUserName());
				activity.emailText.setText(userInfo.getEmail());
				UserInfoUtil.displayAvatar(activity.getActivity(), userInfo.getImageUrl(), activity.avatarImage);
			}
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {}

	@Override
	public void onDrawerOpened(View drawerView) {
		activity.isDrawerOpen = true;
		FavoritesNotifier.getInstance().refreshNotice(activity.getActivity());
		activity.setPopUpMenuMyCollectionFavoritesNotice();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.isDrawerOpen = false;
	}
}
