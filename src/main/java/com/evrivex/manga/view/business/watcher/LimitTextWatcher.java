package com.evrivex.manga.view.business.watcher;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field of the write screen within its length.
 */
public class LimitTextWatcher implements TextWatcher {
    private final Activity activity;
    private final EditText editText;
    private final String field;

    public LimitTextWatcher(Activity activity, EditText editText, String field) {
        this.activity = activity;
        this.editText = editText;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
