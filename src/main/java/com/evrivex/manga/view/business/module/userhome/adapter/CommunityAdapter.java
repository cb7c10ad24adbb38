/*
 * Turns community posts into list rows, one per CommunityJsonTO, showing the poster's picture,
 * name, time, optional title, formatted content, capped like and reply counts and a group label.
 * Unlike the sibling adapters, it keeps the caller's own list instead of copying it. The list is
 * null until setCommunities is called, so setCommunities must come before addCommunities. getView
 * caches child views in a CommunityViewHolder held in the row tag so recycled rows reuse them.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.List;

public final class CommunityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as null and then holds the exact list passed to setCommunities.
	 */
	private List<CommunityJsonTO> communities;

	public CommunityAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setCommunities(List<CommunityJsonTO> communities) {
		// Keeps a reference to the given list without copying and without notifying, so later
		// changes to that list show through this adapter.
		this.communities = communities;
	}
	
	public List<CommunityJsonTO> getCommunities() {
		return communities;
	}
	
	public void  addCommunities(List<CommunityJsonTO> communities){
		// Appends into the list set earlier, which is also the caller's list, then refreshes the
		// rows.
		this.communities.addAll(communities);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Each position reports its own index as its view type.
		return position;
	}

	@Override
	public int getCount() {
		// The null check makes an adapter with no data set show zero rows rather than fail.
		return this.communities==null?0:this.communities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommunityViewHolder holder;
		// A new row is inflated and its children are cached only when no recycled view is offered;
		// otherwise the holder is taken from the tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.user_home_community_item, null);
			holder = new CommunityViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_user_home_community_item_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_user_home_community_item_time);
			holder.titleView = (TextView) view.findViewById(R.id.tv_user_home_community_item_title);
			holder.contentView = (TextView) view.findViewById(R.id.tv_user_home_community_item_context);
			holder.likeCountView = (TextView) view.findViewById(R.id.tv_user_home_community_item_praiseNormal);
			holder.likeIconView = (ImageView) view.findViewById(R.id.iv_user_home_community_item_praiseNormal);
			holder.replyCountView = (TextView) view.findViewById(R.id.tv_user_home_community_item_comment);
			holder.profileView = (RoundImageView) view.findViewById(R.id.riv_user_home_community_item_profile);
			holder.groupView=(TextView) view.findViewById(R.id.community_groupBy);
			view.setTag(holder);
		} else {
			holder = (CommunityViewHolder) view.getTag();
		}
		if (communities.size()>0) {
			CommunityJsonTO community = communities.get(position);

			ImageLoader.getInstance().displayImage(community.getUserPhotoUrl(), holder.profileView);
			holder.nameView.setText(community.getUserName());
			holder.timeView.setText(community.getCreatedDt());
			// Visibility is set in both branches because a recycled row may still be hidden or
			// shown from a previous post; when a title is present, a space is appended before
			// formatting.
			if (!TextUtils.isEmpty(community.getTitle())){
			holder.titleView.setVisibility(android.view.View.VISIBLE);
			holder.titleView.setText(TextFormatter.getInstance().format(context,community.getTitle()+" "));
			}else{
				holder.titleView.setVisibility(android.view.View.GONE);
			}
			holder.contentView.setText(TextFormatter.getInstance().format(context,community.getContent()));
			// Both counts are converted to ints so that they can be compared numerically against
			// the cap.
			int like=Integer.valueOf(community.getLikeCount());
			int reply=Integer.valueOf(community.getReplayCount());
			// Values above 9999 are shown as "9999": 15000 is displayed as "9999", while 9999
			// itself is shown unchanged.
			holder.likeCountView.setText(like>9999?"9999":like+"");
			
			holder.replyCountView.setText(reply>9999?"9999":reply+"");
			// The like icon is reset to the normal image on every bind.
			holder.likeIconView.setImageResource(R.drawable.praisenormol);
			// The group label text is built by CommunityImageManager from the post's group value
			// and the context.
			holder.groupView.setText(CommunityImageManager.formatGroupTitle(community.getGroup(), context));
			
		}
		return view;
	}

	final class CommunityViewHolder {
		private TextView nameView;					//value of name
		private TextView timeView;					//time of making the post 
		private TextView titleView;					//the title of the post
		private TextView contentView;				//the content of the post
		private TextView likeCountView;			//number of like that the post had
		private ImageView likeIconView;			//icon of like
		private TextView replyCountView;			//number of reply that the post had
		private RoundImageView profileView;		//image of profile
		private TextView groupView;                 //value of group
		
		private CommunityViewHolder() {
			this.nameView = null;
			this.timeView = null;
			this.titleView = null;
			this.contentView = null;
			this.likeCountView = null;
			this.likeIconView = null;
			this.replyCountView = null;
			this.profileView = null;
			this.groupView=null;
		}
	}
}
