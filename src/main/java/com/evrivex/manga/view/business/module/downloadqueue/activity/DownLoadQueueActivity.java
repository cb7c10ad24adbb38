package com.evrivex.manga.view.business.module.downloadqueue.activity;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * The books waiting in the download queue.
 */
public class DownLoadQueueActivity extends BaseActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }
}
