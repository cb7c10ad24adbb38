package com.evrivex.manga.view.business.module.download.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A downloaded book's chapters.
 */
public class DownLoadedDetialActivity extends BaseActivity {
    List<AddedToDownloadTO> chapterList = new ArrayList<AddedToDownloadTO>();
    String type;
    String bookId;
    DownloadBookTo bookInfo;
    int checkedCount;
    CheckBox selectAllBox;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_plain;
    }

    void updateBookInfo(DownloadBookTo book) {
    }

    void convertDownLoadTOJson(AddedToDownloadTO to, Bundle bundle) {
    }

    abstract class ChapterAdapter extends BaseAdapter {
        final DownLoadedDetialActivity this$0 = DownLoadedDetialActivity.this;
        private final HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

        HashMap<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }
    }
}
