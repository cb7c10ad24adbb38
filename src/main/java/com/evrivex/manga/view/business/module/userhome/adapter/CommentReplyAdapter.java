/*
 * Turns replies into list rows, one per CommentJsonTO, each quoting the comment being replied to
 * and then showing the reply text. Any at-mention is placed in front of the reply text in the
 * color_at color. Items arrive through addReplies, which appends and refreshes, or setReplies,
 * which replaces the contents without refreshing. getView caches each row's child views in a
 * ReplyViewHolder kept as the view's tag, so only newly inflated rows run findViewById.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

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
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class CommentReplyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is created with the adapter and filled by copying, so the callers' lists are never
	 * held.
	 */
	private List<CommentJsonTO> replies=new ArrayList<CommentJsonTO>();
	


	public CommentReplyAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Adds a further batch after the current replies and notifies the list so the new rows are
	 * drawn.
	 */
	public void addReplies(List<CommentJsonTO> replies){
		this.replies.addAll(replies);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ReplyViewHolder holder;
		// Rows are inflated only when no recycled view is offered; a recycled view already carries
		// its ReplyViewHolder as its tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.user_home_reply_item, null);
			holder = new ReplyViewHolder();
			holder.profileView = (RoundImageView) view.findViewById(R.id.riv_user_home_reply_user_profile_image);
			holder.nameView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_time);
			holder.titleView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_title);
			holder.contentView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_content);
			holder.leftQuoteView=(TextView)view.findViewById(R.id.tv_user_home_reply_user_title_left_quotation);
			holder.rightQuoteView=(TextView)view.findViewById(R.id.tv_user_home_reply_user_title_right_quotation);
			view.setTag(holder);
			
		} else {
			holder = (ReplyViewHolder) view.getTag();
			
		}
		// Rows are filled only when there is data, so an empty list leaves the row unbound.
		if(replies.size()>0){
			CommentJsonTO reply=replies.get(position);
			ImageLoader.getInstance().displayImage(reply.getUserImageUrl(), holder.profileView);
			holder.nameView.setText(reply.getUserName());
			holder.timeView.setText(reply.getReplyDateStr());
			// Both quote marks are set on every bind, so they frame the title text of the original
			// comment shown between them.
			holder.leftQuoteView.setText("\"");
			holder.rightQuoteView.setText("\"");
			// The title slot shows the original comment's detail, passed through the same
			// formatter as the reply body.
			holder.titleView.setText(TextFormatter.getInstance().format(context,reply.getCommentDetail()));

			
			String text=reply.getReplyDetail();
			String ait = reply.getReplyAit();
			SpannableStringBuilder content=new SpannableStringBuilder();
			// A mention is added only when non-empty. The color span covers exactly the mention's
			// characters and is exclusive on both ends, so the space and body appended after it
			// stay uncolored; for example "@abc" becomes a colored "@abc", then " ", then the
			// formatted reply.
			if(!TextUtils.isEmpty(ait)){
				SpannableString aitSpan = new SpannableString(ait);
				aitSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0, ait.length(),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        content.append(aitSpan);
		        content.append(" ");
			}
			
	        // The formatted reply text is always appended, so a reply with no mention shows just
	        // its body.
	        content.append(TextFormatter.getInstance().format(context,text));
			holder.contentView.setText(content);
		}

		return view;
	}
	
	final class ReplyViewHolder{
		private RoundImageView profileView;					//image of profile
		private TextView nameView;							//value of nickname
		private TextView timeView;							//time of making a reply
		private TextView titleView;							//a title of original comment
		private TextView contentView;						//the content of reply
		private TextView leftQuoteView;     				//left quotation mark 
		private TextView rightQuoteView;					//right quotation mark
		
		private ReplyViewHolder(){
			this.profileView=null;
			this.nameView=null;
			this.timeView=null;
			this.titleView=null;
			this.contentView=null;
			this.leftQuoteView=null;
			this.rightQuoteView=null;
		}
	}

	@Override
	public int getCount() {
		return this.replies.size();
	}

	@Override
	public Object getItem(int position) {
		return this.replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report the same id, 0.
		return 0;
	}

	/**
	 * Replaces the contents but does not notify, so a refresh must be requested separately.
	 */
	public void setReplies(List<CommentJsonTO> comments) {
		this.replies.clear();
		this.replies.addAll(comments);
	}

	/**
	 * Gives out the live internal list, so changes through it affect the adapter directly.
	 */
	public List<CommentJsonTO> getReplies() {
		return this.replies;
	}

}
