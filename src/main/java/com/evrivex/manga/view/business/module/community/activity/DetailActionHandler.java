/*
 * Receives action codes raised from CommentListAdapter's rows and acts on the
 * CommunityDetailActivity it was made for. It reads that activity's adapter and topic and writes
 * its aitUser and reply box.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Dialog;
import android.widget.ImageView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.List;

/**
 * Routes the comment rows' actions on the topic's screen: 10002 replies to a comment's author,
 * 10001 shares the topic, 1006 shows a picture full size.
 */
final class DetailActionHandler extends ActionDispatcher {
    final CommunityDetailActivity activity;

    DetailActionHandler(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(int cmd, Object... params) {
        switch (cmd) {
            case 10002:
                // params[0] is the comment's index in the adapter's items. A wrong type in params
                // throws ClassCastException.
                CommunityJsonTO comment = activity.adapter.getItems().get((Integer) params[0]);
                activity.aitUser = "@" + comment.getUserName();
                // The trailing space matters, because sendComment only treats the text as a reply
                // while it starts with aitUser plus a space. For user kim the box reads "@kim ".
                activity.replyEdit.setText(activity.aitUser + " ");
                // The cursor goes to the end, so what the user types follows the mention.
                activity.replyEdit.setSelection(activity.replyEdit.length());
                activity.replyEdit.requestFocus();
                break;
            case 10001:
                ShareContent content = new ShareContent();
                content.setTitle(activity.topic.getTitle());
                content.setDescription(activity.topic.getContent());
                // The share link is built from the topic's id through a format string resource.
                content.setUrl(activity.getString(R.string.community_topic_url, activity.topic.getTopicId()));
                // Shares the topic shown on this screen, whichever row raised the action.
                new CustomSharePanel(activity, activity, content, R.string.share, null).show();
                break;
            case 1006:
                // params: the picture view's id, which is its index, and the picture URLs.
                Dialog dialog = new Dialog(activity, R.style.dialog);
                ImageView picture = new ImageView(activity);
                picture.setAdjustViewBounds(true);
                // With index 2 and a list of 5 URLs, the third picture is loaded. An index outside
                // the list throws IndexOutOfBoundsException.
                ImageLoader.getInstance().displayImage(((List<String>) params[1]).get((Integer) params[0]), picture,
                        R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
                dialog.setContentView(picture);
                // Cancelable, so the back key closes the full-size picture.
                dialog.setCancelable(true);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
