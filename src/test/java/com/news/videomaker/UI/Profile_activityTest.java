/*
 * Tests the form a new account fills in: the order of its checks, registering with and without a
 * channel logo, a refusal from the server, and the permission path for picking the logo. open_form
 * builds the activity with the extras sign-in would pass, and fill and type write straight into
 * its fields. continue_says and await_next read the outcome, either as a snackbar text or as the
 * next started activity. Where a test registers, it asks the server again, through Views or the
 * app's client, to check that the server kept what the form sent.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Main_user;
import com.news.videomaker.Test_host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend_server;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class Profile_activityTest {

    private Backend_server server;

    @Before
    public void start_server() throws Exception {
        // Before each test, so the form's uploads reach the backend.
        server = Test_host.server();
    }

    /** The form as Login_activity opens it for a Google account the server does not know. */
    private static Profile_activity open_form(String name, String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile_activity.class)
                .putExtra("name", name).putExtra("email", email);
        return Robolectric.buildActivity(Profile_activity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void fill(Activity activity, String channel, String city, String mobile) {
        type(activity, R.id.channel_name_profile, channel);
        type(activity, R.id.city_profile, city);
        type(activity, R.id.mobile_profile, mobile);
    }

    /** Taps continue once the previous snackbar has gone, and checks the message it shows. */
    private static void continue_says(Activity activity, String message) {
        // Four seconds of looper time lets the last snackbar leave. The null check then proves
        // that a message found after the tap is new, even when it repeats, as "Please enter valid
        // mobile" does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(Picked_media.find_text(activity, message));
        activity.findViewById(R.id.pro_continue_btn).performClick();
        // One second of looper time lets the new snackbar be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("shows " + message, Picked_media.find_text(activity, message));
    }

    private static Intent await_next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the Intent in place while polling; get then removes it.
        Test_host.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void refusesMissingOrInvalidFields() {
        Profile_activity form = open_form("", "");
        // The checks run name, email, city, mobile. The channel is never filled in this test, and
        // no message asks for it.
        continue_says(form, "Please enter your name");
        type(form, R.id.name_profile, "Meena Iyer");
        continue_says(form, "Please enter email address");
        type(form, R.id.email_profile, "meena@example.com");
        continue_says(form, "Please enter your city");
        type(form, R.id.city_profile, "Chennai");
        continue_says(form, "Please enter your mobile");
        // Five digits and eleven digits both fail, while the ten-digit numbers in the other tests
        // pass.
        type(form, R.id.mobile_profile, "98765");
        continue_says(form, "Please enter valid mobile");
        type(form, R.id.mobile_profile, "98765432101");
        continue_says(form, "Please enter valid mobile");

        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(Main_user.prefs().getString("login", null));
    }

    @Test
    public void registersWithoutLogoThenLogsIn() throws Exception {
        Profile_activity form = open_form("Ravi Kumar", "ravi@example.com");
        fill(form, "Ravi Live", "Indore", "9123456780");
        // No logo is picked, so the form registers with its text fields alone.
        form.findViewById(R.id.pro_continue_btn).performClick();

        Intent next = await_next(form);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("fragment"));
        assertTrue(form.isFinishing());
        assertEquals("success", Main_user.prefs().getString("login", null));
        assertEquals("Ravi Live", Main_user.prefs().getString("user_channel", null));
        String user_id = Main_user.prefs().getString("user_id", null);
        assertNotNull(user_id);
        // Read from the server's own record, not from the device.
        assertEquals(0, server.remain_videos("ravi@example.com"));

        // Clearing every preference makes the second sign-in fill them from the server alone.
        Main_user.prefs().edit().clear().commit();
        Intent again = Views.log_in("ravi@example.com", "Ravi Kumar");
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The same id shows the sign-in found the account the form created.
        assertEquals(user_id, Main_user.prefs().getString("user_id", null));
        assertEquals("Indore", Main_user.prefs().getString("user_city", null));
        assertEquals("9123456780", Main_user.prefs().getString("user_mobile", null));
    }

    @Test
    public void registersWithPickedLogoShowingUploadProgress() throws Exception {
        // Resets the storage root and FileProvider's cached roots before getUriForFile resolves
        // the file below.
        Test_host.device_storage();
        File png = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "channel_logo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 40));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery answers with a content Uri of the picked image.
        Uri picked = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.news.videomaker.provider", png);

        Profile_activity form = open_form("Sara Khan", "sara@example.com");
        fill(form, "Sara TV", "Lucknow", "9988776655");
        // With the permission granted, the click opens the chooser instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(R.id.upload_profile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser is also recorded among started activities; removing it keeps await_next from
        // returning it.
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // After the pick, the upload button shows the picked file's name.
        assertEquals("channel_logo.png", ((TextView) form.findViewById(R.id.upload_profile)).getText().toString());

        form.findViewById(R.id.pro_continue_btn).performClick();
        Intent next = await_next(form);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ProgressBar progress = form.getWindow().getDecorView().findViewById(R.id.progress_bar);
        // The progress bar has reached its end once the upload finished.
        assertEquals(100, progress.getProgress());
        assertNotNull(Picked_media.find_text(form, "Uploaded Successfull..."));
        assertEquals("success", Main_user.prefs().getString("login", null));
        assertEquals("channel_logo.png", Main_user.prefs().getString("user_logo", null));

        // The server keeps the logo and serves it back by the URL log_in gives.
        Log_in_POJO user = WebService.getClient().log_in("sara@example.com").execute().body();
        assertEquals("Login Successfull", user.getMessage());
        assertEquals("Sara TV", user.getChannelName());
        try (Response logo = new OkHttpClient().newCall(new Request.Builder().url(user.getLogo()).build()).execute()) {
            // Byte equality shows the server stored the logo unchanged.
            assertArrayEquals(Files.readAllBytes(png.toPath()), logo.body().bytes());
        }
    }

    @Test
    public void serverRefusalKeepsTheForm() throws Exception {
        // This email is already on the server, so registering it again is refused.
        Views.register(server, "taken@example.com", "First Owner", "One", "Delhi", "9000000001");
        Profile_activity form = open_form("Second Owner", "taken@example.com");
        fill(form, "Two", "Agra", "9000000002");
        form.findViewById(R.id.pro_continue_btn).performClick();
        // The failure snackbar is awaited first; the server's reason then shows as a toast.
        Test_host.await(() -> Picked_media.find_text(form, "Uploaded Failed...") != null);
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(Main_user.prefs().getString("login", null));
    }

    @Test
    public void logoPickWithoutPermissionAsksThenOffersSettings() {
        Profile_activity form = open_form("Kiran Das", "kiran@example.com");
        // No permission is granted, so the first click requests it.
        form.findViewById(R.id.upload_profile).performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is also recorded as a started activity; removing it leaves the
        // settings Intent next.
        shadowOf(form).getNextStartedActivity(); // the system's permission screen
        assertNull(ShadowDialog.getLatestDialog());
        // A second click after the refusal shows a dialog instead of asking again.
        form.findViewById(R.id.upload_profile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(form).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.news.videomaker", settings.getDataString());
    }
}
