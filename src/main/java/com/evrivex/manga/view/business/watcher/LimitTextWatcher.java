/*
 * Caps an EditText's length by trimming the Editable after each change: the title field gets 50
 * characters and every other field 1000.
 */
package com.evrivex.manga.view.business.watcher;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evrivex.manga.view.business.module.preference.ExtraKeys;

/**
 * Keeps a field of the write screen within its length: text past the limit is cut off.
 */
public class LimitTextWatcher implements TextWatcher {
    public static final int TITLE_LIMIT = 50;
    public static final int CONTENT_LIMIT = 1000;
    private final int limit;

    public LimitTextWatcher(Activity activity, EditText editText, String field) {
        // Only the key ExtraKeys.TITLE selects the title limit; any other key, null included, gets
        // the content limit.
        this.limit = ExtraKeys.TITLE.equals(field) ? TITLE_LIMIT : CONTENT_LIMIT;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > limit) {
            // Deleting inside afterTextChanged calls the watcher again, and that second pass finds
            // the text within the limit and stops. For example, pasting 60 characters into a title
            // keeps the first 50.
            s.delete(limit, s.length());
        }
    }
}
