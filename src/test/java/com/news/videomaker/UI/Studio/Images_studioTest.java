/*
 * Tests the image studio, which copies picked JPEG pictures, makes a slideshow with fades from
 * them through ffmpeg and exports the video into a folder chosen with the document-tree picker. A
 * Gallery provider registered under the media authority answers the picked content URIs with each
 * file's name, size and bytes. Helpers write real one-colour pictures into DCIM, feed them through
 * the add button's chooser and read the centre pixel of decoded frames to tell the pictures apart.
 * Tests cover jpg-only picking, 10 s and 15 s slideshows, the one-picture refusal, and exports
 * that copy the video, remember the folder and count down the user's remaining videos on the
 * server from Test_host.
 */
package com.news.videomaker.UI.Studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import backend.Backend_server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Images_studioTest {

    /**
     * The device's gallery (the host's part): content://media/external/images/media/N is the Nth
     * file added; it answers the file's name and size, and its bytes through Robolectric's resolver.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Holds the files in the order they were added; a URI's number is a position in this list,
         * counted from 1.
         */
        final List<File> files = new ArrayList<>();

        /**
         * The number is the list size after adding, so the first file gets .../media/1. Its bytes
         * come from a supplier registered on Robolectric's shadow resolver, which opens a new
         * stream on each read.
         */
        Uri add(File file) {
            files.add(file);
            Uri uri = Uri.parse("content://media/external/images/media/" + files.size());
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so a missing file surfaces as
                    // an unchecked one.
                    throw new UncheckedIOException(e);
                }
            });
            return uri;
        }

        File file(Uri uri) {
            // Maps the URI's last segment back to the list: .../media/2 gives index 1, and a
            // number that was never added throws.
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(OpenableColumns.SIZE) ? (Object) file(uri).length() : file(uri).getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The folder the document-tree picker answers with below, as the device has it. */
    private static final File EXPORT_DIR = new File("/sdcard/Images_studio_test/exports");
    private static final Uri EXPORT_TREE = Uri.parse(
            "content://com.android.externalstorage.documents/tree/primary%3AImages_studio_test%2Fexports");

    private Gallery gallery;
    private ActivityController<Images_studio> screen;
    private Images_studio studio;
    private File pictures;

    @Before
    public void open_studio() {
        // No storage permission: Android 13 and later never grant it, and the picker needs none there.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        screen = Robolectric.buildActivity(Images_studio.class).setup();
        studio = screen.get();
        // The studio keeps its copies and videos in the app's Pictures folder, so the tests read
        // their results from there.
        pictures = studio.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @After
    public void remove_export_dir() {
        // listFiles gives null when the folder is missing, hence the guard; the files go first
        // because File.delete only removes empty directories.
        File[] files = EXPORT_DIR.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        EXPORT_DIR.delete();
        EXPORT_DIR.getParentFile().delete();
    }

    /** A real picture in the device's camera folder: JPEG or PNG by the name, of one colour. */
    private static File picture(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the suffix, so a .png name produces the non-JPEG file that the
            // jpg-only test rejects.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    /** Taps the add button and answers the gallery with the file, as the host does. */
    private void pick(File file) {
        studio.findViewById(R.id.floating_btn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(studio).getNextStartedActivityForResult();
        // The add button opens a chooser wrapping ACTION_PICK; the result is sent back against the
        // chooser intent so it matches the recorded request.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(studio).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(gallery.add(file)));
        // Idling lets the studio's handling of the result finish before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a red and a blue JPG and taps create; gives the Lab's progress dialog, shown. */
    private Dialog create_slideshow() throws IOException {
        pick(picture("red.jpg", Color.RED));
        pick(picture("blue.jpg", Color.BLUE));
        studio.findViewById(R.id.create_video_btn).performClick();
        // The latest dialog is the progress dialog opened by create, and its closing marks the end
        // of the ffmpeg run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.progress_bar));
        assertEquals("Images to video...", ((TextView) progress.findViewById(R.id.text)).getText().toString());
        Test_host.await(() -> !progress.isShowing());
        return progress;
    }

    /** Every text shown in the studio's window (snackbars included). */
    private Set<String> texts() {
        // Idling first lets posted snackbars attach before the tree is walked.
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> texts = new HashSet<>();
        collect(studio.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the tree depth first; identical texts collapse into one entry of the set.
     */
    private static void collect(View view, Set<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int[] rgb(Bitmap frame) {
        // Reads the centre pixel, which is (160, 120) for a 320×240 frame. That is enough because
        // each picture is one colour.
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        return new int[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
    }

    @Test
    public void picksJpgImagesOnly() throws IOException {
        studio.findViewById(R.id.create_video_btn).performClick();
        assertTrue(texts().contains("Please select images"));

        File red = picture("red.jpg", Color.RED);
        pick(red);
        File copy = new File(pictures, "all_images/picked_image1.jpg");
        assertArrayEquals(Files.readAllBytes(red.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(1, ((RecyclerView) studio.findViewById(R.id.rec_images)).getAdapter().getItemCount());
        assertEquals("1 images selected", ((TextView) studio.findViewById(R.id.total_images)).getText().toString());

        pick(picture("notes.png", Color.GREEN));
        assertTrue(texts().contains("Please select jpg file only"));
        assertEquals(1, ((RecyclerView) studio.findViewById(R.id.rec_images)).getAdapter().getItemCount());
        assertEquals(1, new File(pictures, "all_images").list().length);
    }

    @Test
    public void makesTenSecondSlideshowWithFade() throws IOException {
        create_slideshow();
        // The first slideshow is named Image_video0.mp4, and the studio publishes its path through
        // the static New_Studio.main_path.
        File video = new File(pictures, "Image_video0.mp4");
        assertEquals(video.getAbsolutePath(), New_Studio.main_path);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getAbsolutePath());
        // Two pictures at five seconds each give 10000 ms, within 100 ms.
        assertEquals(10000, Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 100);
        // At 2 s and 9 s a single picture fills the frame; 4.5 s falls in the fade, where red and
        // blue must both be above 60.
        int[] first = rgb(retriever.getFrameAtTime(2_000_000, MediaMetadataRetriever.OPTION_CLOSEST));
        int[] fade = rgb(retriever.getFrameAtTime(4_500_000, MediaMetadataRetriever.OPTION_CLOSEST));
        int[] last = rgb(retriever.getFrameAtTime(9_000_000, MediaMetadataRetriever.OPTION_CLOSEST));
        // One picture, then the other (in the order the folder lists them), and a blend of both in the fade.
        assertTrue(first[0] > 200 && first[2] < 50 && last[2] > 200 && last[0] < 50
                || first[2] > 200 && first[0] < 50 && last[0] > 200 && last[2] < 50);
        assertTrue(fade[0] > 60 && fade[2] > 60);

        // A new studio starts without the earlier pictures and videos.
        studio = Robolectric.buildActivity(Images_studio.class).setup().get();
        assertFalse(new File(pictures, "all_images/picked_image1.jpg").exists());
        assertFalse(video.exists());
    }

    @Test
    public void threePicturesFadeOneIntoTheNextFiveSecondsEach() throws IOException {
        pick(picture("red.jpg", Color.RED));
        pick(picture("green.jpg", Color.GREEN));
        pick(picture("blue.jpg", Color.BLUE));
        studio.findViewById(R.id.create_video_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Test_host.await(() -> !progress.isShowing());

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(new File(pictures, "Image_video0.mp4").getAbsolutePath());
        assertEquals(15000, Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 100);
        Set<Integer> shown = new HashSet<>();
        // 2 s, 7 s and 12 s fall inside the 0–5, 5–10 and 10–15 s spans; the set must then hold
        // all three colours in any order, and any -1 fails the check.
        for (long second : new long[]{2, 7, 12}) {
            int[] rgb = rgb(retriever.getFrameAtTime(second * 1_000_000, MediaMetadataRetriever.OPTION_CLOSEST));
            // The strongest channel names the picture: 0 red, 1 green, 2 blue.
            shown.add(rgb[0] > 200 ? 0 : rgb[1] > 200 ? 1 : rgb[2] > 200 ? 2 : -1);
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), shown);
    }

    @Test
    public void oneImageMakesNoSlideshow() throws IOException {
        // The static is cleared first so that a value left by an earlier test cannot pass the
        // check at the end.
        New_Studio.main_path = null;
        pick(picture("red.jpg", Color.RED));
        studio.findViewById(R.id.create_video_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Test_host.await(() -> !progress.isShowing());
        // A fade needs two pictures: ffmpeg refuses, the dialog closes and no video is made.
        assertFalse(new File(pictures, "Image_video0.mp4").exists());
        assertEquals(null, New_Studio.main_path);
    }

    @Test
    public void exportsVideoToPickedFolderAndCountsIt() throws IOException {
        Backend_server server = Test_host.server();
        String email = "images.studio@example.com";
        // The user is registered through the app's own client against the server from Test_host;
        // the returned user_id is stored so the export can report to that server.
        String user_id = WebService.getClient().register2("Ravi", email, "City News", "Pune", "9876543210", "", "")
                .execute().body().getUserId();
        // The server starts this user at 5 remaining videos, so each export should lower the count
        // by one.
        server.set_remain_videos(email, 5);
        studio.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putString("user_id", user_id).commit();
        create_slideshow();

        studio.findViewById(R.id.export_btn).performClick();
        Dialog path = ShadowDialog.getLatestDialog();
        // Choosing a path closes the dialog and opens the folder picker as request 9999, wrapped
        // in a chooser.
        path.findViewById(R.id.select_path_txt).performClick();
        assertFalse(path.isShowing());
        ShadowActivity.IntentForResult chooser = shadowOf(studio).getNextStartedActivityForResult();
        assertEquals(9999, chooser.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE,
                ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The folder has to exist before the result arrives, because the studio writes into it;
        // the check passes whether it was just made or was already there.
        assertTrue(EXPORT_DIR.mkdirs() || EXPORT_DIR.isDirectory());
        shadowOf(studio).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(EXPORT_TREE));

        // The first export is named Exported_video1.mp4 and must be byte for byte the slideshow.
        File exported = new File(EXPORT_DIR, "Exported_video1.mp4");
        assertArrayEquals(Files.readAllBytes(new File(pictures, "Image_video0.mp4").toPath()), Files.readAllBytes(exported.toPath()));
        assertTrue(texts().contains("Video Exported Successfully"));
        // The server count drops from 5 to 4 and is mirrored as the string "4" in the preferences;
        // both happen after the tap, so the test waits.
        Test_host.await(() -> server.remain_videos(email) == 4
                && "4".equals(studio.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString("user_remain_videos", "")));

        // The folder is kept: the next export goes there without asking.
        studio.findViewById(R.id.export_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_path_txt).performClick();
        // With the folder remembered, no picker opens; the second export is numbered 2 and the
        // count drops to 3.
        assertEquals(null, shadowOf(studio).getNextStartedActivityForResult());
        assertTrue(new File(EXPORT_DIR, "Exported_video2.mp4").exists());
        Test_host.await(() -> server.remain_videos(email) == 3);
    }

    @Test
    public void folderChosenAfterTheScreenWasMadeAnewIsKept() throws IOException {
        studio.findViewById(R.id.export_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_path_txt).performClick();
        assertEquals(9999, shadowOf(studio).getNextStartedActivityForResult().requestCode);
        // The screen is turned while the folder picker is open.
        studio = screen.recreate().get();
        assertTrue(EXPORT_DIR.mkdirs() || EXPORT_DIR.isDirectory());
        studio.onActivityResult(9999, Activity.RESULT_OK, new Intent().setData(EXPORT_TREE));

        // The next export goes to that folder without asking.
        studio.findViewById(R.id.export_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_path_txt).performClick();
        assertEquals(null, shadowOf(studio).getNextStartedActivityForResult());
    }

    @Test
    public void exportsNothingWithoutVideo() throws IOException {
        // No slideshow has been made, so a successful folder pick must leave the folder empty and
        // show no success text.
        assertTrue(EXPORT_DIR.mkdirs() || EXPORT_DIR.isDirectory());
        studio.findViewById(R.id.export_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_path_txt).performClick();
        shadowOf(studio).receiveResult(shadowOf(studio).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(EXPORT_TREE));
        assertEquals(0, EXPORT_DIR.list().length);
        assertFalse(texts().contains("Video Exported Successfully"));
    }
}
