/*
 * Turns comments into list rows, one row per CommentJsonTO in an internal list, showing the
 * author's picture, name, time, formatted text and like and reply counts. Callers fill the list
 * with addComments, which appends and refreshes, or with setComments, which replaces the contents
 * without refreshing. getView then reads the item at the requested position. Child views are
 * looked up once per inflated row and cached in a CommentViewHolder stored as the row's tag, so
 * recycled rows skip the lookups.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class CommentAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The adapter owns this list from the start, so it is never null; add and set copy elements
	 * into it rather than keeping the caller's list.
	 */
	private List<CommentJsonTO> comments=new ArrayList<CommentJsonTO>();
	
	
	
	public CommentAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Appends after the existing rows and then notifies the list, so new pages show up without
	 * rebuilding the adapter.
	 */
	public void  addComments(List<CommentJsonTO> comments){
		this.comments.addAll(comments);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommentViewHolder holder;
		// A null view means no row is available for reuse, so the layout is inflated and its
		// children are cached; otherwise the holder comes back from the tag set here.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.user_home_comments_item, null);
			holder = new CommentViewHolder();
			holder.nameView =(TextView) view.findViewById(R.id.tv_user_home_comments_item_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_user_home_comments_item_time);
			holder.contentView = (TextView) view.findViewById(R.id.tv_user_home_comments_item_content);
			holder.likeCountView = (TextView) view.findViewById(R.id.tv_user_home_comments_item_praiseNormal);
			holder.likeIconView = (ImageView) view.findViewById(R.id.iv_user_home_comments_item_praiseNormal);
			holder.replyCountView = (TextView) view.findViewById(R.id.tv_user_home_comments_item_comment);
			holder.profileView = (RoundImageView) view.findViewById(R.id.riv_user_home_comments_item_profile);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}
		// Binding happens only when the list has items; otherwise the row is returned without
		// being filled.
		if (comments.size()>0) {
			CommentJsonTO comment = comments.get(position);
			ImageLoader.getInstance().displayImage(comment.getUserImageUrl(), holder.profileView);
			holder.nameView.setText(comment.getUserName());
			holder.timeView.setText(comment.getCreateCommentDateStr());
			holder.contentView.setText(TextFormatter.getInstance().format(context,comment.getCommentDetail()));
			// The counts are turned into strings first so that their digit count decides the cap
			// below.
			String like=comment.getLikeCount()+"";
			String reply=comment.getReplyCount()+"";
			holder.likeCountView.setText(like);
			holder.replyCountView.setText(reply);
			// The displayed value is capped at four digits: a count of 12345 becomes "12345",
			// which has length 5, so "9999" is shown, while 9999 is shown as it is.
			if(like.length()>4){ //limit the range of like value
				holder.likeCountView.setText("9999");
			}
			if(reply.length()>4){ //limit the range of reply value 
				holder.replyCountView.setText("9999");
			}
			// The icon is reset to the normal like image on every bind, so a recycled row never
			// keeps a different image.
			holder.likeIconView.setImageResource(R.drawable.praisenormol);
		}
		return view;
	}

	final class CommentViewHolder {
		private TextView nameView;					//nickname of user
		private TextView timeView;					//time of the comment be added
		private TextView contentView;				//content of the comment
		private TextView likeCountView;			//number of likes with the comments
		private ImageView likeIconView;			//icon of like
		private TextView replyCountView;			//records of the reply
		private RoundImageView profileView;		//profile image
		private CommentViewHolder(){
			this.nameView=null;
			this.timeView=null;
			this.contentView=null;
			this.likeCountView=null;
			this.likeIconView=null;
			this.replyCountView=null;
			this.profileView=null;
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	/**
	 * Unlike addComments, this does not call notifyDataSetChanged, so the caller must trigger a
	 * refresh for the new contents to appear.
	 */
	public void setComments(List<CommentJsonTO> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits made through it change what the rows
	 * show.
	 */
	public List<CommentJsonTO> getComments() {
		return this.comments;
	}
}
