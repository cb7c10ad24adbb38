package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * Reads a downloaded text chapter.
 */
public class CartoonTextActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
