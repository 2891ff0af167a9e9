package com.news.videomaker.UI.Studio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.news.videomaker.R;
import com.news.videomaker.Test_host;
import com.news.videomaker.Utile.Constants;

import host_media.Host_media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/** Opens New_Studio as Selection_activity does, on a real few-second video, and does the user's and the host's part in it. */
final class Studio_open {

    private Studio_open() {
    }

    /**
     * The studio for the frame size, on a real 3 s clip (a test pattern, dimmed so that no pixel is near white), with the
     * crop dialog cancelled (the original clip is kept).
     */
    static New_Studio open(String dimension) throws Exception {
        Test_host.server();
        Host_media.install();
        // The tests share one process: the studio's statics start as in a new one.
        New_Studio.spec_gif_path = null;
        New_Studio.text_style_top = New_Studio.text_style_bottom = "no style";
        Constants.top_line_speed1 = Constants.top_line_speed2 = Constants.bottom_line_speed1 = Constants.bottom_line_speed2 = 1;
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_clip.mp4");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25,lutyuv=y=val*0.7", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", "3", "-pix_fmt", "yuv420p", "-shortest", clip.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Studio.class)
                .putExtra("dimension", dimension).putExtra("main_path", clip.getAbsolutePath())
                .putExtra("name", "clip").putExtra("green", false).putExtra("type", "vid");
        New_Studio studio = Robolectric.buildActivity(New_Studio.class, intent).setup().get();
        Dialog crop = ShadowDialog.getLatestDialog();
        tap(crop.findViewById(R.id.videoTrimmer), "Cancel");
        idle();
        return studio;
    }

    /** Runs ffmpeg (the host's tool, for making input and reading output); returns its standard output. */
    static byte[] ffmpeg(String... args) throws Exception {
        ArrayList<String> command = new ArrayList<>(java.util.Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        if (p.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed: " + command);
        }
        return out.toByteArray();
    }

    /** Taps the button with this text inside the view. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    /** Presses the studio's forward button (next step, or the step's save). */
    static void next(Activity studio) {
        studio.findViewById(R.id.studio_next).performClick();
        idle();
    }

    /** The studio's page of this class (pages are made when their pager shows them). */
    static <T extends Fragment> T page(New_Studio studio, Class<T> type) {
        for (Fragment f : studio.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps a pick button and delivers the file as the picker's result, as the host would. */
    static void pick(New_Studio studio, View button, File file) {
        button.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(studio).getNextStartedActivityForResult();
        shadowOf(studio).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Picks a colour swatch in the colour picker dialog the view opens, and presses ok. */
    static void color(View opener, int color) {
        opener.performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.getWindow().getDecorView(), String.format("#%08X", color));
        ((android.app.AlertDialog) picker).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
