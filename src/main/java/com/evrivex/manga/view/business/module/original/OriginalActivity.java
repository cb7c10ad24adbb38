/*
 * Shows the original-fiction screen, a scrolling list topped by a paged banner header, filled from
 * two network requests. onCreate builds the views, sets up the action bar and drawer, wires the
 * list, then fetches. initParams must run first, because it creates the header layout and the
 * offline prompt that later steps touch. Both responses arrive through notifyDataSetChanged, which
 * counts them and reveals the list, fills the header and sets the adapter data only once two have
 * come in. A failed request or no connectivity shows the retry prompt instead; its button goes to
 * OriginalRetryClickListener, and taps on list items go to OriginalItemClickListener.
 */
package com.evrivex.manga.view.business.module.original;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.AppFlags;
import com.evrivex.manga.view.business.utils.AssetReader;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.pla.adapter.PlaListAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.banner.model.OriginalItem;
import com.evrivex.manga.view.dataanalyse.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent original screen
 * 
 */
public class OriginalActivity extends BaseActivity implements XListView.OnListLoadListener {

	/**
	 * Package-private so OriginalItemClickListener can read the loaded rows from it.
	 */
	PlaListAdapter listAdapter = null;

	/**
	 * Package-private, like networkPromptView, so OriginalRetryClickListener can change their
	 * visibility.
	 */
	XListView listView;
	LinearLayout networkPromptView;
	private Button refreshButton;
	private ViewPageRelativeLayout viewPageLayout;
	/**
	 * Banner entries, replaced by populateData when task 1 answers and then handed to the header.
	 */
	private List<OriginalItem> items;
	private LayoutInflater inflater;
	private PLA_AdapterView.OnItemClickListener itemClickListener;

	public OriginalActivity() {
		// Created in the constructor, before onCreate runs, and attached to the list in initPLA.
		itemClickListener = new OriginalItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initial param.
		initParams();
		// prepare title bar.
		prepareActionBar();
		// init PullListView
		initPLA();
		// retrive data
		retrieveData();

		// add tracker
		setSearchResultIndex(2);
		AnalyticsTracker.track(this, "page", "original", 1, "read");
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_original;
	}

	/**
	 * Two requests, tagged "1" for view-page items and "2" for list data; notifyDataSetChanged
	 * waits for both. Offline, or with AppFlags.offlineMode set, only the retry prompt shows.
	 */
	private void retrieveData() {
		// check if network is ok
		if (NetworkChecker.isNetworkAvailable(this) && !AppFlags.offlineMode) {

			// The banner URL ends with the app language, so each language is fetched separately.
			String language = AssetReader.getLanguage(this);
			RetrieveDataService bannerService = new RetrieveDataService(this);
			String bannerUrl = "http://b.readerhost.example/mangaapi/android/common/bigeye/original/android/" + language;
			bannerService.loadData(bannerUrl, "1");

			RetrieveDataService listService = new RetrieveDataService(this);
			String listUrl = "http://b.readerhost.example/mangaapi/android/original/allOriginal";
			listService.loadData(listUrl, "2");
		} else {
			// Offline branch: no request is made, and the retry button is the only way forward.
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	private void initParams() {
		viewPageLayout = new ViewPageRelativeLayout(this, true);
		inflater = LayoutInflater.from(this);
		items = new ArrayList<OriginalItem>();
		networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		// The retry button lives inside the prompt view, so the prompt must be found first.
		refreshButton.setOnClickListener(new OriginalRetryClickListener(this));

	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.originalFiction);
		setupActionBarRightIcon(false, true, true, true);
		// setup actionbar title
		setActionTitle(title);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuGeneralOriginal);
	}

	private void initViewPageLayout() {
		// Inflated against viewPageLayout for its layout params but not attached, then added
		// explicitly. This runs only after both responses arrive, so items already holds the
		// banner data.
		View v = inflater.inflate(R.layout.view_page_content, viewPageLayout, false);
		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewPageLayout.setLayoutParams(lp);
		viewPageLayout.addView(v);
		viewPageLayout.setupContent(v, items);
		viewPageLayout.setWindowManager(getWindowManager());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The header layout is released along with the activity.
		viewPageLayout.release();
	}

	private void initPLA() {
		listView = (XListView) findViewById(R.id.originalPlaList);
		listView.addHeaderView(viewPageLayout);
		// Pull-to-load is turned off, which matches the empty onRefresh and onLoadMore below.
		listView.setPullLoadEnable(false);
		listView.initView();
		listView.setListLoadListener(this);
		listView.setOnItemClickListener(itemClickListener);
		listAdapter = new PlaListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setPadding(0, 0, 0, 0);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void notifyDataSetChanged(JsonTO jsonTO, int taskIndex) {
		// Every response is counted whichever task it belongs to, so with two requests the count
		// reaches 2 only once both are in, in either order. For example, the list (task 2) arrives
		// first, is stored under "2" and the count becomes 1; the banner (task 1) then arrives,
		// the count becomes 2 and the screen is built.
		requestCount++;
		if (taskIndex == 1) {
			// Banner data is converted at once; any other task is kept raw in responses, keyed by
			// its index as a string.
			items = populateData(jsonTO);
		} else {
			responses.put(taskIndex + "", jsonTO);
		}
		if (requestCount == 2) {
			networkPromptView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			initViewPageLayout();
			viewPageLayout.setItems(items);
			listAdapter.setData(responses.get("2"));
		}
	}

	/**
	 * Maps each child of the banner response to an OriginalItem with its image URL, title and
	 * views; a null response yields an empty list, not null.
	 */
	private List<OriginalItem> populateData(JsonTO jsonTO) {
		List<OriginalItem> items = new ArrayList<OriginalItem>();

		if (jsonTO != null) {
			for (JsonTO child : jsonTO.getChild()) {
				OriginalItem item = new OriginalItem();
				item.setImageUrl(child.getImageUrl());
				item.setTitle(child.getTitle());
				item.setViews(child.getViews());
				items.add(item);
			}
			return items;
		} else {
			return items;
		}
	}

	@Override
	public void onRequestFailed(String message) {
		// Any failure hides both the list and the loading view, leaving only the retry prompt.
		networkPromptView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// On key down, back goes home instead of taking the usual back step and reports the event
		// as handled; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
