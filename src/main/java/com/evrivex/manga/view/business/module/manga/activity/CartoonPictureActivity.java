package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * Reads a downloaded chapter's pages.
 */
public class CartoonPictureActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
