package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.widget.CheckBox;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * A queued book's chapters and their progress.
 */
public class DownLoadQueueDetialActivity extends BaseActivity {
    public boolean isEditMode;
    public int checkedCount;
    public CheckBox selectAllCheckBox;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }

    public void chaptersInfoView() {
    }
}
