/*
 * Every method is an empty default, so a screen overrides only the commands it handles and any
 * other call does nothing.
 */
package com.evrivex.manga.view.business.module.preference;

import android.view.View;

import com.evrivex.manga.view.business.module.community.to.PostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives what a list row or a panel asks its screen to do. Callers raise a command with
 * onAction; a screen overrides dispatch, and the write screen the picture and emoji methods.
 */
public abstract class ActionDispatcher {

    /**
     * Final, so every command goes through dispatch; the params array is passed on as received.
     */
    public final void onAction(int cmd, Object... params) {
        dispatch(cmd, params);
    }

    public void dispatch(int cmd, Object... params) {
    }

    public void addImage(ArrayList<PostItem> data) {
    }

    public void removeImage(String key) {
    }

    public void addText(View view, String text) {
    }

    public void addImageDone(List<String> data) {
    }

    /**
     * Returns 0 unless the write screen overrides it.
     */
    public int getAddCount() {
        return 0;
    }
}
