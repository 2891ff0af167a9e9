/*
 * Makes real media files on the device's public storage with the host's ffmpeg, and answers picker
 * intents the way the system would. It also reads results back in three ways: loudness through PCM
 * that ffmpeg decodes, length and size through MediaMetadataRetriever, and shown text through a
 * walk of the view tree. Every host program goes through run, which fails the test on a non-zero
 * exit. await_ffmpeg is a slower wait than Test_host.await, and it also moves the looper's clock
 * forward.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Real media on the device's storage, and the host's side of a picker. */
public final class Picked_media {

    private Picked_media() {
    }

    /** A real 25 fps video (testsrc, with a 440 Hz tone when audio) in the device's camera folder. */
    public static File video(String name, int seconds, boolean audio) {
        return video(name, seconds, audio, 25);
    }

    public static File video(String name, int seconds, boolean audio, int rate) {
        // With audio off, 0 is passed as the tone, and clip then adds no sound input.
        return clip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), "testsrc", seconds, rate,
                audio ? 440 : 0);
    }

    /**
     * Makes a real 320x240 clip with ffmpeg: a lavfi video source (e.g. "testsrc", "color=c=gray", "testsrc,lutyuv=y=val*0.7"),
     * with a tone of this frequency (none when 0).
     */
    public static File clip(File file, String video, double seconds, int rate, int tone) {
        file.getParentFile().mkdirs();
        // Split once, at the first comma. Size and rate are attached to the first part, and the
        // rest is appended as a filter chain. "testsrc,lutyuv=y=val*0.7" becomes
        // "testsrc=size=320x240:rate=25,lutyuv=y=val*0.7". "color=c=gray" already has options, so
        // ":" joins it: "color=c=gray:size=320x240:rate=25".
        String[] source = video.split(",", 2);
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", source[0] + (source[0].contains("=") ? ":" : "=")
                + "size=320x240:rate=" + rate + (source.length > 1 ? "," + source[1] : "")));
        if (tone > 0) {
            // A second lavfi input; the tone is mixed into the output as its audio stream.
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=" + tone));
        }
        // seconds is a double, so a fractional length such as 1.5 is passed as "1.5".
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p"));
        if (tone > 0) {
            // The sine source has no end, so -shortest stops the output when the video stops.
            args.add("-shortest");
        }
        args.add(file.getPath());
        ffmpeg(args.toArray(new String[0]));
        return file;
    }

    /** Runs ffmpeg (the host's tool, for making input and reading output); returns its standard output. */
    public static byte[] ffmpeg(String... args) {
        // "-v error" keeps stderr to errors only, and "-y" overwrites an output left by an earlier
        // run instead of stopping to ask.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        return run(command.toArray(new String[0]));
    }

    /** Runs a host program (ffmpeg, ffprobe); returns its standard output, fails if it fails. */
    public static byte[] run(String... command) {
        try {
            // stderr goes to the test's own stderr, so only stdout is captured. Stdout is read to
            // the end before waitFor, so a full pipe cannot stall the child.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            // On failure, the assertion message is the whole command line.
            assertTrue(String.join(" ", command), process.waitFor() == 0);
            return out.toByteArray();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A real JPG photo in the device's pictures folder. */
    public static File photo(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // A 320x240 blue frame with a yellow circle of radius 80 at its centre, saved as JPEG at
        // quality 90.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(160, 120, 80, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the view that starts a picker, and answers the picker (or camera) with data, as the host would. */
    public static void pick(Activity activity, View button, Intent data) {
        button.performClick();
        // The click must start an activity for result; otherwise request is null and the next
        // lines fail.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the record, so later checks of started activities do not see the picker's Intent.
        shadowOf(activity).clearNextStartedActivities();
        // The reply is matched to the request by its Intent, as the system would route it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /**
     * Lets the app run (the main looper's clock moving on, so that frames are drawn too) until the condition holds:
     * FFmpeg's work takes minutes on a busy machine. Fails after 6 minutes.
     */
    public static void await_ffmpeg(BooleanSupplier condition) throws InterruptedException {
        // 360_000 ms is six minutes of wall-clock time.
        long end = System.currentTimeMillis() + 360_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            // Unlike idle(), idleFor moves the clock 100 ms, so delayed tasks and frame callbacks
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The sound's root mean square (0 silent, 1 full scale) between two times of a file, as ffmpeg decodes it. */
    public static double loudness(File file, double from, double to) {
        // Seeks to from, keeps to - from seconds, drops video, mixes down to one channel, and
        // writes raw 16-bit little-endian samples to stdout.
        byte[] pcm = ffmpeg("-ss", String.valueOf(from), "-t", String.valueOf(to - from), "-i", file.getPath(),
                "-vn", "-ac", "1", "-f", "s16le", "-");
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The low byte is masked, and the high byte keeps its sign through the shift. Bytes
            // 0x00, 0x40 give 16384, or 0.5; bytes 0x00, 0x80 give -32768, or -1.0.
            double sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) / 32768.0;
            sum += sample * sample;
        }
        // Fewer than two bytes gives 0 rather than a division by zero. A trailing odd byte is
        // skipped by the loop and not counted.
        return pcm.length < 2 ? 0 : Math.sqrt(sum / (pcm.length / 2));
    }

    /** Length in ms, width and height, as the device's media retriever reads them. */
    public static int[] probe(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // Each key must be present; a missing one fails in parseInt.
        int[] values = {
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        retriever.release();
        return values;
    }

    /** A shown view (a snackbar's text too) of the activity's window with this text or description, or null. */
    public static View find_text(Activity activity, String text) {
        return find_text(activity.getWindow().getDecorView(), text);
    }

    /** A shown view under root with this text (a TextView's, e.g. a snackbar or a dialog's message) or description, or null. */
    public static View find_text(View root, String text) {
        // Only a TextView has text to compare; other views match on their content description
        // alone.
        CharSequence said = root instanceof TextView ? ((TextView) root).getText() : null;
        // && binds tighter than ||, so isShown guards both kinds of match. The walk is depth-first
        // and returns the first match in child order.
        if (root.isShown() && (said != null && text.contentEquals(said)
                || root.getContentDescription() != null && text.contentEquals(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find_text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
