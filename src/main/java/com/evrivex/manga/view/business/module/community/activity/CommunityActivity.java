/*
 * Hosts a community screen with three tabs (all, hot, group) whose fragments share one container.
 * Tabs are switched by hiding and showing fragments, not by replacing them. onCreate finds the
 * views, reads the "communityGroupBy" extra to pick community or group mode, then chooses the
 * start tab and calls showFragment. showFragment stores the index in currentTab, hides every
 * cached fragment and either shows the chosen one or creates it. It adds new fragments under the
 * tags "all", "hot" and "group", which initParams looks up again after a restart. onActivityResult
 * rebuilds the all and hot tabs by flagging allFragmentState or dropping the cached references.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.fragment.CommunityALLFragment;
import com.evrivex.manga.view.business.module.community.fragment.CommunityGroupFragment;
import com.evrivex.manga.view.business.module.community.fragment.CommunityHOTFragment;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.utils.AssetReader;
import com.evrivex.manga.view.dataanalyse.AnalyticsTracker;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

public class CommunityActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton allTab;
    private RadioButton hotTab;
    private RadioButton groupTab;
    private FragmentManager fragmentManager;
    /**
     * Index last passed to showFragment: 0 all, 1 hot, 2 group. Result code 1002 redisplays this
     * tab.
     */
    private int currentTab;
    private Bundle extras;
    CommunityALLFragment allFragment;
    CommunityHOTFragment hotFragment;
    CommunityGroupFragment groupFragment;
    private boolean restoreTab = false;
    long lastClickTime = 0L;
    /**
     * 0 means showFragment(0) shows the cached all fragment as it is. 1 means the next
     * showFragment(0) removes that fragment and adds a fresh one. Result 1003 outside group mode
     * sets it to 1; the rebuild and result 1002 set it back to 0.
     */
    private int allFragmentState = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so getInstance returns it until onDestroy clears it.
        instance = this;
        // Must run first, because prepareActionBar hides groupTab and initRadioGroup checks tabs,
        // and both need the views found here.
        initParams();
        // Sets groupBy, which showFragment reads when initRadioGroup calls it, so this must come
        // before initRadioGroup.
        prepareActionBar();
        initRadioGroup();
        AnalyticsTracker.track(this, "page", "community", 1, "read");
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points here, so an older activity being destroyed does
        // not wipe a newer one's registration.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initParams() {
        allTab = (RadioButton) findViewById(R.id.communityTopMenuALL);
        hotTab = (RadioButton) findViewById(R.id.communityTopMenuHOT);
        groupTab = (RadioButton) findViewById(R.id.communityTopMenuGROUP);

        fragmentManager = getSupportFragmentManager();
        // After a restart the fragment manager brings back the tabs it held; they are reused.
        allFragment = (CommunityALLFragment) fragmentManager.findFragmentByTag("all");
        hotFragment = (CommunityHOTFragment) fragmentManager.findFragmentByTag("hot");
        groupFragment = (CommunityGroupFragment) fragmentManager.findFragmentByTag("group");
        // May be null when the intent has no extras; initRadioGroup checks for that.
        extras = getIntent().getExtras();
        final Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/arial_narrow.ttf");
        allTab.setTypeface(typeFace);
        hotTab.setTypeface(typeFace);
        groupTab.setTypeface(typeFace);

        allTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
    }

    private void initRadioGroup() {
        // The start tab comes from KEY_TAB_INDEX and defaults to 0. For example, an extra of 1
        // checks the hot button and calls showFragment(1); an extra of 2 checks no button but
        // still shows the group fragment.
        int tab = 0;
        if (extras != null && extras.containsKey(ExtraKeys.KEY_TAB_INDEX)) {
            tab = extras.getInt(ExtraKeys.KEY_TAB_INDEX, 0);
        }
        if (restoreTab) {
            tab = currentTab;
        }
        if (tab == 0) {
            allTab.setChecked(true);
        } else if (tab == 1) {
            hotTab.setChecked(true);
        }
        showFragment(tab);
    }

    private void prepareActionBar() {
        final String title;
        // The extra must be present, since equals is called on it. "community" selects community
        // mode; any other value selects group mode, where the title comes from "groupTitle".
        groupBy = getIntent().getStringExtra("communityGroupBy");
        if (groupBy.equals("community")) {
            title = this.getResources().getString(R.string.community);
            setupActionBarRightIcon(false, false, true, true);
            setActionTitle(title);
            setDrawerLockModeUnlocked();
            setDrawerItemSelected(R.id.popUpMenuGeneralCommunity);
        } else {
            groupTitle = getIntent().getStringExtra("groupTitle");
            setupActionBarRightIcon(true, false, false,true);
            setActionTitle(CommunityImageManager.formatGroupTitle(groupTitle, getActivity()));
            setDrawerItemSelected(R.id.popUpMenuGeneralCommunity);
            // Hiding the group tab also marks group mode for onKeyDown.
            groupTab.setVisibility(View.GONE);
        }
        ((ImageView) findViewById(R.id.showEmail)).setOnClickListener(new ShowEmailClickListener(this));
        getActionTitleTX().setOnClickListener(new ActionTitleClickListener(this));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_community;
    }

    String groupBy;
    String groupTitle;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The group tab's visibility tells the mode: in group mode back finishes this
            // activity, in community mode it calls goHome. Returning true consumes the key either
            // way.
            if (groupTab.getVisibility() == View.GONE) {
                finish();
            } else {
                goHome();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // If no user info is stored or the activity is finishing, the method returns before
            // the result code is checked. Otherwise it shows the all tab and falls through to the
            // result-code switch below.
            case 0:
                if (UserInfoUtil.getUserInfo(getActivity()) == null
                        || isFinishing()) {
                    return;
                } else {
                    showFragment(0);
                }
        }

        switch (resultCode) {
            case 1002:
                // Resets the flag and shows the current tab again from the cached fragment.
                allFragmentState = 0;
                showFragment(currentTab);
                break;
            case 1003:
                // In group mode, data must hold the new group title. Both cached fragments are
                // removed so they are created again with that title.
                if (groupBy.equals("group")) {
                    final String title = data.getStringExtra("groupTitle");
                    setActionTitle(CommunityImageManager.formatGroupTitle(title, getActivity()));
                    groupTitle = title;
                    allTab.setChecked(true);
                    hotTab.setChecked(false);
                    final FragmentTransaction removal = fragmentManager.beginTransaction();
                    if (allFragment != null) {
                        removal.remove(allFragment);
                    }
                    if (hotFragment != null) {
                        removal.remove(hotFragment);
                    }
                    removal.commit();
                    // Nulling the references makes showFragment(0) take its create branch. The hot
                    // fragment is likewise rebuilt with the new groupTitle on its next selection.
                    allFragment = null;
                    hotFragment = null;
                    showFragment(0);
                } else {
                    allTab.setChecked(true);
                    hotTab.setChecked(false);
                    groupTab.setChecked(false);
                    // Outside group mode, flags the all fragment so that showFragment(0) replaces
                    // it with a new instance.
                    allFragmentState = 1;
                    showFragment(0);
                }
                break;
            default:
                break;
        }
    }

    private static CommunityActivity instance;

    /**
     * Returns the activity registered in onCreate. When none is registered, it constructs one
     * directly and stores it, and later calls return that object until an onCreate replaces it.
     */
    public static CommunityActivity getInstance() {
        if (instance == null) {
            instance = new CommunityActivity();
        }
        return instance;
    }

    @Override
    public void onClick(final View view) {
        // Each tab button maps to an index for showFragment: all 0, hot 1, group 2.
        switch (view.getId()) {
            case R.id.communityTopMenuALL:
                showFragment(0);
                break;
            case R.id.communityTopMenuHOT:
                showFragment(1);
                break;
            case R.id.communityTopMenuGROUP:
                showFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one transaction that hides every cached fragment, shows or adds the chosen one, and
     * commits at the end. The index is stored even for values outside 0 to 2, which only hide the
     * tabs.
     */
    public void showFragment(final int index) {
        currentTab = index;
        final FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        hideFragments(transaction);
        final String lang = AssetReader.getLanguage(this);
        switch (index) {
            case 0:
                if (allFragment != null
                        && allFragmentState == 0) {
                    // Cached fragment with flag 0: it is only shown again, keeping its loaded
                    // state.
                    transaction.show(allFragment);
                } else if (allFragmentState == 1
                        && allFragment != null) {
                    // replace the old fragment so that it reloads
                    final FragmentTransaction removal = fragmentManager
                            .beginTransaction();
                    // The old fragment is removed in its own transaction, committed before the
                    // main one. The new instance reuses the "all" tag, and the flag goes back to
                    // 0.
                    removal.remove(allFragment);
                    removal.commit();
                    final Bundle bundle = new Bundle();
                    bundle.putString("language", lang);
                    bundle.putString("communityGroupBy", groupBy);
                    // groupTitle is passed only in group mode; in community mode the fragment gets
                    // just the language and groupBy.
                    if (groupBy.equals("group")) {
                        bundle.putString("groupTitle", groupTitle);
                    }
                    allFragment = new CommunityALLFragment();
                    allFragment.setArguments(bundle);
                    transaction.add(R.id.communityContent, allFragment, "all");
                    allFragmentState = 0;
                } else {
                    // Reached when no all fragment is cached: on first selection, after a 1003 in
                    // group mode, or when the flag is 1 but the reference is null.
                    allFragment = new CommunityALLFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("language", lang);
                    bundle.putString("communityGroupBy", groupBy);
                    if (groupBy.equals("group")) {
                        bundle.putString("groupTitle", groupTitle);
                    }
                    allFragment = new CommunityALLFragment();
                    allFragment.setArguments(bundle);
                    transaction.add(R.id.communityContent, allFragment, "all");
                }
                break;
            case 1:
                // The hot fragment is created only once per reference and otherwise just shown
                // again.
                if (hotFragment != null) {
                    transaction.show(hotFragment);
                } else {
                    hotFragment = new CommunityHOTFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("language", lang);
                    bundle.putString("communityGroupBy", groupBy);
                    if (groupBy.equals("group")) {
                        bundle.putString("groupTitle", groupTitle);
                    }
                    hotFragment = new CommunityHOTFragment();
                    hotFragment.setArguments(bundle);
                    transaction.add(R.id.communityContent, hotFragment, "hot");
                }
                break;
            case 2:
                if (groupFragment != null) {
                    transaction.show(groupFragment);
                } else {
                    // The group fragment gets only the language, without groupBy or groupTitle.
                    groupFragment = new CommunityGroupFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("language", lang);
                    groupFragment.setArguments(bundle);
                    transaction.add(R.id.communityContent, groupFragment, "group");
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * hide all fragments
     */
    public void hideFragments(final FragmentTransaction transaction) {
        // Null references are skipped, covering tabs not yet created and fragments dropped after
        // result 1003.
        if (allFragment != null) {
            transaction.hide(allFragment);
        }
        if (hotFragment != null) {
            transaction.hide(hotFragment);
        }
        if (groupFragment != null) {
            transaction.hide(groupFragment);
        }
    }

}
