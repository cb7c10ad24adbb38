/*
 * Binds each comment of the topic screen to a row view and wires the row's taps to listeners that
 * read back this adapter's fields. The items list is filled by CommunityDetailActivity's callbacks
 * through getItems, and row actions go out through actionListener, a DetailActionHandler on that
 * screen. addPictures is also used by that screen for the topic header.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a topic's screen.
 */
public final class CommentListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    Dialog dialog;
    ClipboardManager clipboardManager;
    /**
     * getItems returns this same list, so callers edit it in place and must call
     * notifyDataSetChanged afterwards.
     */
    List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();
    ActionDispatcher actionListener;

    public CommentListAdapter(Context context, ActionDispatcher actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
    }

    public List<CommunityJsonTO> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id shifts when a comment is inserted above it, as
        // CommentSendCallback does at index 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A reused row is fully rebound below, listeners
        // included, so nothing from its last item stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.community_comment_item, parent, false);
        }
        CommunityJsonTO item = items.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.community_comment_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.community_comment_name);
        TextView content = (TextView) convertView.findViewById(R.id.community_comment_content);
        UserInfoUtil.displayAvatar(context, item.getUserPhotoUrl(), avatar);
        name.setText(item.getUserName());
        ((TextView) convertView.findViewById(R.id.community_comment_time)).setText(item.getCreatedDt());
        // The @mention comes first, in its own colour.
        SpannableStringBuilder text = new SpannableStringBuilder();
        // An item with aitUser "@kim" and content "hi" shows "@kim hi", with the first 4
        // characters coloured.
        if (!TextUtils.isEmpty(item.getAitUser())) {
            text.append(item.getAitUser()).append(' ');
            // The span covers only the mention's own length and stops before the added space.
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0,
                    item.getAitUser().length(), 0);
        }
        content.setText(text.append(TextFormatter.getInstance().format(context, item.getContent())));
        // Comment pictures are half the screen width; the topic header uses three quarters.
        addPictures((LinearLayout) convertView.findViewById(R.id.community_comment_pictures), item,
                BaseActivity.screenWidth / 2);

        // New listeners are made on every bind and carry this row's position. They replace any
        // listeners left on a reused view.
        avatar.setOnClickListener(new CommentAuthorClickListener(this, position));
        name.setOnClickListener(new CommentAuthorClickListener(this, position));
        content.setOnLongClickListener(new CommentLongClickListener(this, position));
        // A tap elsewhere on the row raises action 10002 with this position, which the dispatcher
        // turns into a reply to this comment's author.
        convertView.setOnClickListener(new CommentRowClickListener(this, position));
        convertView.findViewById(R.id.community_comment_reply).setOnClickListener(new ReplyClickListener(this, position));
        convertView.findViewById(R.id.community_comment_share).setOnClickListener(new ShareClickListener(this, position));
        return convertView;
    }

    /**
     * Shows an item's pictures in layout, width px wide, each with its index as id; a gif plays
     * in a web view. A tap raises action 1006 with the index and the item's picture URLs.
     */
    public void addPictures(LinearLayout layout, CommunityJsonTO item, int width) {
        // Cleared first, because the layout may come from a reused row that still holds another
        // item's pictures.
        layout.removeAllViews();
        List<String> urls = item.getImageUrls();
        // A null URL list adds nothing and leaves the layout empty.
        for (int i = 0; urls != null && i < urls.size(); i++) {
            // Any URL containing ".gif" anywhere, not only at the end, is shown in a WebView.
            if (urls.get(i).contains(".gif")) {
                WebView webView = new WebView(context);
                // Ids restart at 0 in every layout, so an id identifies a picture only within its
                // own item.
                webView.setId(i);
                webView.setOnTouchListener(new ImageTouchListener(this, webView, item));
                webView.loadUrl(urls.get(i));
                layout.addView(webView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                CustomImageView imageView = new CustomImageView(context);
                imageView.setId(i);
                imageView.setOnClickListener(new ImageClickListener(this, imageView, item));
                layout.addView(imageView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view is added before its image loads; FitWidthImageLoadCallback is given the
                // target width in pixels.
                ImageLoader.getInstance().displayImage(urls.get(i), imageView, R.drawable.ic_img_loading_bigeye,
                        R.drawable.ic_img_loading_bigeye_failed, new FitWidthImageLoadCallback(this, imageView, width));
            }
        }
    }
}
