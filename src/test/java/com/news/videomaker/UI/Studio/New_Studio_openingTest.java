/*
 * Checks what New_Studio does as it opens: the frame sizes it lays out, the trim dialog for a
 * video, the length dialog for pictures, and the release of its player on close. Video tests build
 * the activity straight from an intent carrying the extras Selection_activity sends. Picture tests
 * go through a real Selection_activity and build the studio from the intent it fires. Background
 * FFmpeg work is awaited with Picked_media.await_ffmpeg, and outputs are read back with
 * Picked_media.probe, whose array gives the length in milliseconds, then the width and the height.
 */
package com.news.videomaker.UI.Studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.news.videomaker.R;
import com.news.videomaker.UI.Picked_media;
import com.news.videomaker.UI.Selection_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import host_media.Host_media;

/**
 * Each test gets a fresh media host and clip from device(); screen holds the controller of the
 * last studio built, so a test can drive its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class New_Studio_openingTest {

    private File video;
    private ActivityController<New_Studio> screen;

    /**
     * Runs before every test: installs the host media layer, then makes the 3 s clip.mp4 that
     * studio_on_video passes as main_path.
     */
    @Before
    public void device() throws Exception {
        Host_media.install();
        video = Picked_media.video("clip.mp4", 3, true);
    }

    /** The studio as Selection opens it for one picked video; the crop dialog is showing. */
    private New_Studio studio_on_video(String dimension) {
        // These extras mirror what Selection_activity sends for one picked video: an empty name,
        // green off and type vid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Studio.class).putExtra("dimension", dimension)
                .putExtra("main_path", video.getAbsolutePath()).putExtra("name", "").putExtra("green", false).putExtra("type", "vid");
        // setup() runs create through resume, so the crop dialog is already up for the assertions
        // below; screen keeps the controller so that a test can later pause and destroy the
        // studio.
        screen = Robolectric.buildActivity(New_Studio.class, intent).setup();
        New_Studio studio = screen.get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_crop).getVisibility());
        return studio;
    }

    /**
     * Depth-first search with the root checked before its children. It returns the first view of
     * the given type whose text equals text, or the first view of that type when text is null, and
     * null if none matches. With a non-null text the view is cast to TextView, so type must be a
     * TextView class such as Button.
     */
    private static <T extends View> T child(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = child(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void trimmerSavesTheChosenPartAndTheStudioWorksOnIt() throws Exception {
        New_Studio studio = studio_on_video("square");
        // set_sizes: the preview at half the frame, the full-size layer at the frame.
        assertEquals(540, New_Studio.main_rr.getLayoutParams().width);
        assertEquals(540, New_Studio.main_rr.getLayoutParams().height);
        assertEquals(1080, New_Studio.main_rr_bit.getLayoutParams().width);
        assertEquals(1080, New_Studio.main_rr_bit.getLayoutParams().height);
        assertEquals(77, New_Studio.top_line_mid.getLayoutParams().height);

        Dialog crop = ShadowDialog.getLatestDialog();
        View trimmer = crop.findViewById(R.id.videoTrimmer);
        // The first SeekBar found inside the trimmer is set to 1, and the saved part is then
        // checked to run between 1.8 and 2.3 s of the 3 s clip.
        child(trimmer, SeekBar.class, null).setProgress(1);
        // Save starts a background FFmpeg run; await_ffmpeg waits until the dialog closes rather
        // than for a fixed time.
        child(trimmer, Button.class, "Save").performClick();
        Picked_media.await_ffmpeg(() -> !crop.isShowing());

        // The trimmed file lands in the app's external Pictures dir as trimmed_vid0.mp4, and
        // main_path must now name it.
        File trimmed = new File(studio.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "trimmed_vid0.mp4");
        assertEquals(trimmed.getAbsolutePath(), New_Studio.main_path);
        int[] probe = Picked_media.probe(trimmed.getPath());
        // probe[0] is the length in milliseconds and must fall between 1800 and 2300; probe[1] is
        // the width, expected to be 320.
        assertTrue("length " + probe[0], probe[0] >= 1800 && probe[0] <= 2300);
        assertEquals(320, probe[1]);
    }

    @Test
    public void cancellingTheTrimmerKeepsTheOriginal() {
        studio_on_video("story");
        // The story frame gives a 540x960 preview.
        assertEquals(540, New_Studio.main_rr.getLayoutParams().width);
        assertEquals(960, New_Studio.main_rr.getLayoutParams().height);

        Dialog crop = ShadowDialog.getLatestDialog();
        // The checks follow the click with no wait, so cancelling must close the dialog at once
        // and leave main_path on the original clip.
        child(crop.findViewById(R.id.videoTrimmer), Button.class, "Cancel").performClick();

        assertFalse(crop.isShowing());
        assertEquals(video.getAbsolutePath(), New_Studio.main_path);
    }

    @Test
    public void closingTheStudioLetsItsPlayerGo() {
        studio_on_video("youtube");
        // The player is captured before destroy, so the check looks at this studio's instance
        // whatever the static field holds afterwards.
        MediaPlayer player = New_Studio.mp;
        screen.pause().stop().destroy();
        // END is the shadow player's state after release(), so destroying the studio must release
        // its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** The studio on one picture picked in Selection as the user does, which keeps a copy of each image for the studio. */
    private static New_Studio studio_on_picture(File picture) {
        // dimension is a static of Selection_activity; clearing it keeps an earlier test's choice
        // from carrying over.
        Selection_activity.dimension = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Selection_activity selection = Robolectric.buildActivity(Selection_activity.class).setup().get();
        // Delivers the file's URI as the picker result of popup_images, the way the gallery
        // answers.
        Picked_media.pick(selection, selection.findViewById(R.id.popup_images), new Intent().setData(Uri.fromFile(picture)));
        // sq_ll_4 is tapped before sel_next; the intent that sel_next fires is what the studio is
        // built from, so its extras come from Selection itself.
        selection.findViewById(R.id.sq_ll_4).performClick();
        selection.findViewById(R.id.sel_next).performClick();
        // The sample's zoom in and out start each other without end; frames then come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(New_Studio.class, shadowOf(selection).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPictureTheSlideshowCannotReadMakesNoVideo() throws Exception {
        // A PNG screenshot, kept under the JPEG name that the slideshow reads.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "screenshot.png");
        // mkdirs makes sure the public Pictures dir exists before the file is written.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        studio_on_picture(png);
        // main_path is noted before submitting, and it must be unchanged once the progress dialog
        // closes.
        String before = New_Studio.main_path;
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_images).performClick();
        // The dialog taken after submit is the run's progress dialog, which this test expects to
        // close even when the slideshow fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        Picked_media.await_ffmpeg(() -> !progress.isShowing());
        assertEquals(before, New_Studio.main_path);
    }

    @Test
    public void imagesBecomeAVideoOfTheChosenLengthAtTheFrameSize() throws Exception {
        New_Studio studio = studio_on_picture(Picked_media.photo("photo.jpg"));

        // For this picture the preview is 470x394 and the full-size layer 940x788, the size the
        // video must come out at; the line height is 788 / 14 = 56 px.
        assertEquals(470, New_Studio.main_rr.getLayoutParams().width);
        assertEquals(394, New_Studio.main_rr.getLayoutParams().height);
        assertEquals(940, New_Studio.main_rr_bit.getLayoutParams().width);
        assertEquals(788, New_Studio.main_rr_bit.getLayoutParams().height);
        assertEquals(788 / 14, New_Studio.top_line_mid.getLayoutParams().height);

        Dialog length = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, length.findViewById(R.id.ll_images).getVisibility());
        TextView time = length.findViewById(R.id.txt_time);
        // Seventy presses of plus go past the limit and the label stops at 600s; seventy presses
        // of minus then stop at the 20s floor.
        for (int i = 0; i < 70; i++) {
            length.findViewById(R.id.plus_time).performClick();
        }
        assertEquals("600s", time.getText().toString());
        for (int i = 0; i < 70; i++) {
            length.findViewById(R.id.minus_time).performClick();
        }
        assertEquals("20s", time.getText().toString());

        String before = New_Studio.main_path;
        // Submitting closes the length dialog at once; the video is written in the background, so
        // the wait watches main_path move away from its earlier value.
        length.findViewById(R.id.submit_images).performClick();
        assertFalse(length.isShowing());
        Picked_media.await_ffmpeg(() -> New_Studio.main_path != null && !New_Studio.main_path.equals(before));

        // The output is Image_video1.mp4 in the app's Pictures dir, with the 20 s left on the
        // label.
        assertEquals(new File(studio.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Image_video1.mp4").getAbsolutePath(), New_Studio.main_path);
        int[] probe = Picked_media.probe(New_Studio.main_path);
        // The length must be 20000 ms give or take 500, and the width 940 and height 788 must
        // match the full-size layer asserted above.
        assertTrue("length " + probe[0], Math.abs(probe[0] - 20000) <= 500);
        assertEquals(940, probe[1]);
        assertEquals(788, probe[2]);
    }
}
