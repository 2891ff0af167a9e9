/*
 * Checks three things about the main screen: how it picks and switches tabs, how it refreshes the
 * stored user at start, and what it does when the server no longer knows the user. The first two
 * tests sign in through Main_user.open, which writes the preferences the activity reads and waits
 * for its refresh. They then read the shown fragment through Main_user.tab after clicks on the
 * bottom navigation or on buttons inside the home fragment. The last test builds the activity
 * itself, because no refresh will ever store a user id.
 */
package com.news.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.news.videomaker.Fragment.Home_fragment;
import com.news.videomaker.Fragment.Notification_fragment;
import com.news.videomaker.Fragment.Profile_fragment;
import com.news.videomaker.Fragment.Subscription_fragment;
import com.news.videomaker.UI.Login_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsFollowTheExtraTheNavigationAndTheBuyButtons() throws Exception {
        Main_user.register("tabs@main-screen.example");
        // The "fragment" extra picks the first tab: "2" opens subscription, "1" opens home.
        assertTrue(Main_user.tab(Main_user.open("tabs@main-screen.example", "2")) instanceof Subscription_fragment);

        MainActivity main = Main_user.open("tabs@main-screen.example", "1");
        assertTrue(Main_user.tab(main) instanceof Home_fragment);
        main.findViewById(R.id.NOTIFICATION).performClick();
        assertTrue(Main_user.tab(main) instanceof Notification_fragment);
        main.findViewById(R.id.PROFILE).performClick();
        assertTrue(Main_user.tab(main) instanceof Profile_fragment);
        main.findViewById(R.id.HOME).performClick();
        assertTrue(Main_user.tab(main) instanceof Home_fragment);

        // This button lives inside the home fragment. Both the fragment shown and the navigation's
        // selected item are checked.
        main.findViewById(R.id.home_buy_license).performClick();
        assertTrue(Main_user.tab(main) instanceof Subscription_fragment);
        assertEquals(R.id.SUBSCRIPTION, ((BottomNavigationView) main.findViewById(R.id.bottom_nave)).getSelectedItemId());

        main.findViewById(R.id.HOME).performClick();
        // Runs the home transaction, so subscription_ll exists in the window before it is clicked.
        Main_user.tab(main);
        main.findViewById(R.id.subscription_ll).performClick();
        assertTrue(Main_user.tab(main) instanceof Subscription_fragment);
    }

    @Test
    public void startRefreshesTheStoredUserFromTheServer() throws Exception {
        String id = Main_user.register("refresh@main-screen.example");
        // Stale local values for the refresh to overwrite. The server is set to 3, so the stored 7
        // must turn into "3".
        Main_user.prefs().edit().putString("user_name", "old name").putString("user_remain_videos", "7").commit();
        Test_host.server().set_remain_videos("refresh@main-screen.example", 3);

        // open returns only once user_id is stored, so the refresh has run before the checks
        // below.
        Main_user.open("refresh@main-screen.example", "1");

        assertEquals(id, Main_user.prefs().getString("user_id", ""));
        // Name and channel are the ones Main_user.register sent.
        assertEquals("Asha Rao", Main_user.prefs().getString("user_name", ""));
        assertEquals("City News", Main_user.prefs().getString("user_channel", ""));
        assertEquals("3", Main_user.prefs().getString("user_remain_videos", ""));
    }

    @Test
    public void unknownUserIsSentBackToLogin() throws Exception {
        // Only starts the backend and sets the server property; no user exists for this email.
        Test_host.server();
        Main_user.prefs().edit().putString("user_email", "gone@main-screen.example").putString("user_name", "Gone").putString("login", "success").commit();
        // Built here instead of through Main_user.open, because open waits for a user_id that
        // never arrives for an unknown email.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragment", "1")).setup().get();
        // Waits for the dialog that holds login_btn, not just for any dialog.
        Test_host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.login_btn).performClick();
        // The start of the login screen is awaited, since it may follow further looper work.
        Test_host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Login_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(Main_user.prefs().contains("user_email"));
        assertFalse(Main_user.prefs().contains("user_name"));
    }
}
