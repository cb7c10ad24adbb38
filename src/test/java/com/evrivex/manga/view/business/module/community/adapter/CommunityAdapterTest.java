package com.evrivex.manga.view.business.module.community.adapter;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.evrivex.manga.view.business.module.community.activity.CommunityActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityAdapterTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    @Test
    public void rowTapsAndLongPressCopy() throws Exception {
        var activity = open(null);
        var list = ((PullToRefreshListView) activity.findViewById(R.id.community_all_LV)).getRefreshableView();
        // The list carries header views, so its adapter is a HeaderViewListAdapter, and the
        // CommunityAdapter has to be unwrapped before positions line up with getItems().
        var adapter = (CommunityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 3 is built with no view to reuse, so the listeners it carries are the ones getView
        // sets for that position.
        var row = adapter.getView(3, null, list);
        Intent detail = null;
        for (View view : new View[]{row.findViewById(R.id.tv_user_home_community_item_title),
                row.findViewById(R.id.tv_user_home_community_item_context),
                row.findViewById(R.id.ll_user_home_community_item_comment),
                ((ViewGroup) row.findViewById(R.id.ll_user_home_community_imgs)).getChildAt(0)}) {
            view.performClick();
            var started = shadowOf(activity).getNextStartedActivityForResult();
            detail = started.intent;
            // Each tap must carry topic 102 at position 3 with request code 1; masking with 0xffff
            // keeps only the low 16 bits, which hold the caller's own code when the request goes
            // through a support fragment.
            assertEquals("102 3 1", ((CommunityJsonTO) detail.getSerializableExtra("community")).getTopicId() + " "
                    + detail.getIntExtra("position", -1) + " " + (started.requestCode & 0xffff));
        }
        // Sending back the last detail intent with new like and reply counts must write them into
        // item 3, the position that intent carried.
        shadowOf(activity).receiveResult(detail, 3, new Intent().putExtra("likeCount", 5).putExtra("replyCount", 4));
        var topic = adapter.getItems().get(3);
        assertEquals("5 4", topic.getLikeCount() + " " + topic.getReplayCount());

        for (int id : new int[]{R.id.riv_user_home_community_item_profile, R.id.tv_user_home_community_item_name}) {
            row.findViewById(id).performClick();
            // The avatar and the name both open the poster's page, keyed by the poster's email.
            assertEquals("ben@example.com", shadowOf(activity).getNextStartedActivity().getStringExtra("email"));
        }
        row.findViewById(R.id.community_groupBy).performClick();
        assertEquals("originalf", shadowOf(activity).getNextStartedActivity().getStringExtra("groupTitle"));

        row.findViewById(R.id.tv_user_home_community_item_context).performLongClick();
        // The long press raises a dialog, and its copy entry must put the body text on the system
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.commentdetailCopy).performClick();
        var clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Drew this over the weekend.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
