/*
 * Covers the sign-in screen's outcomes against the running backend: terms not accepted, a known
 * email, an unknown email, a cancelled account chooser, and the links fetched at start. The
 * helpers in Views do the signing in and the server-side registration. The tests then read the
 * next started Intent and the shared preferences. The server is started before every test, so the
 * app always has an address to call.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.news.videomaker.MainActivity;
import com.news.videomaker.R;
import com.news.videomaker.Main_user;
import com.news.videomaker.Test_host;
import com.news.videomaker.Utile.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend_server;

@RunWith(RobolectricTestRunner.class)
public class Login_activityTest {

    private Backend_server server;

    @Before
    public void start_server() throws Exception {
        // Runs before each test, so the server property is set before any activity asks for a
        // client.
        server = Test_host.server();
    }

    @Test
    public void termsNotAcceptedSignsNobodyIn() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        login.findViewById(R.id.login_google_btn).performClick();
        // The message is searched for as a shown view in the window, such as a snackbar's text,
        // not as a toast.
        Test_host.await(() -> Picked_media.find_text(login, "Please accept terms and conditions") != null);
        // No activity was started for a result, so the account chooser never opened.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(Main_user.prefs().getString("login", null));
    }

    @Test
    public void registeredEmailLogsInAndOpensHome() throws Exception {
        Views.register(server, "asha@example.com", "Asha Rao", "Asha News", "Pune", "9876543210");

        Intent next = Views.log_in("asha@example.com", "Asha Rao");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // "1" asks the main screen for its home tab.
        assertEquals("1", next.getStringExtra("fragment"));
        SharedPreferences prefs = Main_user.prefs();
        assertEquals("success", prefs.getString("login", null));
        assertNotNull(prefs.getString("user_id", null));
        assertEquals("asha@example.com", prefs.getString("user_email", null));
        assertEquals("Asha Rao", prefs.getString("user_name", null));
        assertEquals("Asha News", prefs.getString("user_channel", null));
        assertEquals("Pune", prefs.getString("user_city", null));
        assertEquals("9876543210", prefs.getString("user_mobile", null));
        // A new account starts with "0" videos remaining.
        assertEquals("0", prefs.getString("user_remain_videos", null));
    }

    @Test
    public void unknownEmailOpensProfileFormPrefilled() {
        // Nothing is registered first, so the server does not know this email.
        Intent next = Views.log_in("new.reporter@example.com", "New Reporter");

        assertEquals(Profile_activity.class.getName(), next.getComponent().getClassName());
        // The login flag stays unset until the profile form completes.
        assertNull(Main_user.prefs().getString("login", null));
        Profile_activity profile = Robolectric.buildActivity(Profile_activity.class, next).setup().get();
        EditText name = profile.findViewById(R.id.name_profile);
        EditText email = profile.findViewById(R.id.email_profile);
        assertEquals("New Reporter", name.getText().toString());
        assertEquals("new.reporter@example.com", email.getText().toString());
        // The email comes from the account and cannot be edited on the form.
        assertFalse(email.isEnabled());
    }

    @Test
    public void cancelledChooserSignsNobodyIn() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // Answers the chooser's request with RESULT_CANCELED and no data.
        shadowOf(login).receiveResult(Views.open_chooser(login), Activity.RESULT_CANCELED, null);
        Test_host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A prefix check, since the toast may carry more text after this phrase.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something want to wrong"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Main_user.prefs().getString("login", null));
    }

    @Test
    public void tutorialLinkComesFromServer() {
        // A static the app overwrites. It is seeded with a value of another form, so the wait ends
        // only once the server's answer has replaced it.
        Constants.YOUTUBE_LINK_LOGIN = "https://youtu.be/VIDEO_ID";
        Robolectric.buildActivity(Login_activity.class).setup();
        Test_host.await(() -> Constants.YOUTUBE_LINK_LOGIN.startsWith("https://www.youtube.com/"));
        assertEquals("https://www.youtube.com/watch?v=abcdefghijk", Constants.YOUTUBE_LINK_LOGIN);
        // The second link arrives in the same answer.
        assertEquals("https://youtu.be/bcdefghijkl", Constants.OTHER_LINK);
    }
}
