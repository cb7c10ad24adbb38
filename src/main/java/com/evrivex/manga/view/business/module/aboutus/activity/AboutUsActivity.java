/*
 * Builds the about screen: a list of information pages, the app version and a row of contact
 * links. onCreate runs initParams after the base setup, then configures the action bar. The rows
 * listed depend on getIsNeedOpenManga: two when it is false, four when true.
 * AboutUsItemClickListener maps list positions with the same test, so the two must change
 * together. Taps on contact links go to AboutUsContactClickListener, and the back key returns
 * home.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.custom.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {

	private TextView versionView;
	private TextView facebookView;
	private TextView twitterView;
	private TextView googleView;
	private TextView websiteView;
	private LinearLayout contactLayout;
	private CustomListView listView;
	/**
	 * One map per row, holding only the item_name key that the SimpleAdapter binds to
	 * about_us_list_item_name.
	 */
	private List<HashMap<String, Object>> menuItems;
	/**
	 * Resource ids of the row titles in display order; an id's index is the position the item
	 * click listener switches on.
	 */
	private int[] menuTitles;
	/**
	 * Set by AboutUsItemClickListener before each startActivity.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_about_us;
	}

	private void initParams() {
		contactLayout = (LinearLayout) findViewById(R.id.contactusLL);
		versionView = (TextView) findViewById(R.id.app_version);
		// The full title set; indexes 2 and 3 are the only rows kept when the manga part is
		// closed.
		int contentTitles[] = {R.string.announcement, R.string.version_declare, R.string.post_works, R.string.disclaimer};

		listView = (CustomListView) findViewById(R.id.about_list);
		facebookView = (TextView) findViewById(R.id.contact_facebook);
		twitterView = (TextView) findViewById(R.id.contact_twitter);
		googleView = (TextView) findViewById(R.id.contact_google);
		websiteView = (TextView) findViewById(R.id.contact_evrivex);

		// 不开放漫画时隐藏联系方式
		if (!getIsNeedOpenManga()) {
			// INVISIBLE keeps the contact area's space in the layout, unlike GONE.
			contactLayout.setVisibility(View.INVISIBLE);
			// This order must match the two-row cases in AboutUsItemClickListener: position 0
			// opens post works, position 1 the disclaimer.
			menuTitles = new int[] {contentTitles[2], contentTitles[3]};
		} else {
			contactLayout.setVisibility(View.VISIBLE);
			// Four rows at positions 0 to 3, each matched by one case in the click listener.
			menuTitles = new int[] {contentTitles[0], contentTitles[1], contentTitles[2], contentTitles[3]};
		}

		// A failure reading the version only leaves the text unset; setup continues.
		try {
			String versionName = BaseApplication.getVersionName();
			versionView.setText("V" + versionName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// One listener serves all four views and tells them apart by view id.
		facebookView.setOnClickListener(contactClickListener);
		twitterView.setOnClickListener(contactClickListener);
		googleView.setOnClickListener(contactClickListener);
		websiteView.setOnClickListener(contactClickListener);

		menuItems = new ArrayList<HashMap<String, Object>>();
		// Rows keep the order of menuTitles, so list positions equal menuTitles indexes.
		for (int i = 0; i < menuTitles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", getResources().getString(menuTitles[i]));
			menuItems.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				menuItems,
				R.layout.activity_about_us_list_item,
				new String[] {"item_name"},
				new int[] {R.id.about_us_list_item_name});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AboutUsItemClickListener(this));

	}

	/** 初始化ActionBar布局 */
	private void prepareActionBar() {
		String title = getResources().getString(R.string.aboutUsTitle);
		setupActionBarRightIcon(false, false, true, false);
		setActionTitle(title);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMangaTubeAboutUs);
	}

	/**
	 * A field initializer runs when the object is constructed, before onCreate, so the listener
	 * exists when initParams attaches it.
	 */
	private View.OnClickListener contactClickListener = new AboutUsContactClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back on key-down goes home and consumes the event; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
