/*
 * Robolectric tests of the profile tab: the stored profile and free-plan summary it shows, edits
 * with and without a new logo, and the checks that refuse bad input. Each test registers a user,
 * opens the tab and drives the Edit profile dialog with clicks. It then checks the result twice,
 * once on screen and once through a fresh log_in call whose answer reflects what the server saved.
 */
package com.news.videomaker.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.UI.Picked_media;
import com.news.videomaker.Test_host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Profile_fragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers the user, opens the main screen and switches to the profile tab before returning
     * it.
     */
    private static MainActivity profile_tab(String email) throws Exception {
        Main_user.register(email);
        MainActivity main = Main_user.open(email, "1");
        main.findViewById(R.id.PROFILE).performClick();
        Main_user.tab(main);
        return main;
    }

    /** Opens Edit profile and types the values (name, channel, city, mobile); returns the dialog. */
    private static Dialog edit(MainActivity main, String... values) {
        main.findViewById(R.id.edit_profile_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.name_profile, R.id.channel_name_profile, R.id.city_profile, R.id.mobile_profile};
        // Fewer values than fields leave the remaining fields untouched; two values set only name
        // and channel.
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        return dialog;
    }

    /** Whether the screen shows this text (e.g. in a snackbar). */
    private static boolean shows(Activity activity, String text) {
        // Idles the main looper first, so posted UI work such as a snackbar is on screen before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        return Picked_media.find_text(activity, text) != null;
    }

    /**
     * A synchronous log_in returns what the server holds, independent of the app's own
     * preferences.
     */
    private static Log_in_POJO on_server(String email) throws Exception {
        return WebService.getClient().log_in(email).execute().body();
    }

    @Test
    public void showsTheStoredProfileAndFreePlan_editWithoutLogoIsKeptByTheServer() throws Exception {
        MainActivity main = profile_tab("profile@main-screen.example");
        // These values are the ones the registration stored, read back from the screen.
        assertEquals("Asha Rao", text(main, R.id.name_p));
        assertEquals("profile@main-screen.example", text(main, R.id.email_p));
        assertEquals("City News", text(main, R.id.channel_p));
        assertEquals("Pune", text(main, R.id.city_p));
        assertEquals("9876543210", text(main, R.id.mobile_p));
        assertEquals("Free Plan", text(main, R.id.my_subscription_title));
        // A user with no plan shows zero of zero videos and hides the plan row.
        assertEquals("0/0 videos", text(main, R.id.my_subscription_download));
        assertEquals(View.GONE, main.findViewById(R.id.my_subscription_plan).getVisibility());

        Dialog dialog = edit(main, "Ravi Kumar", "Morning News", "Nagpur", "9123456780");
        dialog.findViewById(R.id.submit_btn).performClick();
        // Polls until the asynchronous edit call has updated the screen before checking the other
        // fields.
        Test_host.await(() -> text(main, R.id.name_p).equals("Ravi Kumar"));
        assertEquals("Morning News", text(main, R.id.channel_p));
        assertEquals("Nagpur", text(main, R.id.city_p));
        assertEquals("9123456780", text(main, R.id.mobile_p));
        // Checks the server as well as the screen, since a form edit without a logo must still
        // save every field.
        Log_in_POJO kept = on_server("profile@main-screen.example");
        assertEquals("Ravi Kumar", kept.getName());
        assertEquals("Morning News", kept.getChannelName());
        assertEquals("Nagpur", kept.getCity());
        assertEquals("9123456780", kept.getMobileNo());
    }

    @Test
    public void editWithANewLogoUploadsTheImage() throws Exception {
        MainActivity main = profile_tab("logo@main-screen.example");
        File png = new File(main.getExternalCacheDir(), "new_logo.png");
        // A real 64x48 PNG provides bytes to compare after the upload round trip.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted up front, so tapping the image goes straight to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Dialog dialog = edit(main, "Asha Rao", "Evening News");
        dialog.findViewById(R.id.profile_img).performClick();
        // The image tap starts a chooser for a result; the test answers it with the PNG's file Uri
        // as if the user had picked it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        dialog.findViewById(R.id.submit_btn).performClick();

        Test_host.await(() -> text(main, R.id.channel_p).equals("Evening News"));
        String logo = Main_user.prefs().getString("user_logo", "");
        // The logo URL stored locally must equal the server's, and the bytes fetched from it must
        // match the file that was sent.
        assertEquals(on_server("logo@main-screen.example").getLogo(), logo);
        assertTrue(logo.endsWith("new_logo.png"));
        try (InputStream in = new URL(logo).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void invalidFieldsAreRefusedAndTheServersRefusalIsShown() throws Exception {
        MainActivity main = profile_tab("refused@main-screen.example");
        // An empty name is refused on the device before any request is made.
        edit(main, "").findViewById(R.id.submit_btn).performClick();
        assertTrue(shows(main, "Please enter your name"));
        // A five-digit mobile number is refused, and the dialog stays open for correction.
        edit(main, "Asha Rao", "City News", "Pune", "98765").findViewById(R.id.submit_btn).performClick();
        assertTrue(shows(main, "Please enter valid mobile"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A user id the server does not know.
        Main_user.prefs().edit().putString("user_id", "999999").commit();
        edit(main, "Asha Rao", "City News", "Pune", "9876543210").findViewById(R.id.submit_btn).performClick();
        // The server's refusal arrives asynchronously and is shown as a toast.
        Test_host.await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // A refused edit leaves the displayed profile as it was.
        assertEquals("Asha Rao", text(main, R.id.name_p));
    }
}
