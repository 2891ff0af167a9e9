package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend_server;
import host.Google_sign_in_answer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Small helpers of the sign-in, register and terms tests. */
final class Views {

    private Views() {
    }

    /** Ticks the terms box, taps the Google button and returns the account chooser it opened (request 1000). */
    static Intent open_chooser(Login_activity login) {
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.login_google_btn).performClick();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(1000, chooser.requestCode);
        shadow.getNextStartedActivity(); // the same start, as the list of all starts holds it
        return chooser.intent;
    }

    /**
     * Log in as a user does: the login screen, terms ticked, the Google button, the account chooser
     * answered with this account. Returns the intent the screen starts once the server answered.
     */
    static Intent log_in(String email, String name) {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        ShadowActivity shadow = shadowOf(login);
        shadow.receiveResult(open_chooser(login), Activity.RESULT_OK, Google_sign_in_answer.signed_in(email, name));
        Test_host.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Registers a user through the server's own HTTP API (the form the app's register2 sends). */
    static void register(Backend_server server, String email, String name, String channel, String city, String mobile) throws Exception {
        FormBody form = new FormBody.Builder().add("name", name).add("email", email).add("channel_name", channel)
                .add("city", city).add("mobile_no", mobile).add("logo", "").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "api/register").post(form).build()).execute()) {
            if (!response.body().string().contains("Registration successfull")) {
                throw new AssertionError("not registered: " + email);
            }
        }
    }
}
