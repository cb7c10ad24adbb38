package com.evrivex.manga.view.business.common.layout;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evrivex.manga.view.business.module.banner.model.OriginalItem;

import java.util.List;

/**
 * The banner header of the original works: a pager of pictures with their titles and views.
 */
public class ViewPageRelativeLayout extends RelativeLayout {

    public ViewPageRelativeLayout(Context context, boolean autoScroll) {
        super(context);
    }

    public void setupContent(View content, List<OriginalItem> items) {
    }

    public void setWindowManager(WindowManager windowManager) {
    }

    public void setItems(List<OriginalItem> items) {
    }

    public void release() {
    }
}
