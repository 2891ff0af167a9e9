/*
 * Tests the selection screen, which turns picked media and a chosen frame size into a launch of
 * New_Studio. Before each test the static frame size is reset, the media and camera permissions
 * are granted, and a fresh activity is built. Tests then feed picker results in through
 * Picked_media, tap one of four size tiles and press next. A single video goes to the studio as it
 * is; several videos, or videos plus a recording, are first merged by ffmpeg into
 * Start_mergedN.mp4. Images are copied and passed on as a JSON array of their URIs. The merge
 * finishes some time after the tap, so those tests poll with await_ffmpeg instead of idling the
 * looper once.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Selection_activityTest {

    /**
     * A new activity is built for every test in open(), so no test sees another's picks.
     */
    private Selection_activity selection;

    @Before
    public void open() {
        // The frame size is kept in a static field; a fresh process starts without one.
        Selection_activity.dimension = "";
        // As on Android 13 and later, where storage write access is never granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Every test starts from a screen built with the repeat_add extra set to false.
        selection = Robolectric.buildActivity(Selection_activity.class, new Intent().putExtra("repeat_add", false)).setup().get();
    }

    /**
     * Taps next, runs what the tap posted to the main looper and returns the activity it started,
     * or null if it started none. This only works for paths that finish on the main thread, not
     * for the ffmpeg merges.
     */
    private Intent next() {
        selection.findViewById(R.id.sel_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(selection).getNextStartedActivity();
    }

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both return false.
     */
    private boolean visible(int id) {
        return selection.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void nextNeedsAFrameSizeAndEachTileSetsOne() {
        // Without a size tile tapped, next starts nothing and shows a message; the text is matched
        // exactly as the app spells it.
        assertNull(next());
        assertTrue(Picked_media.find_text(selection, "Please select dimentions") != null);

        // The three arrays line up by index: tapping sq_ll_3 must set "square" and show only
        // img_3.
        int[] tiles = {R.id.sq_ll_1, R.id.sq_ll_2, R.id.sq_ll_3, R.id.sq_ll_4};
        int[] checks = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4};
        String[] sizes = {"story", "youtube", "square", "facebook"};
        for (int t = 0; t < tiles.length; t++) {
            selection.findViewById(tiles[t]).performClick();
            assertEquals(sizes[t], Selection_activity.dimension);
            // Exactly one check mark shows after each tap, so each tap also hides the one before.
            for (int c = 0; c < checks.length; c++) {
                assertEquals(c == t, visible(checks[c]));
            }
        }
    }

    @Test
    public void onePickedVideoOpensTheStudioOnIt() throws Exception {
        File video = Picked_media.video("clip.mp4", 2, true);
        // A single picked file comes back as the intent's data rather than as ClipData.
        Picked_media.pick(selection, selection.findViewById(R.id.popup_upload), new Intent().setData(Uri.fromFile(video)));
        // A pick moves the screen from the first panel, sel_ll_11, to the size panel, sel_ll_22,
        // and shows the next button.
        assertTrue(visible(R.id.sel_ll_22));
        assertTrue(visible(R.id.sel_next));
        assertFalse(visible(R.id.sel_ll_11));

        selection.findViewById(R.id.sq_ll_2).performClick();
        // next() is enough here because a single video needs no merge; main_path is the picked
        // file's own path.
        Intent studio = next();
        assertEquals(New_Studio.class.getName(), studio.getComponent().getClassName());
        assertEquals("vid", studio.getStringExtra("type"));
        assertEquals("youtube", studio.getStringExtra("dimension"));
        assertEquals(video.getAbsolutePath(), studio.getStringExtra("main_path"));
        // The selection screen finishes itself once the studio has been started.
        assertTrue(selection.isFinishing());
    }

    @Test
    public void pickedVideosAndARecordingAreMergedIntoOneFile() throws Exception {
        File first = Picked_media.video("first.mp4", 3, true);
        // The second clip is made with false, as the silent clip in the sound test below is, so
        // the merge has to cope with a clip that has no sound.
        File second = Picked_media.video("second.mp4", 3, false);
        File recording = Picked_media.video("recording.mp4", 3, true);
        // Two ClipData items stand for a multiple pick; the recording below arrives separately
        // through the record button and the capture action, and is added to them.
        ClipData two = ClipData.newRawUri("videos", Uri.fromFile(first));
        two.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(two);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_upload), picked);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_record), new Intent(MediaStore.ACTION_VIDEO_CAPTURE).setData(Uri.fromFile(recording)));

        selection.findViewById(R.id.sq_ll_4).performClick();
        // The array lets the lambda store the intent it polls for, so the intent can be used after
        // the wait.
        Intent[] studio = new Intent[1];
        selection.findViewById(R.id.sel_next).performClick();
        Picked_media.await_ffmpeg(() -> (studio[0] = shadowOf(selection).getNextStartedActivity()) != null);
        assertEquals(New_Studio.class.getName(), studio[0].getComponent().getClassName());
        assertEquals("vid", studio[0].getStringExtra("type"));
        assertEquals("facebook", studio[0].getStringExtra("dimension"));
        // Three clips: two merges, the second on the first's result.
        File merged = new File(selection.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Start_merged1.mp4");
        assertEquals(merged.getAbsolutePath(), studio[0].getStringExtra("main_path"));
        int[] probe = Picked_media.probe(merged.getPath());
        assertEquals(940, probe[1]);
        assertEquals(788, probe[2]);
        // Each 2 s fade ends as the clip so far ends: 3 + (3 - 2) + (3 - 2) seconds of picture.
        double picture = Double.parseDouble(new String(Picked_media.run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=duration", "-of", "csv=p=0", merged.getPath())).trim());
        assertEquals(5, picture, 0.3);
        // The progress dialog shown during the merge is closed once the studio has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSilentFirstClipKeepsTheSecondClipsSoundForItsOwnTime() throws Exception {
        ClipData two = ClipData.newRawUri("videos", Uri.fromFile(Picked_media.video("silent.mp4", 3, false)));
        two.addItem(new ClipData.Item(Uri.fromFile(Picked_media.video("tone.mp4", 3, true))));
        Intent picked = new Intent();
        picked.setClipData(two);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_upload), picked);
        selection.findViewById(R.id.sq_ll_4).performClick();
        selection.findViewById(R.id.sel_next).performClick();
        // Two clips need only one merge, so the output read below is Start_merged0.
        Picked_media.await_ffmpeg(() -> shadowOf(selection).getNextStartedActivity() != null);

        File merged = new File(selection.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Start_merged0.mp4");
        // The window from 0.5 s to 2.5 s lies inside the silent first clip, which lasts 3 s.
        assertTrue("silence while the first clip lasts", Picked_media.loudness(merged, 0.5, 2.5) < 0.01);
        // The window from 3.2 s to 3.8 s starts after the first clip's 3 s, so the second clip's
        // tone has to be heard there.
        assertTrue("then the tone", Picked_media.loudness(merged, 3.2, 3.8) > 0.03);
    }

    @Test
    public void videosThatCannotBeMergedAreRefused() throws Exception {
        // The fade between clips needs one frame rate.
        ClipData two = ClipData.newRawUri("videos", Uri.fromFile(Picked_media.video("pal.mp4", 3, true, 25)));
        // The last argument is the frame rate, 25 against 30, so the two clips cannot share one.
        two.addItem(new ClipData.Item(Uri.fromFile(Picked_media.video("ntsc.mp4", 3, true, 30))));
        Intent picked = new Intent();
        picked.setClipData(two);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_upload), picked);
        selection.findViewById(R.id.sq_ll_4).performClick();
        selection.findViewById(R.id.sel_next).performClick();
        // On failure no activity starts, so the wait ends when the progress dialog closes instead.
        Picked_media.await_ffmpeg(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("The selected videos are incompatible for merging, please insert background music in selected video or change the videos",
                ShadowToast.getTextOfLatestToast());
        // Nothing is started and the screen stays open, leaving the user on the size panel with
        // their pick.
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertFalse(selection.isFinishing());
    }

    @Test
    public void pickedImagesOpenTheStudioWithTheirUris() throws Exception {
        File photo = Picked_media.photo("photo.jpg");
        Uri uri = Uri.fromFile(photo);
        // A single image comes back as the intent's data, through the images button.
        Picked_media.pick(selection, selection.findViewById(R.id.popup_images), new Intent().setData(uri));
        // A copy is kept for the studio's slideshow.
        assertEquals(photo.length(), new File(selection.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_image1.jpg").length());

        selection.findViewById(R.id.sq_ll_1).performClick();
        Intent studio = next();
        assertEquals("img", studio.getStringExtra("type"));
        assertEquals("story", studio.getStringExtra("dimension"));
        // main_path holds a JSON array of the picked URIs, not of the copies; one pick gives
        // ["<uri>"].
        assertEquals("[\"" + uri + "\"]", studio.getStringExtra("main_path"));
    }

    @Test
    public void everyImageOfAMultiplePickGoesToTheStudio() throws Exception {
        Uri first = Uri.fromFile(Picked_media.photo("first.jpg"));
        Uri second = Uri.fromFile(Picked_media.photo("second.jpg"));
        ClipData two = ClipData.newRawUri("images", first);
        two.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(two);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_images), picked);
        // Copies are numbered from 1 in pick order, so a two-image pick leaves picked_image2.jpg.
        assertTrue(new File(selection.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_image2.jpg").exists());

        selection.findViewById(R.id.sq_ll_3).performClick();
        // The URIs keep the order they were picked in.
        assertEquals("[\"" + first + "\",\"" + second + "\"]", next().getStringExtra("main_path"));
    }

    @Test
    public void backStepsBackThroughThePanels() throws Exception {
        File video = Picked_media.video("clip.mp4", 2, true);
        Picked_media.pick(selection, selection.findViewById(R.id.popup_upload), new Intent().setData(Uri.fromFile(video)));
        // The size panel shows the "Selection Frame" title after a pick.
        assertEquals("Selection Frame", ((TextView) selection.findViewById(R.id.sel_title)).getText().toString());

        // The first back returns to the picking panel, hides the size panel and the next button,
        // and restores the title without closing the screen.
        selection.findViewById(R.id.back).performClick();
        assertTrue(visible(R.id.sel_ll_11));
        assertFalse(visible(R.id.sel_ll_22));
        assertFalse(visible(R.id.sel_next));
        assertEquals("Selection", ((TextView) selection.findViewById(R.id.sel_title)).getText().toString());
        assertFalse(selection.isFinishing());

        // A second back, from the first panel, finishes the screen.
        selection.findViewById(R.id.back).performClick();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void pickerWaitsForVideoPermissionAndThenSendsToSettings() {
        // The permission granted in open() is taken back, so the upload button must ask for it
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        selection.findViewById(R.id.popup_upload).performClick();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, shadowOf(selection).getLastRequestedPermission().requestedPermissions[0]);
        // What is started for result here is the permission request, not the picker's chooser.
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(selection).getNextStartedActivityForResult().intent.getAction()));

        // Granted at the prompt: the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // The callback is called with the recorded request code, as the system would after the
        // user grants.
        selection.onRequestPermissionsResult(shadowOf(selection).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(selection).getNextStartedActivityForResult().intent.getAction());

        // Refused again after the prompt was shown once: the app explains and offers the settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // After the prompt has been shown once, a refusal brings up the explanation dialog instead
        // of another request.
        selection.findViewById(R.id.popup_upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Picked_media.find_text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "To make video we need permission of file storage & camera") != null);
    }
}
