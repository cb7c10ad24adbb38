package com.evrivex.manga.view.business.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static LoginActivity open(int tag) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("TAG", tag)).setup().get();
    }

    private static String submit(LoginActivity a, String name, String email, String password) throws Exception {
        ((TextView) a.findViewById(R.id.loginName)).setText(name);
        ((TextView) a.findViewById(R.id.loginEmail)).setText(email);
        ((TextView) a.findViewById(R.id.loginPassword)).setText(password);
        TextView message = (TextView) a.findViewById(R.id.loginMessage);
        a.findViewById(R.id.loginSubmit).performClick();
        StandInServerRule.waitFor(() -> a.isFinishing() || message.length() > 0, 10000);
        return message.getText().toString();
    }

    @Test
    public void signInAndSignUpStoreTheUserAndFinishOk() throws Exception {
        LoginActivity a = open(0);
        submit(a, "", "ann@example.com", "secret1");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Ann", UserInfoUtil.getUserInfo(a).getUserName());
        final LoginActivity signedIn = a;
        StandInServerRule.waitFor(() -> ApiClient.getLikedTopicIds(signedIn).containsAll(Arrays.asList("102", "104")), 10000);
        ApiClient.logout();
        assertNull(UserInfoUtil.getUserInfo(a));

        a = open(1);
        submit(a, "Dora", "dora@example.com", "pw4");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("dora@example.com", UserInfoUtil.getUserInfo(a).getEmail());
        Store.User dora = server.server().getStore().user("dora@example.com");
        assertEquals("Dora pw4", dora.userName + " " + dora.password);
    }

    @Test
    public void refusalsAreSaidOnScreenAndStoreNobody() throws Exception {
        Store store = server.server().getStore();
        int users = store.users.size();
        LoginActivity in = open(0);
        assertEquals("Please fill in every field", submit(in, "", "ann@example.com", ""));
        assertEquals("Wrong email or password", submit(in, "", "ann@example.com", "secret2"));
        assertEquals("Wrong email or password", submit(in, "", "nobody@example.com", "secret1"));

        LoginActivity up = open(1);
        assertEquals("Please fill in every field", submit(up, " ", "eve@example.com", "pw"));
        assertEquals("This email is already signed up", submit(up, "Benny", "BEN@example.com", "pw"));
        assertEquals(users, store.users.size());
        assertNull(UserInfoUtil.getUserInfo(in));
    }
}
