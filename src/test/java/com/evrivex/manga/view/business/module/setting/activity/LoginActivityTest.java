/*
 * Tests LoginActivity on both of its screens, chosen by the TAG extra: 0 signs in, 1 signs up.
 * submit() types the three fields, clicks the button and waits until the activity finishes or a
 * message appears, returning that message, which is empty on success. Successes must end with
 * RESULT_OK and the user saved locally; refusals must show their reason and add no user to the
 * server's store.
 */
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

    private static String submit(LoginActivity activity, String name, String email, String password) throws Exception {
        ((TextView) activity.findViewById(R.id.loginName)).setText(name);
        ((TextView) activity.findViewById(R.id.loginEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.loginPassword)).setText(password);
        TextView message = (TextView) activity.findViewById(R.id.loginMessage);
        activity.findViewById(R.id.loginSubmit).performClick();
        StandInServerRule.waitFor(() -> activity.isFinishing() || message.length() > 0, 10000);
        return message.getText().toString();
    }

    @Test
    public void signInAndSignUpStoreTheUserAndFinishOk() throws Exception {
        LoginActivity activity = open(0);
        // Sign-in sends an empty name; the saved name Ann comes from the server's account.
        submit(activity, "", "ann@example.com", "secret1");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Ann", UserInfoUtil.getUserInfo(activity).getUserName());
        final LoginActivity signedIn = activity;
        // The liked topic ids can arrive after the activity finishes, hence the wait for 102 and
        // 104.
        StandInServerRule.waitFor(() -> ApiClient.getLikedTopicIds(signedIn).containsAll(Arrays.asList("102", "104")), 10000);
        // Logout clears the locally saved user, so a later lookup gives null.
        ApiClient.logout();
        assertNull(UserInfoUtil.getUserInfo(activity));

        activity = open(1);
        submit(activity, "Dora", "dora@example.com", "pw4");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("dora@example.com", UserInfoUtil.getUserInfo(activity).getEmail());
        Store.User dora = server.server().getStore().user("dora@example.com");
        // The store keeps the new account's name and password exactly as typed.
        assertEquals("Dora pw4", dora.userName + " " + dora.password);
    }

    @Test
    public void refusalsAreSaidOnScreenAndStoreNobody() throws Exception {
        Store store = server.server().getStore();
        // User count before the refusals; it must be unchanged at the end.
        int users = store.users.size();
        LoginActivity signInScreen = open(0);
        assertEquals("Please fill in every field", submit(signInScreen, "", "ann@example.com", ""));
        assertEquals("Wrong email or password", submit(signInScreen, "", "ann@example.com", "secret2"));
        assertEquals("Wrong email or password", submit(signInScreen, "", "nobody@example.com", "secret1"));

        LoginActivity signUpScreen = open(1);
        // A name of one space counts as not filled in.
        assertEquals("Please fill in every field", submit(signUpScreen, " ", "eve@example.com", "pw"));
        assertEquals("This email is already signed up", submit(signUpScreen, "Benny", "BEN@example.com", "pw"));
        assertEquals(users, store.users.size());
        assertNull(UserInfoUtil.getUserInfo(signInScreen));
    }
}
