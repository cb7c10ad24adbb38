package com.evrivex.manga.view.business.module.userhome.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * A user's home: their topics, topic replies, comments and comment replies.
 */
public class UserHomeActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
