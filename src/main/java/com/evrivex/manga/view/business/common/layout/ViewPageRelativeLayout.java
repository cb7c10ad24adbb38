/*
 * Owns a ViewPager whose adapter builds one ImageView per item and loads its picture, plus caption
 * views updated from the selected page. setupContent must run first, because it finds the pager
 * and caption views that setWindowManager and setItems use. setItems swaps the list, refreshes the
 * adapter and caption and, for auto-scroll with more than one item, restarts a handler loop that
 * turns one page every SCROLL_MS and wraps to the start. release is the only other call that stops
 * that loop.
 */
package com.evrivex.manga.view.business.common.layout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.banner.model.OriginalItem;
import com.evrivex.manga.view.business.utils.ImageLoader;

import java.util.List;

/**
 * The banner header of the original works: a pager of pictures with the shown one's title and
 * views, turning by itself when autoScroll is set until released.
 */
public class ViewPageRelativeLayout extends RelativeLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long SCROLL_MS = 4000;
    private final boolean autoScroll;
    private final Handler handler = new Handler();
    private ViewPager pager;
    private TextView titleText;
    private TextView viewsText;
    private List<OriginalItem> items;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // Wraps with modulo: with 3 items, page 2 goes to (2 + 1) % 3 = 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            // Reposts itself, so the loop runs until removeCallbacks removes it.
            handler.postDelayed(this, SCROLL_MS);
        }
    };

    public ViewPageRelativeLayout(Context context, boolean autoScroll) {
        super(context);
        this.autoScroll = autoScroll;
    }

    public void setupContent(View content, List<OriginalItem> items) {
        this.items = items;
        titleText = (TextView) content.findViewById(R.id.originalBannerTitle);
        viewsText = (TextView) content.findViewById(R.id.originalBannerViews);
        pager = (ViewPager) content.findViewById(R.id.originalBannerPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field rather than a captured list, so a list swapped by setItems takes
                // effect on the next notifyDataSetChanged.
                return ViewPageRelativeLayout.this.items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity matches a view to its object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built per page and never reused; destroyItem detaches it
                // again.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(ViewPageRelativeLayout.this.items.get(position).getImageUrl(),
                        image, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    /** The banner is half as high as the screen is wide. */
    public void setWindowManager(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Example: a screen 1080 px wide gives a banner 540 px high.
        pager.getLayoutParams().height = metrics.widthPixels / 2;
    }

    public void setItems(List<OriginalItem> items) {
        this.items = items;
        pager.getAdapter().notifyDataSetChanged();
        showCaption(pager.getCurrentItem());
        // Clears any pending turn before deciding again, so repeated setItems calls never run two
        // loops.
        handler.removeCallbacks(scroller);
        // With one item or none, no loop starts, which also keeps the modulo in scroller away from
        // a zero size.
        if (autoScroll && items.size() > 1) {
            handler.postDelayed(scroller, SCROLL_MS);
        }
    }

    private void showCaption(int position) {
        // Guards against a pager position left over after the list shrank; an out-of-range
        // position leaves the old caption.
        if (position < items.size()) {
            titleText.setText(items.get(position).getTitle());
            // The views string is placed into the original_banner_views format resource as stored.
            viewsText.setText(getContext().getString(R.string.original_banner_views, items.get(position).getViews()));
        }
    }

    public void release() {
        handler.removeCallbacks(scroller);
    }
}
