/*
 * Shows the disclaimer page, a local HTML asset, in a WebView under a titled action bar. onCreate
 * runs initParams, which finds the view in the webview_normal layout and loads the page, and then
 * prepareActionBar.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.AssetReader;

/***
 * Disclaimer页面
 *
 */
public class DisclaimerActivity extends BaseActivity {

	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	private void initParams() {
		webView = (WebView) findViewById(R.id.webviewContent);
		readHtmlFormAssets();
	}

	/** 初始化ActionBar布局 */
	private void prepareActionBar() {
		String title = getResources().getString(R.string.disclaimer);
		// The same three flags are passed by the post and version pages.
		setupActionBarRightIcon(true, false, false);
		setActionTitle(title);
	}

	/**
	 * 读取本地的html文件
	 */
	private void readHtmlFormAssets() {
		// Applies when the page declares no charset of its own, so non-ASCII text in the asset is
		// decoded as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Fully transparent, so the layout background shows through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The asset name is turned into a loadable URL by AssetReader.getHtmlUrl.
		webView.loadUrl(AssetReader.getHtmlUrl(this, "aboutus_diclaimer"));
	}

	@Override
	protected int setContentLayout() {
		return R.layout.webview_normal;
	}
}
