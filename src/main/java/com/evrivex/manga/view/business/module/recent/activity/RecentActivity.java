/*
 * Hosts the recent-reading screen, a radio tab bar that switches one content area between a manga
 * fragment and an original fragment. onCreate finds the views, sets up the action bar and drawer,
 * then installs RecentTabCheckListener and clicks a tab, so the first fragment appears through the
 * same path as a user tap. Each selection goes through getFragmentByCheckedId, which builds a new
 * fragment, marks the chosen tab with a true tag and the other tabs false, and records the search
 * index.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.recent.fragment.RecentFragmentView;
import com.evrivex.manga.view.business.module.recent.fragment.RecentMangaFragment;
import com.evrivex.manga.view.business.module.recent.fragment.RecentOriginalFragment;

public class RecentActivity extends BaseActivity {

  FragmentManager fragmentManager;
  private RadioGroup tabGroup;
  private RadioButton mangaRadioButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initParams();
    prepareActionBar();
    initRadioGroup();
  }

  private void initParams() {
    this.tabGroup = (RadioGroup) findViewById(R.id.recentMainTabGroup);
    this.fragmentManager = this.getSupportFragmentManager();
    this.mangaRadioButton = (RadioButton) this.findViewById(R.id.recentManga);
    // When getIsNeedOpenManga is false, the manga tab is hidden and the startup code selects the
    // original tab instead.
    if (!this.getIsNeedOpenManga()) {
      this.mangaRadioButton.setVisibility(View.GONE);
    }
  }

  private void prepareActionBar() {
    String title = getResources().getString(R.string.recentTitle);
    this.setupActionBarRightIcon(false, true, true);
    this.setActionTitle(title);
    this.setDrawerLockModeUnlocked();
    this.setDrawerItemSelected(R.id.popUpMenuMyCollectionRecents);
  }

  private void initRadioGroup() {
    // The listener must be set before performClick, otherwise the startup click would show no
    // fragment.
    this.tabGroup.setOnCheckedChangeListener(new RecentTabCheckListener(this));
    if (!this.getIsNeedOpenManga()) {
      // Children 0 and 2 are the manga and original tabs as used here; the click fires the
      // listener, which already sets the tags.
      this.tabGroup.getChildAt(2).performClick();
      this.removeTagWithoutId(2);
    } else {
      this.tabGroup.getChildAt(0).performClick();
      this.removeTagWithoutId(0);
    }
  }

  final Fragment getFragmentByCheckedId(int checkedId) {
    RecentFragmentView fragment = null;
    switch (checkedId) {
    case R.id.recentManga:
      fragment = new RecentMangaFragment();
      this.tabGroup.getChildAt(0).setTag(true);
      this.removeTagWithoutId(0);
      setSearchResultIndex(0);
      break;
    case R.id.recentOriginal:
      fragment = new RecentOriginalFragment();
      this.tabGroup.getChildAt(2).setTag(true);
      this.removeTagWithoutId(2);
      setSearchResultIndex(2);
      break;
    // Any other id falls back to the manga tab.
    default:
      fragment = new RecentMangaFragment();
      this.tabGroup.getChildAt(0).setTag(true);
      this.removeTagWithoutId(0);
      setSearchResultIndex(0);
      break;
    }
    return (Fragment) fragment;
  }

  /**
   * Sets a false tag on children 0 to 2 except index, leaving that child's tag unchanged; callers
   * set it to true themselves.
   */
  public void removeTagWithoutId(int index) {
    for (int i = 0; i <= 2; i++) {
      if (i != index) {
        this.tabGroup.getChildAt(i).setTag(false);
      }
    }
  }

  @Override
  protected int setContentLayout() {
    return R.layout.activity_recent;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // Back on key down goes home and consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      this.goHome();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
