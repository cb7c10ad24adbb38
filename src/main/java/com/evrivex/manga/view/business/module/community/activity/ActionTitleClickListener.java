/*
 * Detects a double tap on the community screen's title by comparing each tap's time with the
 * previous tap's time, which is kept in CommunityActivity.lastClickTime. On a double tap it jumps
 * the list of the visible fragment to its first row.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

/**
 * Two taps on the title within DOUBLE_TAP_MS scroll the shown list back to its top.
 */
final class ActionTitleClickListener implements View.OnClickListener {
    static final long DOUBLE_TAP_MS = 500;
    final CommunityActivity activity;

    ActionTitleClickListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Taps at 1000 ms and 1400 ms are 400 ms apart, which is under 500, so the second tap
        // scrolls. The fragments are tried in the order hot, group, all, and only the first
        // visible one moves. The group list takes setSelection directly, without
        // getRefreshableView.
        if (now - activity.lastClickTime < DOUBLE_TAP_MS) {
            if (activity.hotFragment != null && activity.hotFragment.isVisible()) {
                activity.hotFragment.getCommunity_hot_LV().getRefreshableView().setSelection(0);
            } else if (activity.groupFragment != null && activity.groupFragment.isVisible()) {
                activity.groupFragment.getCommunity_group_LV().setSelection(0);
            } else if (activity.allFragment != null && activity.allFragment.isVisible()) {
                activity.allFragment.getCommunity_all_LV().getRefreshableView().setSelection(0);
            }
        }
        // The time is stamped on every tap, whether it scrolled or not, so a third quick tap is
        // measured against the second.
        activity.lastClickTime = now;
    }
}
