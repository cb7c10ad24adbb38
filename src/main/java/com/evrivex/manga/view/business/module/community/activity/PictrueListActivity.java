/*
 * Lists picture items from CommunityImageManager in a grid through ImageGridAdapter. onCreate
 * loads the data before building the view, because the adapter is built from the pictures list.
 * Clicks go to a PictureListItemClickListener bound to this activity. A result code of 1002 from a
 * started activity closes this one as well.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.adapter.ImageGridAdapter;
import com.evrivex.manga.view.business.module.community.to.PictureItem;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;

import java.util.List;

public class PictrueListActivity extends BaseActivity {

    List<PictureItem> pictures;
    /**
     * Static and public, so it is shared by every instance and readable from other classes. Each
     * onCreate decodes it again and replaces the previous bitmap.
     */
    public static Bitmap placeholderBitmap;
    private GridView gridView;
    private ImageGridAdapter adapter;
    int number;
    private CommunityImageManager imageManager;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        initData();
        initView();
        prepareActionBar();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruelbiglist;
    }

    private void prepareActionBar() {
        final String actionbarTitle = this.getResources().getString(
                R.string.community_pictrue);
        setupActionBarRightIcon(true, false, false);
        setActionTitle(actionbarTitle);
    }

    private void initData() {
        imageManager = CommunityImageManager.getInstance();
        // The manager is initialised with this context before its picture list is read.
        imageManager.init(this);
        pictures = imageManager.getPictureList();
        placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_no_image);
        // Defaults to 0 when the extra is missing.
        number = getIntent().getIntExtra("number", 0);
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageGridAdapter(this, pictures);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PictureListItemClickListener(this));
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1002 finishes this list too, so the user returns past it to whatever started it.
        switch (resultCode) {
            case 1002:
                finish();
                break;
            default:
                break;
        }
    }
}
