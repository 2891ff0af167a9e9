package com.news.videomaker.UI.Studio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Test_host;
import com.news.videomaker.Utile.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The studio opened on a real clip as Selection_activity opens it, and small looks at media files. */
final class Studio_steps {

    private Studio_steps() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static File pictures() {
        return app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    static File exported(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS"),
                "Exported_video" + n + ".mp4");
    }

    /** Makes a real clip with ffmpeg: lavfi video source (e.g. "color=c=gray"), a tone, 25 fps, 320x240. */
    static File clip(String name, String video, double seconds) {
        return clip(name, video, seconds, 25);
    }

    static File clip(String name, String video, double seconds, int rate) {
        File out = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        out.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video + (video.contains("=") ? ":" : "=") + "size=320x240:rate=" + rate,
                "-f", "lavfi", "-i", "sine=frequency=220", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-shortest", out.getPath());
        return out;
    }

    /**
     * Opens the studio on the clip in the facebook frame (940x788) the way Selection_activity does, with the
     * device music installed and the studio's static choices as a fresh process has them, and cancels the crop.
     */
    static New_Studio open(File clip) {
        host_media.Host_media.install();
        // The host plays the device's songs: the music store's files are a few seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The tests share one process: the studio's statics start as in a new one.
        New_Studio.recorded_path = New_Studio.back_aud_path = New_Studio.spec_gif_path = null;
        New_Studio.text_style_top = New_Studio.text_style_bottom = "no style";
        Constants.top_line_speed1 = Constants.top_line_speed2 = Constants.bottom_line_speed1 = Constants.bottom_line_speed2 = 1;
        Intent intent = new Intent(app(), New_Studio.class).putExtra("type", "vid").putExtra("dimension", "facebook")
                .putExtra("main_path", clip.getAbsolutePath());
        New_Studio studio = Robolectric.buildActivity(New_Studio.class, intent).setup().get();
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(click_text(crop.getWindow().getDecorView(), "Cancel"));
        Test_host.await(() -> !crop.isShowing());
        return studio;
    }

    /** Opens the studio and goes through steps 0-2: one top and one bottom line typed, Save Text rendered. */
    static New_Studio text_saved(File clip) {
        New_Studio studio = open(clip);
        next();
        next();
        save_text();
        return studio;
    }

    /** At the text step: types one top and one bottom line and saves them into Final_file1. */
    static void save_text() {
        New_Studio.top_line1_txt.setText("City news today");
        New_Studio.bottom_line1_txt.setText("Rain all week");
        next();
        await_file(new File(pictures(), "Final_file1.mp4"));
    }

    /** Presses the studio's forward button and lets the main thread run. */
    static void next() {
        New_Studio.studio_next.performClick();
        Test_host.await(() -> true);
    }

    /** Waits for a file that a background FFmpeg run writes, and for the run's dialog to close. */
    static void await_file(File file) {
        Test_host.await(() -> file.exists() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Delivers a picked file for the screen's last startActivityForResult, as the gallery would. */
    static void pick(New_Studio studio, File file) {
        Intent request = shadowOf(studio).getNextStartedActivityForResult().intent;
        shadowOf(studio).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Test_host.await(() -> true);
    }

    /** Lays out a list and gives the view of one row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a snackbar (or any view) on the screen shows this text, after letting earlier ones go by. */
    static boolean shows(android.app.Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return find_text(activity.getWindow().getDecorView(), text) != null;
    }

    static TextView find_text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find_text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean click_text(View root, String text) {
        TextView view = find_text(root, text);
        return view != null && view.performClick();
    }

    /** ffprobe's streams of a file, one "codec_type,width,height" line each, e.g. [video,940,788, audio]. */
    static List<String> streams(File file) {
        return Arrays.asList(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", file.getPath()).trim().split("\\s+"));
    }

    static double seconds(File file) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).trim());
    }

    /** The RGB colour of one pixel of the frame at a time, as ffmpeg decodes it. */
    static int[] pixel(File file, double time, int x, int y) {
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", String.valueOf(time), "-i", file.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").getBytes(
                java.nio.charset.StandardCharsets.ISO_8859_1);
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** Whether a pixel is near a colour (video coding shifts colours a little). */
    static boolean near(int[] rgb, int r, int g, int b) {
        return Math.abs(rgb[0] - r) < 40 && Math.abs(rgb[1] - g) < 40 && Math.abs(rgb[2] - b) < 40;
    }

    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            assertTrue(String.join(" ", command), process.waitFor() == 0);
            return out.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
