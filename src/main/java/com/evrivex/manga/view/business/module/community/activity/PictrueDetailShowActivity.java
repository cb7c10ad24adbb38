/*
 * Shows a grid of the images passed in the "imagelist" extra. Images whose paths appear in the
 * selection saved in preferences under AppConstants.selectImage are marked as selected. The list
 * goes to ImageSelectAdapter with the "number" extra. Selection changes, grid item clicks and the
 * OK button are handled by separate listener classes that are given this activity. The adapter
 * also receives a PictureDetailHandler bound to this activity.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.module.community.adapter.ImageSelectAdapter;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;
import com.evrivex.manga.view.business.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PictrueDetailShowActivity extends BaseActivity
        {

    private GridView gridView;
    private CommunityImageManager imageManager;
    private List<ImageItem> imageItems;
    /**
     * Replaced in initView by the saved selection, which can be null.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    ImageSelectAdapter adapter;
    Button okButton;
    int number;

    @SuppressLint("HandlerLeak")
    Handler handler = new PictureDetailHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        prepareActionBar();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruedetail;
    }

    private void prepareActionBar() {
        final String title = this.getResources().getString(R.string.community_pictrue);

        setupActionBarRightIcon(true, false, false);

        setActionTitle(title);
    }

    private void initView() {
        imageManager = CommunityImageManager.getInstance();
        imageManager.init(this);
        // The extra must be present, because the loop below reads its size without a null check.
        imageItems = (List<ImageItem>) getIntent().getSerializableExtra(
                "imagelist");
        // Defaults to null when nothing is saved; the loop then marks nothing.
        selectedPaths = (List<String>) PreferenceUtil.getObject(this,
                AppConstants.selectImage, null);
        // Defaults to 0 when the extra is missing; it is passed to the adapter through setNumber.
        number = getIntent().getIntExtra("number", 0);
        // mark the images that were selected before
        for (int i = 0; i < imageItems.size(); i++) {
            // For example, a saved selection ["a.jpg"] with items a.jpg and b.jpg marks only the
            // first item, matching on the exact path string.
            if (selectedPaths != null) {
                if (selectedPaths.contains(imageItems.get(i).getImagePath())) {
                    imageItems.get(i).setSelected(true);
                }
            }
        }

        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector stops the grid from drawing its own pressed highlight over the
        // cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageSelectAdapter(this, imageItems, handler);
        adapter.setNumber(number);
        gridView.setAdapter(adapter);
        adapter.setCallback(new PictureSelectCallback(this));

        gridView.setOnItemClickListener(new PictureItemClickListener(this));
        okButton = (Button) findViewById(R.id.bbs_pictruedetail_ok);
        okButton.setOnClickListener(new OkButtonClickListener(this));
    }

}
