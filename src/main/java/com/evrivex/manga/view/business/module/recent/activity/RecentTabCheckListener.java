/*
 * Swaps the recent screen's content area to the fragment for a newly checked tab; a new fragment
 * is built on every change rather than reused.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.national.R;

final class RecentTabCheckListener implements RadioGroup.OnCheckedChangeListener {

  final RecentActivity activity;
  
  RecentTabCheckListener(final RecentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    Fragment fragment = activity.getFragmentByCheckedId(checkedId);
    // replace removes whatever fragment sits in recentContent, so only one tab's fragment is
    // attached at a time.
    activity.fragmentManager.beginTransaction().replace(R.id.recentContent, fragment)
    .commit();
  }
  
}
