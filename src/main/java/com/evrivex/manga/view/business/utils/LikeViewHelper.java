/*
 * Sets a like row to its liked icon and shows the count.
 */
package com.evrivex.manga.view.business.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;

public final class LikeViewHelper {

    private LikeViewHelper() {
    }

    /**
     * Shows a row as liked with its new count, "9999" above 9999 as the rows do.
     */
    public static void updateLikeView(ImageView icon, TextView countView, int count) {
        icon.setImageResource(R.drawable.praise);
        // Caps the shown count: 12000 shows as "9999", as does 9999 itself.
        countView.setText(count > 9999 ? "9999" : String.valueOf(count));
    }
}
