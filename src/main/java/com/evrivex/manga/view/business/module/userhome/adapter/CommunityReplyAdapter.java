/*
 * Turns community replies into list rows, one per CommunityJsonTO, using the same reply layout as
 * the comment replies. Each row quotes the quoted text (sub-content) inside quote marks and shows
 * the reply body, with any at-mention put first in the color_at color. Items are copied into an
 * internal list by addCommunities, which refreshes, or by setCommunities, which does not. Child
 * views are found once per inflated row and kept in a CommunityReplyViewHolder stored as the row's
 * tag.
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
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class CommunityReplyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is created here and is never replaced, so it is never null and the callers' lists
	 * are not shared with the adapter.
	 */
	private List<CommunityJsonTO> communities=new ArrayList<CommunityJsonTO>();
	public CommunityReplyAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Adds another batch at the end and notifies the list so the new rows are drawn.
	 */
	public void addCommunities(List<CommunityJsonTO> communities){
		this.communities.addAll(communities);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommunityReplyViewHolder holder;
		// Only a missing view causes inflation and child lookup; a recycled view already carries
		// its holder in its tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.user_home_reply_item, null);
			holder = new CommunityReplyViewHolder();
			holder.profileView = (RoundImageView) view.findViewById(R.id.riv_user_home_reply_user_profile_image);
			holder.nameView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_time);
			holder.titleView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_title);
			holder.contentView = (TextView) view.findViewById(R.id.tv_user_home_reply_user_content);
			holder.leftQuoteView=(TextView)view.findViewById(R.id.tv_user_home_reply_user_title_left_quotation);
			holder.rightQuoteView=(TextView)view.findViewById(R.id.tv_user_home_reply_user_title_right_quotation);
			view.setTag(holder);
			
		} else {
			holder = (CommunityReplyViewHolder) view.getTag();
			
		}
		// Binding is skipped when there are no items, leaving the row as it was.
		if(communities.size()>0){
			CommunityJsonTO reply=communities.get(position);
			ImageLoader.getInstance().displayImage(reply.getUserPhotoUrl(), holder.profileView);
			holder.nameView.setText(reply.getUserName());
			holder.timeView.setText(reply.getCreatedDt());
			holder.leftQuoteView.setText("\"");
			holder.rightQuoteView.setText("\"");
			// The title slot between the quote marks shows the post's sub-content, formatted in
			// the same way as the body.
			holder.titleView.setText(TextFormatter.getInstance().format(context,reply.getSubContent()));

			
			String text=reply.getContent();
			String ait = reply.getAitUser();
			SpannableStringBuilder content=new SpannableStringBuilder();
			// An empty or null mention adds nothing. Otherwise the mention is colored over its
			// full length, exclusive on both ends, so the following space and body keep the
			// default color; for example "@xy" then " " then the formatted content.
			if(!TextUtils.isEmpty(ait)){
				SpannableString aitSpan = new SpannableString(ait);
				aitSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0, ait.length(),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        content.append(aitSpan);
		        content.append(" ");
			}
			
	        // The formatted body is always appended after any mention.
	        content.append(TextFormatter.getInstance().format(context,text));
			holder.contentView.setText(content);
		}

		return view;
	}
	
	final class CommunityReplyViewHolder{
		private RoundImageView profileView;
		private TextView nameView;
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private TextView leftQuoteView;     //left quotation mark
		private TextView rightQuoteView;
		
		private CommunityReplyViewHolder(){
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
		return this.communities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Clears and refills the contents without a refresh, so the caller must call
	 * notifyDataSetChanged to show them.
	 */
	public void setCommunities(List<CommunityJsonTO> communities) {
		this.communities.clear();
		this.communities.addAll(communities);
	}

	/**
	 * Returns the internal list itself, so edits made through it change the rows.
	 */
	public List<CommunityJsonTO> getCommunities() {
		return this.communities;
	}

}
