package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Real media on the device's storage, and the host's side of a picker. */
public final class Picked_media {

    private Picked_media() {
    }

    /** A real 25 fps video (testsrc, with a 440 Hz tone when audio) in the device's camera folder. */
    public static File video(String name, int seconds, boolean audio) throws Exception {
        return video(name, seconds, audio, 25);
    }

    public static File video(String name, int seconds, boolean audio, int rate) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        ProcessBuilder ffmpeg = audio
                ? new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=" + rate,
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "" + seconds, "-pix_fmt", "yuv420p", "-shortest", file.getPath())
                : new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=" + rate,
                "-t", "" + seconds, "-pix_fmt", "yuv420p", file.getPath());
        assertEquals(0, ffmpeg.inheritIO().start().waitFor());
        return file;
    }

    /** A real JPG photo in the device's pictures folder. */
    public static File photo(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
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
    public static void pick(Activity activity, int button, Intent data) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /**
     * Lets the app run (the main looper's clock moving on, so that frames are drawn too) until the condition holds:
     * FFmpeg's work takes minutes on a busy machine. Fails after 6 minutes.
     */
    public static void await_ffmpeg(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 360_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Length in ms, width and height, as the device's media retriever reads them. */
    public static int[] probe(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        int[] values = {
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        retriever.release();
        return values;
    }

    /** Whether a shown view under root holds this text (a Snackbar, a dialog's message). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
