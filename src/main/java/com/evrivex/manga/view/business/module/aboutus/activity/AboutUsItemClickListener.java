/*
 * Turns a tap on an about-screen row into the page it opens. Positions refer to the list
 * AboutUsActivity built, which has two rows when getIsNeedOpenManga is false and four when true,
 * so this listener repeats that test to pick the mapping. Each case stores the intent in the
 * activity's intent field and then starts it.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;

final class AboutUsItemClickListener implements AdapterView.OnItemClickListener {

    final AboutUsActivity activity;

    AboutUsItemClickListener(AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is read again at click time and must agree with the value used when the list
        // was built, or positions map to the other row set.
        if (!activity.getIsNeedOpenManga()) {
            switch (position) {
            // posting works页面
            case 0:
                activity.intent = new Intent(activity, PostActivity.class);
                activity.startActivity(activity.intent);
                break;
            // Disclaimer 免责页面
            case 1:
                activity.intent = new Intent(activity, DisclaimerActivity.class);
                activity.startActivity(activity.intent);
                break;
            // Positions beyond the two built rows do nothing.
            default:
                break;
            }
        } else {
            // With four rows, positions 0 to 3 follow the order of menuTitles in AboutUsActivity.
            switch (position) {
            // fanwork页面
            case 0:
                activity.intent = new Intent(activity, FanworkActivity.class);
                activity.startActivity(activity.intent);
                break;
            // version declare页面
            case 1:
                activity.intent = new Intent(activity, VesionDeclare.class);
                activity.startActivity(activity.intent);
                break;
            // posting works页面
            case 2:
                activity.intent = new Intent(activity, PostActivity.class);
                activity.startActivity(activity.intent);
                break;
            // Disclaimer 免责页面
            case 3:
                activity.intent = new Intent(activity, DisclaimerActivity.class);
                activity.startActivity(activity.intent);
                break;
            default:
                break;
            }
        }
    }
}
