/*
 * Robolectric tests of the main screen's drawer and logout dialog. Each test registers a user,
 * opens MainActivity for that user and drives it with clicks. The checks cover the intents it
 * starts, the clipboard, toasts and the stored preferences. Main_user and Test_host provide the
 * user setup, the opened screen and polling waits.
 */
package com.news.videomaker.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;
import com.news.videomaker.UI.Login_activity;
import com.news.videomaker.UI.Referr_Activity;
import com.news.videomaker.UI.Term_privacy_policy_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Home_fragmentTest {

    /**
     * Opens the drawer, taps one row and pops the next started intent, which is null if the row
     * started nothing.
     */
    private static Intent tap(MainActivity main, int row) {
        main.findViewById(R.id.drawer).performClick();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerRowsOpenTermsPrivacyReferShareRateAndOtherApps() throws Exception {
        Main_user.register("drawer@main-screen.example");
        MainActivity main = Main_user.open("drawer@main-screen.example", "1");
        // The terms and privacy rows open the same activity and differ only in the "key" extra.
        Intent terms = tap(main, R.id.home_term_ll);
        assertEquals(Term_privacy_policy_activity.class.getName(), terms.getComponent().getClassName());
        assertEquals("term", terms.getStringExtra("key"));
        assertEquals("privacy", tap(main, R.id.home_privacy_ll).getStringExtra("key"));

        Intent refer = tap(main, R.id.refer_ll);
        assertEquals(Referr_Activity.class.getName(), refer.getComponent().getClassName());
        // Robolectric only records started intents without creating the activity, so the referral
        // screen is built by hand from the recorded intent.
        Referr_Activity referr = Robolectric.buildActivity(Referr_Activity.class, refer).setup().get();
        RecyclerView list = referr.findViewById(R.id.rec_refer);
        // The referral list fills asynchronously, so the test waits for its five rows before
        // interacting.
        Main_user.await_rows(list, 5);
        referr.findViewById(R.id.refer_code_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) referr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("43HERT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral copied", ShadowToast.getTextOfLatestToast());

        Intent share = tap(main, R.id.share_app_ll);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, which carries the store link
        // as text.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.news.videomaker", sent.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = tap(main, R.id.rate_app_ll);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.news.videomaker", rate.getDataString());
        Intent other = tap(main, R.id.other_app_ll);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", other.getDataString());

        // A device where nothing can open the links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric rejects intents that no activity resolves, so
        // nothing is recorded and the screen falls back to a toast, with a different message for
        // each row.
        assertNull(tap(main, R.id.rate_app_ll));
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, R.id.other_app_ll));
        assertEquals("unable to find app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSignsOutClearsTheProfileAndOpensLogin_cancelOnlyCloses() throws Exception {
        Main_user.register("logout@main-screen.example");
        MainActivity main = Main_user.open("logout@main-screen.example", "1");

        main.findViewById(R.id.logout_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must only dismiss the dialog: no activity is started and the stored email
        // survives.
        dialog.findViewById(R.id.cancel_logout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("logout@main-screen.example", Main_user.prefs().getString("user_email", ""));

        main.findViewById(R.id.logout_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.conLogout).performClick();
        // Confirming signs out asynchronously, so the test polls until an activity start is
        // recorded before asserting on it.
        Test_host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Login_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout empties every stored preference, not only the profile fields.
        assertTrue(Main_user.prefs().getAll().isEmpty());
    }
}
