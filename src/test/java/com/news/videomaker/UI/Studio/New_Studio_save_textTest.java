/*
 * Checks the studio's text step end to end. With lines typed in the Upper_Line_Text and
 * Lower_Line_Text pages, pressing forward must draw each line and the bar overlay to PNGs in the
 * external cache and composite them onto the clip as sticker_vidN.mp4, with Final_file1.mp4 as a
 * byte-for-byte copy. Each test opens the studio on the dimmed clip, so any near-white pixel in a
 * frame comes from drawn text. Frames are read back with ffmpeg as gray or RGB bytes, and white
 * and count tally bright pixels in given columns or in a bitmap.
 */
package com.news.videomaker.UI.Studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.news.videomaker.Fragment.New_Pagers.Text.Logo_reporter;
import com.news.videomaker.Fragment.New_Pagers.Text.Lower_Line_Text;
import com.news.videomaker.Fragment.New_Pagers.Text.Upper_Line_Text;
import com.news.videomaker.R;
import com.news.videomaker.UI.Picked_media;
import com.news.videomaker.Test_host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** "Save Text": the overlay and the lines drawn to PNGs and composited onto the clip with FFmpeg. */
@RunWith(RobolectricTestRunner.class)
public class New_Studio_save_textTest {

    /**
     * Only the top line is typed, so the studio must refuse to render: one message, no files, and
     * an unchanged button label.
     */
    @Test
    public void anEmptyRequiredLineRendersNothing() throws Exception {
        New_Studio studio = Studio_open.open("facebook", Studio_open.dimmed());
        // Two forward presses reach the text step; the third, after typing, is the save attempt.
        Studio_open.next();
        Studio_open.next();
        type(studio, Upper_Line_Text.class, R.id.text_edit_1, "Only the top line");
        Studio_open.next();

        ArrayList<View> said = new ArrayList<>();
        // findViewsWithText collects views in the whole window whose text contains the phrase;
        // exactly one match means the warning was shown once.
        studio.getWindow().getDecorView().findViewsWithText(said, "Please enter all lines", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
        // The sleep and the idle give any background run time to write before the absence of its
        // files is asserted.
        Thread.sleep(1000);
        Studio_open.idle();
        assertFalse(new File(pictures(studio), "sticker_vid0.mp4").exists());
        assertFalse(new File(studio.getExternalCacheDir(), "cache_bottom_1_.png").exists());
        assertFalse(new File(pictures(studio), "Final_file1.mp4").exists());
        // The label still reads Save Text, so the step did not advance.
        assertEquals("Save Text", ((TextView) studio.findViewById(R.id.studio_next)).getText().toString());
    }

    /**
     * Turns on a centred standing top line and two scrolling bottom lines, types them, saves, then
     * checks the PNGs, the overlay and frames of the result at 2 s.
     */
    @Test
    public void filledLinesAreRenderedOnceEachIntoTheNextFinalFile() throws Exception {
        New_Studio studio = Studio_open.open("facebook", Studio_open.dimmed());
        // Top: a mid line that stands (centred); bottom: two scrolling lines.
        studio.findViewById(R.id.check_2).performClick();
        studio.findViewById(R.id.switch_2).performClick();
        studio.findViewById(R.id.check_6).performClick();
        Studio_open.next();
        Studio_open.next();
        type(studio, Upper_Line_Text.class, R.id.text_edit_1, "FLOODS");
        type(studio, Lower_Line_Text.class, R.id.text_edit_1, "Schools shut today");
        type(studio, Lower_Line_Text.class, R.id.text_edit_2, "Buses run late");
        Studio_open.next();
        // The text pass writes sticker_vid0.mp4; Final_file1.mp4 is the next final file and must
        // match it byte for byte.
        File sticker = new File(pictures(studio), "sticker_vid0.mp4");
        File next_final = new File(pictures(studio), "Final_file1.mp4");
        Test_host.await(() -> next_final.exists());

        // The line images hold the text; the overlay holds the bars, without text.
        for (String png : new String[]{"cache_top_1_.png", "cache_bottom_1_.png", "cache_bottom_2_.png"}) {
            // Each line PNG must hold more than 100 pixels of exact opaque white, where the text
            // was drawn.
            assertTrue(png, count(BitmapFactory.decodeFile(new File(studio.getExternalCacheDir(), png).getPath()), 0xffffffff) > 100);
        }
        // cache_bg.png is the bar overlay, at the full frame width of 940 px.
        Bitmap overlay = BitmapFactory.decodeFile(new File(studio.getExternalCacheDir(), "cache_bg.png").getPath());
        assertEquals(940, overlay.getWidth());
        // No opaque white in the overlay means the text went only into the line images.
        assertEquals(0, count(overlay, 0xffffffff));
        // >>> 24 takes the alpha byte: 0xff at (470, 50) means the top bar is opaque there, while
        // the pixel at (470, 394), the frame's middle row, is 0, fully transparent.
        assertEquals(0xff, overlay.getPixel(470, 50) >>> 24);
        assertEquals(0, overlay.getPixel(470, 394));
        // ffprobe's csv with s=x prints the first video stream's size as width x height, so the
        // composite must stay 940x788.
        assertEquals("940x788", Studio_open.probe(sticker, "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0"));
        assertArrayEquals(Files.readAllBytes(sticker.toPath()), Files.readAllBytes(next_final.toPath()));
        // The player now plays the sticker file, Export becomes visible, and the forward button
        // moves on to Record Audio.
        assertEquals(Uri.fromFile(sticker), New_Studio.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(View.VISIBLE, studio.findViewById(R.id.Export_btn_next).getVisibility());
        assertEquals("Record Audio", ((TextView) studio.findViewById(R.id.studio_next)).getText().toString());

        // At 2 s the bottom lines (100 px/s from the right edge) are at x = 740; the standing top line is centred.
        byte[] top = gray(sticker, 2, 0, 0, 940, 112);
        // The bottom strip starts at row 788 - 112 = 676 and has the same 112-row height as the
        // top one; each strip is 940 x 112 = 105280 bytes.
        byte[] bottom = gray(sticker, 2, 0, 788 - 112, 940, 112);
        // More than 50 bright pixels are required in columns 300-640 for the centred top line and
        // in 740-940 for the bottom lines.
        assertTrue(white(top, 940, 300, 640) > 50);
        assertTrue(white(bottom, 940, 740, 940) > 50);
        // Each line once: no other text there (the clip itself has no white).
        assertEquals(0, white(top, 940, 0, 200) + white(top, 940, 740, 940));
        // Bottom columns 0-700 must stay dark, a 40 px margin before the 740 where the lines are.
        assertEquals(0, white(bottom, 940, 0, 700));
    }

    /**
     * With check_0 and check_00 tapped, the next forward press renders at once, and a GIF picked
     * on the details page is laid over in a second pass.
     */
    @Test
    public void withoutLinesTheTextStepRendersAtOnceAndAPickedGifIsLaidOver() throws Exception {
        New_Studio studio = Studio_open.open("facebook", Studio_open.dimmed());
        studio.findViewById(R.id.check_0).performClick();
        studio.findViewById(R.id.check_00).performClick();
        Studio_open.next();
        File gif = new File(studio.getCacheDir(), "special.gif");
        // ffmpeg's lavfi color source writes a one-second 64x64 solid red GIF, which is easy to
        // find in a frame.
        Picked_media.ffmpeg("-f", "lavfi", "-i", "color=c=red:size=64x64:rate=5", "-t", "1", gif.getAbsolutePath());
        Studio_open.pick(studio, Studio_open.page(studio, Logo_reporter.class).getView().findViewById(R.id.upload_gif), gif);
        Studio_open.next();

        // There are two passes: sticker_vid0 holds the text layer, sticker_vid1 adds the GIF, and
        // the final file must copy the second.
        File lines = new File(pictures(studio), "sticker_vid0.mp4");
        File with_gif = new File(pictures(studio), "sticker_vid1.mp4");
        File next_final = new File(pictures(studio), "Final_file1.mp4");
        Test_host.await(() -> next_final.exists());
        assertArrayEquals(Files.readAllBytes(with_gif.toPath()), Files.readAllBytes(next_final.toPath()));
        assertEquals(Uri.fromFile(with_gif), New_Studio.player.getCurrentMediaItem().localConfiguration.uri);
        // On this path the forward button reads Save Audio & Continue rather than Record Audio.
        assertEquals("Save Audio & Continue", ((TextView) studio.findViewById(R.id.studio_next)).getText().toString());
        // The GIF (red) sits bottom left, at the special logo's full size (788 / 4 = 197 px).
        int[] before = Studio_open.pixel(lines, 1, 20, 788 - 177);
        int[] after = Studio_open.pixel(with_gif, 1, 20, 788 - 177);
        // The point must be red afterwards and different from before, while the point (470, 200)
        // must match exactly, so the GIF changed only its corner.
        assertTrue(after[0] > 200 && after[1] < 60 && after[2] < 60);
        assertFalse(java.util.Arrays.equals(before, after));
        assertArrayEquals(Studio_open.pixel(lines, 1, 470, 200), Studio_open.pixel(with_gif, 1, 470, 200));
    }

    /**
     * Sets the text of the field on the given page, then idles so that anything the field posts
     * runs before the next step.
     */
    private static void type(New_Studio studio, Class<? extends androidx.fragment.app.Fragment> page, int id, String text) {
        ((EditText) Studio_open.page(studio, page).getView().findViewById(id)).setText(text);
        Studio_open.idle();
    }

    /**
     * The app's external Pictures dir, where the sticker and final files are written.
     */
    private static File pictures(New_Studio studio) {
        return studio.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** One frame's area at time s as 8-bit gray. */
    private static byte[] gray(File video, int s, int x, int y, int w, int h) throws Exception {
        // -ss before -i seeks to s seconds; one frame is cropped to w x h at (x, y) and converted
        // to 8-bit gray, and the raw bytes come back from stdout in row order, one byte per pixel.
        return Picked_media.ffmpeg("-ss", "" + s, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y + ",format=gray", "-f", "rawvideo", "-");
    }

    /** Near-white pixels in columns from..to of a gray area w wide. */
    private static int white(byte[] gray, int w, int from, int to) {
        int n = 0;
        for (int i = 0; i < gray.length; i++) {
            // The column of byte i is i % w, with from inclusive and to exclusive; & 0xff is
            // needed because Java bytes are signed, so a gray of 230 is stored as -26 and would
            // fail > 200 without it.
            if (i % w >= from && i % w < to && (gray[i] & 0xff) > 200) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts pixels whose ARGB int equals color exactly, so anti-aliased edges that are almost
     * white are not counted.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
