/*
 * Runs the saved-videos screen under Robolectric from end to end. The home screen's button opens
 * it, and its two-column grid lists mp4 files from Download/NEW_VIDEOS, each row showing the name,
 * the modification time and a thumbnail. Tapping a thumbnail plays the file, and tapping share
 * sends it; both go through one FileProvider content URI. A second test binds the adapter directly
 * in both of its layouts to show that a reused row drops its old picture. A third follows the
 * permission path: the first tap requests READ_MEDIA_VIDEO, and a later tap shows a dialog that
 * leads to the app's settings page.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Saved_Vid_adapter;
import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.Model.Saved_Vid_POJO;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Each test builds its own activities, so no screen state carries from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class Saved_Video_ActivityTest {

    @Test
    public void savedVideosAreListedPlayedAndShared() throws Exception {
        // On the device Download/NEW_VIDEOS lies under the external storage root the FileProvider serves.
        Test_host.device_storage();
        // This folder has to match both what the screen lists and what the provider's new_videos
        // path serves, because the served URI below ends in the same file name.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
        File exported = new File(folder, "Exported_video1.mp4");
        // Both files are real encoded clips, so the screen can read frames from them; only the
        // exported one is asserted, as the first row.
        Picked_media.clip(exported, "testsrc", 2, 25, 0);
        Picked_media.clip(new File(folder, "trimmed_vid1.mp4"), "testsrc", 2, 25, 0);

        Main_user.register("saved@main-screen.example");
        MainActivity main = Main_user.open("saved@main-screen.example", "1");
        // Granting the permission before the tap lets the home button start the screen at once,
        // instead of taking the request path that the third test covers.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        main.findViewById(R.id.home_saved_videos).performClick();
        // The click only queues the start, so the intent is read back from the shadow and then
        // used to build the real activity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Saved_Video_Activity.class.getName(), open.getComponent().getClassName());

        // setup() runs create, start and resume, so the listing has begun by the time rows are
        // awaited.
        Saved_Video_Activity saved = Robolectric.buildActivity(Saved_Video_Activity.class, open).setup().get();
        RecyclerView grid = saved.findViewById(R.id.rec_videos);
        Main_user.await_rows(grid, 1);
        // The grid has two columns, and the progress indicator is hidden once rows have arrived.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, saved.findViewById(R.id.progress_videos).getVisibility());
        View row = grid.getChildAt(0);
        // The label joins the file name, one space and the file's last-modified time formatted to
        // the minute in the default time zone, so the expectation is computed from the file
        // itself.
        assertEquals("Exported_video1.mp4 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(exported.lastModified()),
                ((TextView) row.findViewById(R.id.hol_saved_name)).getText().toString());
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.hol_saved_thumb)).getDrawable()).getBitmap();
        assertEquals(320, thumb.getWidth());
        assertEquals(240, thumb.getHeight());

        // Playback and sharing must both use this URI (provider authority, the new_videos path
        // name, then the file name) rather than a file path.
        Uri served = Uri.parse("content://com.news.videomaker.provider/new_videos/Exported_video1.mp4");
        row.findViewById(R.id.hol_saved_thumb).performClick();
        Intent play = shadowOf(saved).getNextStartedActivity();
        // The row hands the player the absolute path, and the player has to turn it into the
        // content URI asserted next.
        assertEquals(exported.getAbsolutePath(), play.getStringExtra("holder_data"));
        ActivityController<Video_Player_Activity> player = Robolectric.buildActivity(Video_Player_Activity.class, play).setup();
        // The player's current item and the view's player are compared, so the test shows the view
        // is bound to the same player that loaded the URI.
        assertEquals(served, player.get().player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(player.get().player, player.get().playerView.getPlayer());
        // Takes the player screen through its teardown so it is not left running while sharing is
        // checked.
        player.pause().stop().destroy();

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the type and the
        // stream are read from the inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(served, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Reading the URI through the content resolver proves it resolves to the file's exact
        // bytes, not only that it is well formed.
        try (InputStream in = saved.getContentResolver().openInputStream(served)) {
            assertArrayEquals(Files.readAllBytes(exported.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aRowReusedForAVideoWithoutThumbnailShowsNoPicture() {
        // Built without an intent; the activity only supplies a context for the adapter.
        Saved_Video_Activity saved = Robolectric.buildActivity(Saved_Video_Activity.class).setup().get();
        // Position 0 has a bitmap and position 1 has none, so binding 1 into a row just bound to 0
        // mimics RecyclerView reusing a row.
        List<Saved_Vid_POJO> videos = Arrays.asList(
                new Saved_Vid_POJO("/a.mp4", "Exported_video0.mp4", "2026-12-16 10:00", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)),
                new Saved_Vid_POJO("/b.mp4", "Exported_video1.mp4", "2026-12-16 10:01", null));
        // 0 is the studio's row layout, 1 this screen's grid.
        for (int type = 0; type <= 1; type++) {
            Saved_Vid_adapter adapter = new Saved_Vid_adapter(videos, saved, type);
            // The FrameLayout only serves as the parent for inflation; the holder is never
            // attached to it.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(saved), type);
            ImageView thumb = row.itemView.findViewById(R.id.hol_saved_thumb);
            adapter.onBindViewHolder(row, 0);
            assertNotNull(thumb.getDrawable());
            adapter.onBindViewHolder(row, 1);
            // The message names the layout type that kept the old picture.
            assertNull("layout " + type, thumb.getDrawable());
        }
    }

    @Test
    public void withoutPermissionTheFirstTapAsksAndLaterOnesOfferTheSettings() throws Exception {
        Main_user.register("denied@main-screen.example");
        MainActivity main = Main_user.open("denied@main-screen.example", "1");

        // No permission was granted, so the tap sends a request instead of starting the screen.
        main.findViewById(R.id.home_saved_videos).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, and
        // draining it here keeps it out of the check near the end.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        // Once the prompt has been used, this second entry to the screen shows the explanation
        // dialog instead of asking again.
        main.findViewById(R.id.home_saved_ll).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To make video we need permission of file storage & camera",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI points the settings page at this app.
        assertEquals("package:com.news.videomaker", settings.getDataString());
        // Only the settings page is started, and the dialog is dismissed after the tap.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
