/*
 * Drives the studio through its advertisement step on a generated gray clip and checks the merged
 * video that comes out. Each test saves the text step with text_saved, presses next until the ad
 * page shows, picks an ad style by radio button and hands in media through pick. It then either
 * reads pixels from Ad_merged0.mp4 at chosen times, or checks that no merged file was written and
 * what the user was told.
 */
package com.news.videomaker.UI.Studio;

import static com.news.videomaker.UI.Studio.Studio_open.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.TextView;

import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class New_Studio_adTest {

    /**
     * Writes a 200x100 PNG of one solid colour into the parent of the pictures folder, so the
     * picker gets a real image file; the quality 100 has no effect because PNG is lossless.
     */
    private static File png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(pictures().getParentFile(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void sideAndBottomImagesAreLaidOverTheClipAtTheLabelledSizes() throws Exception {
        // The image ads show from the 30th second on, so the clip is a little longer.
        New_Studio studio = text_saved(clip("long.mp4", "color=c=gray", 31.5));
        // The first next reaches the audio step and the second reaches the ad page, whose button
        // reads Save Advertisement.
        next();
        next();
        assertEquals("Save Advertisement", New_Studio.studio_next.getText().toString());
        TextView sizes = studio.findViewById(R.id.selection_size_text);

        ((RadioButton) studio.findViewById(R.id.ad_radio2)).setChecked(true);
        // Style 2 needs only one bottom strip, so only one size is shown, and pressing next with
        // no image picked brings a prompt.
        assertEquals("(W: 940px | H: 235px)", sizes.getText().toString());
        next();
        assertTrue(shows(studio, "Please select image"));

        ((RadioButton) studio.findViewById(R.id.ad_radio4)).setChecked(true);
        // Style 4 needs a side and a bottom image and shows both sizes, one per line; with only
        // the side image picked, no merged file may be made.
        assertEquals("(W: 235px | H: 553px)\n(W: 940px | H: 235px)", sizes.getText().toString());
        pick(studio, New_Studio.pick_btn_1, png("side.png", Color.RED));
        next();
        assertTrue(shows(studio, "Please select all images"));
        assertFalse(new File(pictures(), "Ad_merged0.mp4").exists());

        pick(studio, New_Studio.pick_btn_2, png("bottom.png", Color.BLUE));
        next();
        File merged = new File(pictures(), "Ad_merged0.mp4");
        await_file(merged);
        // The frame stays 940x788, and the sample points depend on that: x 100 is inside the
        // 235-wide side strip and x 300 is past it, while the bottom strip starts at 788 - 235 =
        // 553, so y 600 is inside it and y 540 is above it.
        assertEquals(Arrays.asList("video,940,788", "audio"), streams(merged));
        assertTrue("no ad before 30 s", near(pixel(merged, 10, 100, 300), 128, 128, 128));
        assertTrue("side strip", near(pixel(merged, 31, 100, 300), 255, 0, 0));
        assertTrue("side strip is 235 wide", near(pixel(merged, 31, 300, 300), 128, 128, 128));
        assertTrue("bottom strip", near(pixel(merged, 31, 600, 600), 0, 0, 255));
        assertTrue("bottom strip is 235 high", near(pixel(merged, 31, 600, 540), 128, 128, 128));
    }

    @Test
    public void aFullFrameVideoAdOnAClipUnderASecondSaysTheVideoIsNotComplete() throws Exception {
        // The 0.8 s clip is shorter than the 1 s full-frame ad; once the progress dialog closes, a
        // toast explains the failure and no merged file exists.
        New_Studio studio = text_saved(clip("short.mp4", "color=c=gray", 0.8));
        next();
        next();
        ((RadioButton) studio.findViewById(R.id.ad_radio5)).setChecked(true);
        pick(studio, New_Studio.pick_btn_1, clip("ad.mp4", "color=c=red", 1));
        next();
        Test_host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("video not complete", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pictures(), "Ad_merged0.mp4").exists());
    }
}
