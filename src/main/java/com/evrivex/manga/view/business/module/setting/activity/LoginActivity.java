/*
 * One screen serves both forms: a TAG extra of 1 picks sign-up, which shows the name field and
 * changes the title and button text. A tap checks the fields, shows the loading view and calls
 * ApiClient's register or login with this activity as the listener. handleResult or
 * handleException then hides the loading view. A non-null user is saved through UserInfoUtil, the
 * read topics are requested with a callback that ignores the outcome, and the screen closes with
 * RESULT_OK. A null user leaves the screen open with a message.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.api.HttpListener;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

/**
 * Sign in, or sign up when opened with TAG=1. A success stores the user and finishes with
 * RESULT_OK; a refusal is said on screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpListener<UserInfoEntity> {
    /**
     * Static, so it holds no reference to the activity that has already finished by the time the
     * answer comes. Its empty methods mean nothing waits on this request.
     */
    private static final ApiCallback LIKES_KEPT = new ApiCallback() {
        @Override
        public void onSuccess(CommunityJsonTO result) {
        }

        @Override
        public void onFailure() {
        }
    };
    private boolean signUp;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any TAG other than 1, or no TAG, opens the sign-in form.
        signUp = getIntent().getIntExtra("TAG", 0) == 1;
        int title = signUp ? R.string.sign_up : R.string.sign_in;
        setupActionBarRightIcon(true, false, false);
        setActionTitle(getString(title));
        nameEdit = (EditText) findViewById(R.id.loginName);
        emailEdit = (EditText) findViewById(R.id.loginEmail);
        passwordEdit = (EditText) findViewById(R.id.loginPassword);
        messageText = (TextView) findViewById(R.id.loginMessage);
        // Uses GONE rather than INVISIBLE, so the sign-in form leaves no gap where the name field
        // would be.
        nameEdit.setVisibility(signUp ? View.VISIBLE : View.GONE);
        Button submit = (Button) findViewById(R.id.loginSubmit);
        submit.setText(title);
        submit.setOnClickListener(this);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // Name and email are trimmed but the password is taken as typed, so leading or trailing
        // spaces in it count.
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The name is required only for sign-up. For example, a sign-in with an email and a
        // password passes even though the hidden name field is empty.
        if (email.isEmpty() || password.isEmpty() || (signUp && name.isEmpty())) {
            messageText.setText(R.string.login_empty);
            return;
        }
        // Clears an earlier message before the request, so an old error does not stay visible
        // during the new attempt.
        messageText.setText("");
        loadingView.setVisibility(View.VISIBLE);
        if (signUp) {
            ApiClient.getInstance().register(this, name, email, password, this);
        } else {
            ApiClient.getInstance().login(this, email, password, this);
        }
    }

    @Override
    public void handleResult(UserInfoEntity user) {
        loadingView.setVisibility(View.GONE);
        // A null user means the request was turned down. The message is login_taken for sign-up
        // and login_refused for sign-in.
        if (user == null) {
            messageText.setText(signUp ? R.string.login_taken : R.string.login_refused);
            return;
        }
        UserInfoUtil.saveUserInfo(this, user);
        // The topics this user liked before mark the community's rows from now on.
        ApiClient.getInstance().getReadTopics(getApplicationContext(), LIKES_KEPT);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleException(Exception e) {
        loadingView.setVisibility(View.GONE);
        // A failed request is reported differently from a refusal. The fields stay as typed so the
        // user can retry.
        messageText.setText(R.string.default_network_connection_failed_txt);
    }
}
