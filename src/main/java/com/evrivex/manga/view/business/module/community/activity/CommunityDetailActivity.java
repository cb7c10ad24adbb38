package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * A topic with its comments.
 */
public class CommunityDetailActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
