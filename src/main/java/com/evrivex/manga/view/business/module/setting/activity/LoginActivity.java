package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * Sign in, or sign up when opened with TAG=1.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
