/*
 * Lists the fixed community groups, each with an icon, a title, a description and a post count.
 * initParams builds the five groups in display order with their request keys. initListView binds
 * them to the adapter and the item click listener. retrieveData then gets per-key counts for the
 * chosen language and writes a formatted count into each group. getHttpGroupByTitle maps a
 * displayed title back to its request key.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.community.adapter.GroupListAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityGroup;
import com.evrivex.manga.view.usertools.api.ApiClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 掲示板一覧-グループ
 */
public class CommunityGroupFragment extends BaseFragment {

    private ListView listView;
    private String language;

    private GroupListAdapter adapter;

    /**
     * Maps a group's request key to its post count as text.
     */
    private Map<String, String> counts;
    /**
     * The order of this list is the order of the rows.
     */
    List<CommunityGroup> groups;

    public CommunityGroupFragment() {
    }

    public ListView getCommunity_group_LV() {
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.community_fragment_group, container, false);
        this.inflater = inflater;

        initParams(v);
        initListView();
        retrieveData();

        return v;
    }

    private void initParams(View view) {
        inflater = LayoutInflater.from(getActivity());

        listView = (ListView) view.findViewById(R.id.lv_community_group);
        counts = new HashMap<String, String>();
        groups = new ArrayList<CommunityGroup>();

        CommunityGroup manga_discussion = new CommunityGroup();
        // The key is what is looked up in the counts map, and getHttpGroupByTitle returns these
        // same keys.
        manga_discussion.setKey("mangadis");
        manga_discussion.setIconResId(R.drawable.community_group_manga_discussion);
        manga_discussion.setTitle(getString(R.string.group_manga_discussion_title));
        manga_discussion.setDescription(getString(R.string.group_manga_discussion_description));
        groups.add(manga_discussion);

        CommunityGroup original_fanwork = new CommunityGroup();
        original_fanwork.setKey("originalf");
        original_fanwork.setIconResId(R.drawable.community_group_original_fanwork);
        original_fanwork.setTitle(getString(R.string.group_original_fanwork_title));
        original_fanwork.setDescription(getString(R.string.group_original_fanwork_description));
        groups.add(original_fanwork);

        CommunityGroup manga_recommendation = new CommunityGroup();
        manga_recommendation.setKey("mangarec");
        manga_recommendation.setIconResId(R.drawable.community_group_mange_recommendation);
        manga_recommendation.setTitle(getString(R.string.group_mange_recommendation_title));
        manga_recommendation.setDescription(getString(R.string.group_mange_recommendation_description));
        groups.add(manga_recommendation);

        CommunityGroup offtopic = new CommunityGroup();
        offtopic.setKey("offtopice");
        offtopic.setIconResId(R.drawable.community_group_offtopic_entertainment);
        offtopic.setTitle(getString(R.string.group_offtopic_entertainment_title));
        offtopic.setDescription(getString(R.string.group_offtopic_entertainment_description));
        groups.add(offtopic);

        CommunityGroup bug_advice = new CommunityGroup();
        bug_advice.setKey("bug");
        bug_advice.setIconResId(R.drawable.community_group_bug_advice);
        bug_advice.setTitle(getString(R.string.group_bug_advice_title));
        bug_advice.setDescription(getString(R.string.group_bug_advice_description));
        groups.add(bug_advice);

        // Read after the groups are built; retrieveData sends it with the counts request.
        language = getArguments().getString("language");

    }

    /**
     * 1、列情報のデータソースを格納するListViewの設定
     */
    private void initListView() {
        adapter = new GroupListAdapter(getActivity(), groups);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CommunityGroupItemClickListener(this));
    }

    private void retrieveData() {

        // 初回ロード
        counts = ApiClient.getInstance().getGroupCounts(getActivity(), language);

        for (CommunityGroup group : groups) {
            // A key missing from the map gives null, which countFormat turns into 0.
            group.setPostCount(countFormat(counts.get(group.getKey())));
        }
    }

    private String countFormat(String countText) {
        // Any text that does not parse, null included, leaves the count at 0.
        Long count = 0L;
        try {
            count = Long.parseLong(countText);
        } catch (Exception e) {
        }
        // Adds grouping separators: "12345" becomes "12,345" in a locale that groups with commas.
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(count);
    }

    public String getHttpGroupByTitle(String title) {
        // Titles are compared with the current localized strings; a title that matches none falls
        // back to mangadis, the first group's key.
        String group = "mangadis";
        if (title.equals(getString(R.string.group_manga_discussion_title))) {
            group = "mangadis";
        } else if (title.equals(getString(R.string.group_original_fanwork_title))) {
            group = "originalf";
        } else if (title.equals(getString(R.string.group_mange_recommendation_title))) {
            group = "mangarec";
        } else if (title.equals(getString(R.string.group_offtopic_entertainment_title))) {
            group = "offtopice";
        } else if (title.equals(getString(R.string.group_bug_advice_title))) {
            group = "bug";
        }

        return group;
    }

}
