/*
 * Backs the recent-reading list, turning each RecentTO into a row with a cover image, title,
 * last-read chapter and alert icon. setItems swaps the list and notifies the view. getView reuses
 * row views through a ViewHolder kept in the view's tag and binds the row's data on every call.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.ArrayList;
import java.util.List;

/**
 * recent list adapter
 *
 */
public final class RecentListAdapter extends BaseAdapter {
  Activity activity;
  private List<RecentTO> items;
  private LayoutInflater inflater;
  /**
   * Package-private, so classes in the same package can reach the callback.
   */
  FavoritesCallback favoritesCallback;

  public RecentListAdapter(List<RecentTO> items, Activity activity) {
    super();
    this.items = items;
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  /**
   * A null list becomes an empty one, so getCount and getView can call size without a null check.
   */
  public final void setItems(List<RecentTO> items) {
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<RecentTO>();
    }
    this.notifyDataSetChanged();
  }

  public final void setFavoritesCallback(FavoritesCallback callback) {
    this.favoritesCallback = callback;
  }

  public final int getCount() {
    return this.items.size();
  }

  public final Object getItem(int position) {
    return this.items.get(position);
  }

  /**
   * The position doubles as the id, so ids do not stay with an item when the data changes.
   */
  public final long getItemId(int position) {
    return position;
  }
  
  /**
   * Caches the row's child views, so findViewById runs only when a row is first inflated.
   */
  final class ViewHolder {
    ImageView coverImage = null;
    ImageView alertImage = null;
    TextView titleText = null;
    TextView middleText = null;
    TextView bottomText = null;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.recent_manga_lv_item, null);
      holder = new ViewHolder();
      holder.coverImage = (ImageView) convertView.findViewById(R.id.recentMangaListItemIV);
      holder.titleText = (TextView) convertView.findViewById(R.id.recentMangaItemTop);
      holder.middleText = (TextView) convertView.findViewById(R.id.recentMangaItemMiddle);
      holder.bottomText = (TextView) convertView.findViewById(R.id.recentMangaItemBottom);
      holder.alertImage = (ImageView) convertView.findViewById(R.id.recentsMangaShowAlertDialogIM);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Binding is skipped on an empty list. The alert listener is replaced on each bind, so a
    // recycled row acts on the item it now shows.
    if (this.items.size() > 0) {
      RecentTO recentTO = items.get(position);
      // The loading drawable is shown until the cover image arrives.
      ImageLoader.getInstance().displayImage(recentTO.getImageUrl(), holder.coverImage, R.drawable.ic_img_loading_book);
      holder.titleText.setText(recentTO.getTitle());
      holder.bottomText.setText(recentTO.getLatestReadedChapter());
      holder.alertImage.setOnClickListener(new RecentAlertClickListener(this, recentTO));
    }
    return convertView;
  }
}
