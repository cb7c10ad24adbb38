/*
 * Displays the page for posting works from a local HTML asset in a transparent WebView, with the
 * action bar titled postYourWorks. Layout, setup order and loading match the disclaimer screen;
 * only the asset name and title differ.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.AssetReader;

/***
 * 上传漫画作品
 *
 */
public class PostActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
    }


    /**
     * Loading starts as soon as the view is found, before the action bar is set up.
     */
    private void initParams() {
        webView = (WebView) findViewById(R.id.webviewContent);
        readHtmlFormAssets();
    }

    /** 初始化ActionBar布局 */
    private void prepareActionBar() {
		String title = getResources().getString(R.string.postYourWorks);
		setupActionBarRightIcon(true, false, false);
		setActionTitle(title);
    }

    /**
     * 读取本地的html文件
     */
    private void readHtmlFormAssets() {
        // UTF-8 is used only when the HTML gives no charset of its own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A transparent colour lets the layout background show.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // aboutus_post names the asset, which AssetReader.getHtmlUrl resolves to a URL.
        webView.loadUrl(AssetReader.getHtmlUrl(this, "aboutus_post"));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.webview_normal;
    }

}
