/*
 * Binds a list of comment replies to list rows, each showing an avatar, a name, a time and a
 * content line in which an optional @ prefix is colored ahead of the formatted reply text. Callers
 * fill the list through refreshComments, which triggers a redraw, and they receive taps through
 * the OnItemEventListener given to setClickListener. On every bind, getView attaches new
 * package-private listener objects that hold the adapter and the row position. Those listeners
 * read the adapter's fields directly, so the context, inflater, copyDialog and clipboardManager
 * here act as shared state for the copy-on-long-press flow.
 */
package com.evrivex.manga.view.business.module.comment.reply;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.listener.OnItemEventListener;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复列表的 适配器
 *
 */
public final class CommentReplyAdapter extends BaseAdapter {
    /**
     * Used for colors, the text formatter, toasts and the copy dialog, and read directly by the
     * listeners in this package.
     */
    Context context = null;

    /**
     * Backs every row; getComments returns this same list object, so outside changes to it appear
     * after the next notifyDataSetChanged.
     */
    List<CommentJsonTO> comments = null;

    // 点击事件处理类
    OnItemEventListener clickListener;
    /**
     * Holds only the dialog opened by the most recent long press, and CopyClickListener dismisses
     * whatever is stored here.
     */
    Dialog copyDialog = null;
    /**
     * Looked up on the first copy and then reused.
     */
    ClipboardManager clipboardManager = null;

    /**
     * Set when the first row is inflated, which happens before any row can be long-pressed, and
     * reused by ItemContentLongClickListener to inflate the copy dialog.
     */
    LayoutInflater inflater = null;

    public CommentReplyAdapter(Context context) {
        this.context = context;
        this.comments = new ArrayList<CommentJsonTO>();
    }

    public final void setClickListener(OnItemEventListener listener) {
        clickListener = listener;
    }

    /**
     * isRefresh true replaces the list, false appends to it. A null list adds nothing.
     */
    public final void refreshComments(List<CommentJsonTO> comments, boolean isRefresh) {
        if (isRefresh) {
            this.comments.clear();
        }
        if (comments != null) {
            this.comments.addAll(comments);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Positions double as ids, so after a refresh an id names a slot rather than a particular
     * reply.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows carry their ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated row rather than on every bind.
        if (convertView == null) {
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.activity_comment_detail_reply_item, null);
            holder = new ViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.riv_comment_detail_reply_user_profile_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (comments.size() > 0) {
            CommentJsonTO comment = comments.get(position);

            ImageLoader.getInstance().displayImage(comment.getUserImageUrl(), holder.avatar);
            holder.name.setText(comment.getUserName());
            holder.time.setText(comment.getReplyDateStr());

            String content = comment.getReplyDetail();
            String ait = comment.getReplyAit();

            // With ait "@Tom" and content "hi", the builder ends up holding "@Tom hi", and the
            // color span covers only indices 0 to 4.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(ait)) {
                SpannableString aitSpan = new SpannableString(ait);
                // The span is exclusive at both ends, so the space appended right after it does
                // not take on the color.
                aitSpan.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_at)), 0, ait.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(aitSpan);
                // 加一个空格，为了区别 @某某
                builder.append(" ");
            }

            builder.append(TextFormatter.getInstance().format(context, content));
            holder.content.setText(builder);
        }

        // New listeners are created on every bind, so each one captures the current position even
        // when the row view was recycled from another position.
        holder.avatar.setOnClickListener(new ItemAvatarClickListener(this, position));
        holder.name.setOnClickListener(new ItemNameClickListener(this, position));
        holder.time.setOnClickListener(new ItemTimeClickListener(this, position));
        holder.content.setOnClickListener(new ItemContentClickListener(this, position));
        holder.content.setOnLongClickListener(new ItemContentLongClickListener(this, position));

        return convertView;
    }

    public final List<CommentJsonTO> getComments() {
        return comments;
    }

    final class ViewHolder {
        RoundImageView avatar = null;
        TextView name = null;
        TextView time = null;
        TextView content = null;
    }
}
