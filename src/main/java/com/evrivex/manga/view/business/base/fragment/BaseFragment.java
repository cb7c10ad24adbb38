/*
 * Base for tabs that live inside a BaseActivity. It keeps the host as a BaseActivity on attach and
 * offers the same empty answer and failure hooks as its screen, for subclasses to override.
 */
package com.evrivex.manga.view.business.base.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.to.JsonTO;

/**
 * A tab of a BaseActivity screen; it gets RetrieveDataService's answers as its screen does.
 */
public class BaseFragment extends Fragment {
    public BaseActivity activity;
    public LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    public void notifyDataSetChanged(JsonTO jsonTO, int taskIndex) {
    }

    public void onRequestFailed(String message) {
    }
}
