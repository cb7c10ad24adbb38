/*
 * Supplies list rows for community posts. Each row shows the author's avatar, name and time, an
 * optional title, formatted content, capped like and reply counts, a group label, and either up to
 * three picture thumbnails or a video thumbnail. getView inflates a row once, caches its views in
 * a CommunityItemViewHolder stored as the view tag, then rebinds that holder on every call. It
 * also attaches fresh click listeners that carry this adapter and the row position, and those
 * listeners can reach the adapter's package-visible fields. setItems must be called before
 * addItems, because addItems appends to that same list.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.List;

public final class CommunityAdapter extends BaseAdapter {
    Dialog dialog = null;
    /**
     * A value of 1 hides the group label row in getView; any other value shows it.
     */
    public int viewType;
    ClipboardManager clipboardManager = null;
    ActionDispatcher listener;
    Context context;
    List<CommunityJsonTO> items;
    CommunityActivity communityActivity;

    public CommunityAdapter(Context context) {
        this.context = context;
        // The activity is taken from CommunityActivity's static getInstance when the adapter is
        // built, not from the context argument.
        communityActivity = CommunityActivity.getInstance();
    }

    public final void setType(int type) {
        viewType = type;
    }

    public final void setListener(ActionDispatcher listener) {
        this.listener = listener;
    }

    public final void setItems(List<CommunityJsonTO> items) {
        this.items = items;
    }

    public final List<CommunityJsonTO> getItems() {
        return items;
    }

    public final void addItems(List<CommunityJsonTO> newItems) {
        // Appends to the list given to setItems and then redraws, so that list must already be set
        // and must support addAll.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Throws if called before setItems or with a position outside the list.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        final CommunityItemViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the view tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_home_community_item, parent, false);
            holder = new CommunityItemViewHolder();
            holder.userName = (TextView) view.findViewById(R.id.tv_user_home_community_item_name);
            holder.time = (TextView) view.findViewById(R.id.tv_user_home_community_item_time);
            holder.title = (TextView) view.findViewById(R.id.tv_user_home_community_item_title);
            holder.content = (TextView) view.findViewById(R.id.tv_user_home_community_item_context);
            holder.praiseIcon = (ImageView)view.findViewById(R.id.iv_user_home_community_item_praiseNormal);
            holder.praiseCount = (TextView) view.findViewById(R.id.tv_user_home_community_item_praiseNormal);
            holder.commentCount = (TextView) view.findViewById(R.id.tv_user_home_community_item_comment);
            holder.praiseLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_praise);
            holder.imagesLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_imgs);
            holder.avatar = (RoundImageView) view.findViewById(R.id.riv_user_home_community_item_profile);
            holder.videoFrame = (FrameLayout) view.findViewById(R.id.community_item_frame_video_pictrue);
            holder.videoThumbnail = (ImageView) view.findViewById(R.id.community_item_video_pictrue);
            holder.videoTime = (TextView) view.findViewById(R.id.community_item_video_time);
            holder.groupLabel = (TextView) view.findViewById(R.id.community_groupBy);
            holder.groupLayout = (LinearLayout) view.findViewById(R.id.community_group_vis);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_user_home_community_item_comment);
            view.setTag(holder);
        } else {
            holder = (CommunityItemViewHolder) view.getTag();
        }
        // The picture strip is hidden and emptied before binding because a recycled row may still
        // hold thumbnails from another post.
        holder.imagesLayout.setVisibility(View.GONE);
        holder.imagesLayout.removeAllViews();
        // Binding is skipped when the list is empty, but the listeners below are still attached.
        if (items.size() > 0) {
            CommunityJsonTO item = items.get(position);
            ImageLoader.getInstance().displayImage(item.getUserPhotoUrl(), holder.avatar);
            holder.userName.setText(item.getUserName());
            holder.time.setText(item.getCreatedDt());

            // Only an exactly empty title hides the title view; a null title takes the visible
            // branch.
            if(!"".equals(item.getTitle())){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(TextFormatter.getInstance().format(context,item.getTitle()));
            }else {
                holder.title.setVisibility(View.GONE);
            }


            holder.content.setText(TextFormatter.getInstance().format(context,item.getContent()));


            // Values above 9999 display as "9999", so 15000 shows "9999".
            int likeCount = item.getLikeCount();
            int replyCount = item.getReplayCount();
            holder.praiseCount.setText(likeCount > 9999 ? "9999" : String.valueOf(likeCount));
            holder.commentCount.setText(replyCount > 9999 ? "9999" : String.valueOf(replyCount));
            String groupTitle;
            // Maps the group code to a title. The codes mangadis, originalf, mangarec, offtopice
            // and bug each have their own title string. A null, empty or unknown code falls back
            // to the manga discussion title, so "xyz" shows the same label as "mangadis".
            if (item.getGroup() != null && !item.getGroup().equals("")) {
                if (item.getGroup().equals("mangadis")) {
                    groupTitle = this.context.getResources().getString(R.string.group_manga_discussion_title);
                } else {
                    if (item.getGroup().equals("originalf")) {
                        groupTitle = this.context.getResources().getString(R.string.group_original_fanwork_title);
                    } else {
                        if (item.getGroup().equals("mangarec")) {
                            groupTitle = this.context.getResources().getString(R.string.group_mange_recommendation_title);
                        } else {
                            if (item.getGroup().equals("offtopice")) {
                                groupTitle = this.context.getResources().getString(R.string.group_offtopic_entertainment_title);
                            } else {
                                if (item.getGroup().equals("bug")) {
                                    groupTitle = this.context.getResources().getString(R.string.group_bug_advice_title);
                                } else {
                                    groupTitle = this.context.getResources().getString(R.string.group_manga_discussion_title);
                                }
                            }
                        }
                    }
                }
            } else {
                groupTitle = this.context.getResources().getString(R.string.group_manga_discussion_title);
            }
            holder.groupLabel.setText(groupTitle);

            if (viewType == 1) {
                holder.groupLayout.setVisibility(View.GONE);
            } else {
                holder.groupLayout.setVisibility(View.VISIBLE);
            }
            // A parseok value of 1 shows the filled praise icon; any other value shows the normal
            // icon.
            if(item.getParseok() == 1){
                holder.praiseIcon.setImageResource(R.drawable.praise);
            }else{
                holder.praiseIcon.setImageResource(R.drawable.praisenormol);
            }

            // A non-null image list takes priority over any video. The video frame is hidden and
            // the strip is made visible even when the list is empty.
            if(item.getImageUrls()!= null) {
                holder.videoFrame.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.VISIBLE);
                int size = item.getImageUrls().size();
                // Only the first three URLs are shown, so a post with five images gets three
                // thumbnails.
                for (int i = 0; (i < size) && (i < 3); i++) {

                    String url = item.getImageUrls().get(i);

                    CustomImageView imageView = new CustomImageView(context);
                    // Each thumbnail is a square one third of the screen width minus 20 pixels,
                    // with a 10-pixel right margin. On a 1080-pixel-wide screen that is 1080 / 3 -
                    // 20 = 340 by 340.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseActivity.screenWidth / 3 - 20, BaseActivity.screenWidth / 3 - 20);
                    lp.setMargins(0, 0, 10, 0);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The click listener receives the row position, not the index of the image
                    // within the strip.
                    imageView.setOnClickListener(new TopicPictureClickListener(this, position));
                    ImageLoader.getInstance().displayImage(url, imageView, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);

                    // Any URL containing ".gif" anywhere, not only at its end, takes the badge
                    // branch.
                    if (url.contains(".gif")) {
                        // Wrap the image so a GIF badge can sit in its bottom-right corner
                        RelativeLayout.LayoutParams badgeParams;
                        RelativeLayout relativeLayout = new RelativeLayout(this.context);
                        // The wrapper repeats the image's size and margin so that a GIF cell lines
                        // up with a plain cell in the strip.
                        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(BaseActivity.screenWidth/3-20, BaseActivity.screenWidth/3-20);
                        wrapperParams.setMargins(0, 0, 10, 0);
                        relativeLayout.setLayoutParams(wrapperParams);
                        relativeLayout.addView(imageView);
                        CustomImageView gifImageView = new CustomImageView(this.context);
                        gifImageView.setImageResource(R.drawable.community_gif);
                        badgeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Bottom and right rules together pin the badge to the wrapper's
                        // bottom-right corner, over the image.
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        relativeLayout.addView(gifImageView, badgeParams);
                        holder.imagesLayout.addView(relativeLayout);
                    } else {
                        holder.imagesLayout.addView(imageView);
                    }
                }
            }else{
                // Without images, both the strip and the video frame start hidden. The frame is
                // shown only when a video URL and its thumbnail URL are both non-null.
                holder.videoFrame.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                if(item.getYoutubeUrl()!= null) {
                    if (item.getYoutubeThumbnailUrl() != null) {
                        holder.videoFrame.setVisibility(View.VISIBLE);
                        // The video time is shown as the plain number returned by getYoutubeTime,
                        // with no formatting.
                        holder.videoTime.setText(String.valueOf(item.getYoutubeTime()));
                        ImageLoader.getInstance().displayImage(item.getYoutubeThumbnailUrl(), holder.videoThumbnail, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed);
                    }
                }
            }
        }
        // Listeners are rebuilt on every call, so a recycled row never acts on the position it
        // showed before.
        holder.avatar.setOnClickListener(new AvatarClickListener(this,position));
        holder.userName.setOnClickListener(new UserNameClickListener(this,position));
        // The praise and long-press listeners receive the holder itself rather than only the
        // position. praiseIcon, praiseCount, title and content are the holder fields left
        // package-visible.
        holder.praiseLayout.setOnClickListener(new PraiseClickListener(this,position,holder));
        holder.title.setOnClickListener(new TitleClickListener(this,position));
        holder.commentLayout.setOnClickListener(new CommentClickListener(this,position));
        holder.title.setOnLongClickListener(new TitleLongClickListener(this,holder));
        holder.content.setOnClickListener(new ContentClickListener(this, position));
        holder.content.setOnLongClickListener(new ContentLongClickListener(this, holder));
        holder.groupLabel.setOnClickListener(new GroupClickListener(this,position));
        return view;
    }

    /**
     * Caches one row's views so that rebinding avoids repeated findViewById lookups. As an inner
     * class, it also keeps a reference to its adapter.
     */
    final class CommunityItemViewHolder {
        private TextView commentCount = null;
        private LinearLayout commentLayout;
        private RoundImageView avatar = null;
        TextView content = null;
        private TextView groupLabel;
        private LinearLayout groupLayout;
        private LinearLayout imagesLayout = null;
        private TextView userName = null;
        private LinearLayout praiseLayout = null;
        private TextView time = null;
        private FrameLayout videoFrame = null;
        private TextView videoTime = null;
        private ImageView videoThumbnail = null;
        TextView praiseCount = null;
        ImageView praiseIcon = null;
        TextView title = null;

    }
}
