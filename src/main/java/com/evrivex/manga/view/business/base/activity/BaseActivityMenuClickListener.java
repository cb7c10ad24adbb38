/*
 * Routes clicks from the host BaseActivity's toolbar and drawer menu by view id. A few ids toggle
 * the drawer or finish the activity, and most close the drawer and start another screen. It relies
 * on state owned by the activity: isDrawerOpen, kept by the drawer listener, and the search box
 * text and searchType used for searches. Ids not listed fall to the default branch and do nothing.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.activity.dialog.RateDialog;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.aboutus.activity.AboutUsActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.PostActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueActivity;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.recent.activity.RecentActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

final class BaseActivityMenuClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	BaseActivityMenuClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showBack:
			activity.finish();
			break;

		case R.id.popUpMenu:
			// The toggle goes by the flag set in the drawer listener's opened and closed callbacks
			// rather than asking the layout, so the two must stay in step.
			if (activity.isDrawerOpen) {
				activity.drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				activity.drawerLayout.openDrawer(GravityCompat.START);
			}
			break;

		case R.id.showSearch:
			activity.startActivity(new Intent(activity, SearchActivity.class));
			break;

		case R.id.showSearchResult:
			Intent resultIntent = new Intent(activity, SearchResultActivity.class);
			Bundle bundle = new Bundle();
			String keyword = activity.searchEditText.getText().toString();
			bundle.putString(ExtraKeys.SEARCH_KEYWORD, keyword);
			bundle.putInt(ExtraKeys.SEARCH_TYPE, activity.searchType);
			resultIntent.putExtras(bundle);
	        // An empty search box returns from onClick here, so no result screen opens and the
	        // bundle built above is discarded.
	        if (null == keyword || "".equals(keyword)) {
	        	return;
	        }
	        activity.startActivity(resultIntent);
			break;
		
		// Both login-prompt views lead to the same LoginActivity with no extras; the sign-up view
		// below differs only by passing TAG set to 1.
		case R.id.popUpMenuNoLoginGo:
		case R.id.popUpMenuNoLoginImg:
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, LoginActivity.class));
			break;
			
		case R.id.popUpMenuNoLoginSign:
			activity.closeDrawer();
			Intent signUpIntent = new Intent(activity, LoginActivity.class);
			signUpIntent.putExtra("TAG", 1);
			activity.startActivity(signUpIntent);
			break;
			
		case R.id.popUpMenuYesLoginImg:
		case R.id.popUpMenuYesLoginSetting:
			// The user home screen opens only when getIsNeedOpenManga returns true; otherwise the
			// click is ignored and the drawer stays open. It reads the email from the stored user
			// info and marks the page as the user's own.
			if(activity.getIsNeedOpenManga()){
				activity.closeDrawer();
				UserInfoEntity userInfoVo = UserInfoUtil.getUserInfo(activity.getActivity());
				Intent intent = new Intent(activity, UserHomeActivity.class);
				intent.putExtra("email", userInfoVo.getEmail());
				intent.putExtra("isSelf", true);
				activity.startActivity(intent);
			}
			break;
			
		case R.id.popUpMenuGeneralHome:
			activity.closeDrawer();
			Intent homeIntent = new Intent(activity, MainActivity.class);
			// CLEAR_TOP reuses a MainActivity already in the task and finishes every activity
			// above it, so going home does not stack another copy. The home flag is set before the
			// start, so it is already stored by the time MainActivity comes forward.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AppFlags.setHomeFlag(activity, true);
			activity.startActivity(homeIntent);
			break;
			
		case R.id.popUpMenuGeneralManga:
			activity.closeDrawer();
			Intent mangaIntent = new Intent(activity, MangaActivity.class);
			mangaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mangaIntent);
			break;
			
		case R.id.popUpMenuGeneralOriginal:
			activity.closeDrawer();
			Intent originalIntent = new Intent(activity, OriginalActivity.class);
			originalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(originalIntent);
			break;
			
		case R.id.popUpMenuGeneralCommunity:
			activity.closeDrawer();
			Intent communityIntent = new Intent(activity, CommunityActivity.class);
			communityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Follows the same CLEAR_TOP pattern as the other top-level screens, plus a
			// communityGroupBy extra of community for the receiving screen.
			communityIntent.putExtra("communityGroupBy", "community");
			activity.startActivity(communityIntent);
			break;
			
		case R.id.popUpMenuMyCollectionFavorites:
			// Closing the drawer before each start means the drawer is shut when the user comes
			// back to this activity.
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, FavoritesActivity.class));
			break;
			
		case R.id.popUpMenuMyCollectionDownload:
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, DownloadActivity.class));
			break;
			
		case R.id.popUpMenuMyCollectionRecents:
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, RecentActivity.class));
			break;
			
		case R.id.popUpMangaTubeMangaSetting:
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
			
		case R.id.popUpMangaTubeDownloadQueue:
			activity.closeDrawer();
			activity.startActivity(new Intent(activity, DownLoadQueueActivity.class));
			break;
			
		case R.id.popUpMangaTubeRateReview:
			activity.closeDrawer();
			new RateDialog(activity).show();
			break;
			
		case R.id.popUpMangaTubeShare:
			activity.closeDrawer();
			// Builds a link share of the app from string resources for title, description, url and
			// icon, then shows it in the normal share panel with the share_app title.
			ShareContent shareContent = new ShareContent();
			shareContent.setPanelMode(ShareContent.SharePanelMode.Normal);
			shareContent.setContentMode(ShareContent.ShareContentMode.link);
			shareContent.setTitle(activity.getString(R.string.share_app_content_title));
			shareContent.setDescription(activity.getString(R.string.share_app_content_description));
			shareContent.setUrl(activity.getString(R.string.share_app_content_url));
			shareContent.setImageUrl(activity.getString(R.string.share_app_imageurl_icon));
			new CustomSharePanel(activity, activity, shareContent, R.string.share_app, null).show();
			break;
			
		case R.id.popUpMangaTubeAboutUs:
			activity.closeDrawer();
			
			activity.startActivity(new Intent(activity, AboutUsActivity.class));
			break;
			
		// The email button, like the back and search buttons, acts without closing the drawer,
		// unlike the menu entries.
		case R.id.showEmail:
			activity.startActivity(new Intent(activity, PostActivity.class));
			break;

		default:
			break;
		}
	}
	
}
