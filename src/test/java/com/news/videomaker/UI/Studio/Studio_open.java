/*
 * Shared helpers for the studio tests. open starts the test host, installs the media layer and
 * resets the studio's static fields. It then starts New_Studio from an intent like
 * Selection_activity's on a real clip and cancels the crop dialog. The other helpers act for the
 * user or the host (pressing forward, tapping by text, delivering picked files, choosing colours),
 * and each idles the main looper so that posted work is done before the caller asserts. probe,
 * pixel, streams and seconds read results back by running ffprobe or ffmpeg through Picked_media,
 * and most helpers use New_Studio's static views, so open must run first.
 */
package com.news.videomaker.UI.Studio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Test_host;
import com.news.videomaker.UI.Picked_media;
import com.news.videomaker.Utile.Constants;

import host_media.Host_media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens New_Studio as Selection_activity does, on a real few-second clip; does the user's and the host's part in it. */
final class Studio_open {

    /**
     * No instances are made; every helper is static.
     */
    private Studio_open() {
    }

    /**
     * The paths below are taken from the Robolectric application rather than from an activity.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static File pictures() {
        return app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * For n = 1 this is Download/NEW_VIDEOS/Exported_video1.mp4 in public storage.
     */
    static File exported(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS"),
                "Exported_video" + n + ".mp4");
    }

    /** Makes a real clip with ffmpeg: lavfi video source (e.g. "color=c=gray"), a tone, 25 fps, 320x240. */
    static File clip(String name, String video, double seconds) {
        // Uses a frame rate of 25 when none is given.
        return clip(name, video, seconds, 25);
    }

    /**
     * The clip is written to the app's external Movies dir under the given name.
     */
    static File clip(String name, String video, double seconds, int rate) {
        return Picked_media.clip(new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), name), video, seconds, rate, 220);
    }

    /** A real 3 s clip of a test pattern, dimmed so that no pixel is near white. */
    static File dimmed() {
        // lutyuv scales luma to 70 %, so the brightest value, 255, becomes about 178, below the >
        // 200 threshold that the white counts use.
        return Picked_media.clip(new File(app().getCacheDir(), "picked_clip.mp4"), "testsrc,lutyuv=y=val*0.7", 3, 25, 440);
    }

    /**
     * Opens the studio for the frame size on the clip the way Selection_activity does, with the backend and the device
     * music installed and the studio's static choices as a fresh process has them, and cancels the crop (the original
     * clip is kept).
     */
    static New_Studio open(String dimension, File clip) {
        // Starts the test host's server first, turning an IOException into a test failure.
        try {
            Test_host.server();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Host_media.install();
        // The host plays the device's songs: the music store's files are a few seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The tests share one process: the studio's statics start as in a new one.
        New_Studio.recorded_path = New_Studio.back_aud_path = New_Studio.spec_gif_path = null;
        New_Studio.text_style_top = New_Studio.text_style_bottom = "no style";
        Constants.top_line_speed1 = Constants.top_line_speed2 = Constants.bottom_line_speed1 = Constants.bottom_line_speed2 = 1;
        Intent intent = new Intent(app(), New_Studio.class).putExtra("dimension", dimension).putExtra("main_path", clip.getAbsolutePath())
                .putExtra("name", "clip").putExtra("green", false).putExtra("type", "vid");
        // setup() runs create through resume, which opens the crop dialog; it is read as the
        // latest dialog straight away.
        New_Studio studio = Robolectric.buildActivity(New_Studio.class, intent).setup().get();
        Dialog crop = ShadowDialog.getLatestDialog();
        // Cancel is found by its text and tapped, which keeps the original clip; the await then
        // waits until the dialog is really gone.
        tap(crop.getWindow().getDecorView(), "Cancel");
        Test_host.await(() -> !crop.isShowing());
        return studio;
    }

    /** Opens the studio (facebook frame) and goes through steps 0-2: one top and one bottom line typed, Save Text rendered. */
    static New_Studio text_saved(File clip) {
        // Two forward presses reach the text step before saving.
        New_Studio studio = open("facebook", clip);
        next();
        next();
        save_text();
        return studio;
    }

    /** At the text step: types one top and one bottom line and saves them into Final_file1. */
    static void save_text() {
        New_Studio.top_line1_txt.setText("City news today");
        New_Studio.bottom_line1_txt.setText("Rain all week");
        // Forward at the text step saves; await_file blocks until Final_file1 exists and the run's
        // dialog has closed.
        next();
        await_file(new File(pictures(), "Final_file1.mp4"));
    }

    /** Presses the studio's forward button (next step, or the step's save) and lets the main thread run. */
    static void next() {
        // studio_next is a static field, so this presses whichever button the most recently set up
        // studio put there.
        New_Studio.studio_next.performClick();
        idle();
    }

    /** Waits for a file that a background FFmpeg run writes, and for the run's dialog to close. */
    static void await_file(File file) {
        // Both conditions must hold: the file has to exist and the latest dialog must no longer be
        // showing.
        Test_host.await(() -> file.exists() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the view with this text (or description) inside the view. */
    static void tap(View root, String text) {
        // Fails with the text as the message when nothing matches, rather than with a
        // NullPointerException on the click.
        View found = Picked_media.find_text(root, text);
        assertNotNull(text, found);
        found.performClick();
        idle();
    }

    /** The studio's page of this class (pages are made when their pager shows them). */
    static <T extends Fragment> T page(New_Studio studio, Class<T> type) {
        // getClass() == type matches the exact class only, so a subclass page is not returned.
        for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps a pick button and delivers the file as the picker's (the gallery's) result, as the host would. */
    static void pick(New_Studio studio, View button, File file) {
        // The picker result goes through Picked_media.pick; the idle lets the studio handle it
        // before the caller asserts.
        Picked_media.pick(studio, button, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Picks a colour swatch in the colour picker dialog the view opens, and presses ok. */
    static void color(View opener, int color) {
        opener.performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The swatch is found by its text or description; for example, Color.BLUE formats as
        // #FF0000FF, eight upper-case hex digits with alpha first.
        tap(picker.getWindow().getDecorView(), String.format("#%08X", color));
        ((android.app.AlertDialog) picker).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lays out a list and gives the view of one row. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at an exact 2000x2000 makes the list bind its rows; a position
        // that is not laid out gives a null holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a snackbar (or any view) on the screen shows this text, after letting earlier ones go by. */
    static boolean shows(Activity activity, String text) {
        // idleFor moves the main looper's clock 500 ms on and runs whatever falls due, unlike
        // idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Picked_media.find_text(activity, text) != null;
    }

    /** ffprobe's streams of a file, one "codec_type,width,height" line each, e.g. [video,940,788, audio]. */
    static List<String> streams(File file) {
        // csv=p=0 prints values only, and splitting on whitespace gives one entry per stream.
        return Arrays.asList(probe(file, "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0").split("\\s+"));
    }

    static double seconds(File file) {
        // format=duration is in seconds; parseDouble throws if ffprobe printed nothing.
        return Double.parseDouble(probe(file, "-show_entries", "format=duration", "-of", "csv=p=0"));
    }

    /** ffprobe's answer to the query (e.g. -show_entries format=duration -of csv=p=0) on a file. */
    static String probe(File file, String... query) {
        // -v error keeps ffprobe's output to errors and the query's answer; the file path goes
        // last.
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(query));
        command.add(file.getPath());
        // ISO-8859-1 maps each byte to one char, so decoding never fails; trim drops the trailing
        // newline.
        return new String(Picked_media.run(command.toArray(new String[0])), StandardCharsets.ISO_8859_1).trim();
    }

    /** The RGB colour of one pixel of the frame at a time, as ffmpeg decodes it. */
    static int[] pixel(File file, double time, int x, int y) {
        // The frame is converted to rgb24 before the 1x1 crop, so the output is exactly three
        // bytes: R, G, B.
        byte[] rgb = Picked_media.ffmpeg("-ss", String.valueOf(time), "-i", file.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // & 0xff turns the signed bytes into 0-255.
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** Whether a pixel is near a colour (video coding shifts colours a little). */
    static boolean near(int[] rgb, int r, int g, int b) {
        // Each channel must be within 39 of the target; for example, (230, 20, 20) counts as near
        // red (255, 0, 0).
        return Math.abs(rgb[0] - r) < 40 && Math.abs(rgb[1] - g) < 40 && Math.abs(rgb[2] - b) < 40;
    }

    static void idle() {
        // Runs every task on the main looper that is due now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
