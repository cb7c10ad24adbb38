/*
 * Shows the version statement as plain text. AssetReader reads the asset aboutus_version_declare
 * and the text is set into a TextView from the textview_normal layout. The action bar is titled
 * with the version_declare string.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.AssetReader;

/**
 * 版本说明Activity
 *
 */
public class VesionDeclare extends BaseActivity {
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
    }

    private void initParams() {
        textView = (TextView) findViewById(R.id.tv_show);
        // The text is set once during onCreate and not refreshed later.
        textView.setText(AssetReader.readText(this, "aboutus_version_declare"));
    }


    /** 初始化ActionBar布局 */
    private void prepareActionBar() {
		String title = getResources().getString(R.string.version_declare);
		setupActionBarRightIcon(true, false, false);
		setActionTitle(title);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.textview_normal;
    }
}
