/*
 * Drives the studio's details page and its bottom sheet through the UI, and checks that every
 * choice reaches two sets of overlay views: the preview ones and the full-size ones whose names
 * end in _bit. Both tests open the studio through Studio_open on the dimmed clip and reach
 * controls through two helpers. details moves one step forward and selects the third tab to get
 * the Logo_reporter page, and sheet taps text_custom to get the newest dialog. Results are read
 * back from New_Studio's static views, so each test depends on Studio_open.open having just made a
 * fresh studio.
 */
package com.news.videomaker.UI.Studio;

import static com.news.videomaker.UI.Studio.Studio_open.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.news.videomaker.Fragment.New_Pagers.Text.Logo_reporter;
import com.news.videomaker.R;
import com.news.videomaker.UI.Picked_media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The "YOUR DETAILS" page (logo, special logo, reporter, city) and the bottom sheet's bars. */
@RunWith(RobolectricTestRunner.class)
public class New_Studio_logoTest {

    /**
     * Each action is followed by a check on the preview view and on its _bit counterpart, so a
     * change that reaches only one layer fails here.
     */
    @Test
    public void pickedImagesTypedTextSwitchesAndColoursShowInBothLayers() throws Exception {
        New_Studio studio = Studio_open.open("youtube", Studio_open.dimmed());
        View page = details(studio);

        // A 60x60 solid green PNG is delivered as the gallery result for the logo button, and
        // assertPixel then samples it in both image views.
        Studio_open.pick(studio, page.findViewById(R.id.upload_logo_btn), png(studio, "logo.png", Color.GREEN));
        assertPixel(Color.GREEN, New_Studio.logo_img, New_Studio.logo_img_bit);
        assertTrue(New_Studio.logo_selected);
        // The reporter picture takes the same path, with magenta so that it cannot be mistaken for
        // the logo.
        Studio_open.pick(studio, page.findViewById(R.id.upload_reporter_img_btn), png(studio, "reporter.png", Color.MAGENTA));
        assertPixel(Color.MAGENTA, New_Studio.reporter_img, New_Studio.reporter_img_bit);

        ((EditText) page.findViewById(R.id.reporter_name_edt)).setText("Asha Rao");
        ((EditText) page.findViewById(R.id.city_edt)).setText("Pune");
        // The typed text is checked right away in both layers, with no idle between typing and
        // reading.
        assertText("Asha Rao", New_Studio.reporter_name_txt, New_Studio.reporter_name_txt_bit);
        assertText("Pune", New_Studio.city_text, New_Studio.city_text_bit);
        // Picks blue in the city colour dialog; the city text's background, not its text colour,
        // must become a ColorDrawable of exactly that colour in both layers.
        Studio_open.color(page.findViewById(R.id.city_color), Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) New_Studio.city_text.getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) New_Studio.city_text_bit.getBackground()).getColor());

        // The switches hide and show each one in both layers.
        for (int id : new int[]{R.id.switch_logo, R.id.switch_reporter_logo, R.id.switch_reporter_name, R.id.switch_city}) {
            // One click per switch turns each item off, so all eight views below read GONE.
            page.findViewById(id).performClick();
        }
        assertVisibility(View.GONE, New_Studio.logo_img, New_Studio.logo_img_bit, New_Studio.reporter_img, New_Studio.reporter_img_bit,
                New_Studio.reporter_name_txt, New_Studio.reporter_name_txt_bit, New_Studio.city_text, New_Studio.city_text_bit);
        // A second click on the logo switch brings back only the two logo views.
        page.findViewById(R.id.switch_logo).performClick();
        assertVisibility(View.VISIBLE, New_Studio.logo_img, New_Studio.logo_img_bit);

        // A sticker of the list: both layers show it, and it replaces a picked GIF.
        File gif = new File(studio.getCacheDir(), "special.gif");
        // ffmpeg writes a one-second 64x64 test-pattern GIF, which is then picked as the special
        // logo.
        Picked_media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x64:rate=5", "-t", "1", gif.getAbsolutePath());
        Studio_open.pick(studio, page.findViewById(R.id.upload_gif), gif);
        // Picking a GIF records its path in spec_gif_path and puts a drawable in the preview
        // image.
        assertEquals(gif.getAbsolutePath(), New_Studio.spec_gif_path);
        assertNotNull(New_Studio.logo_spec_img.getDrawable());
        RecyclerView stickers = page.findViewById(R.id.rec_spec);
        // The sticker list offers 29 items.
        assertEquals(29, stickers.getAdapter().getItemCount());
        // Child index 2 is the third row, whose image is spec_3; clicking it must clear
        // spec_gif_path, so the picked GIF no longer applies.
        stickers.getChildAt(2).findViewById(R.id.images_holder_img).performClick();
        assertNull(New_Studio.spec_gif_path);
        // Bitmaps are compared with sameAs, so both layers must hold a bitmap equal to the
        // resource's.
        assertSameImage(studio.getDrawable(R.drawable.spec_3), New_Studio.logo_spec_img_bit);
        assertSameImage(studio.getDrawable(R.drawable.spec_3), New_Studio.logo_spec_img);
        assertVisibility(View.VISIBLE, New_Studio.logo_spec_img, New_Studio.logo_spec_img_bit);
        // The special-logo switch then hides the sticker in both layers.
        page.findViewById(R.id.switch_spec).performClick();
        assertVisibility(View.GONE, New_Studio.logo_spec_img, New_Studio.logo_spec_img_bit);
    }

    /**
     * Sets each bar of the bottom sheet and checks the padding and sizes it gives the overlays,
     * then reopens the sheet to see that the bars read back the current positions.
     */
    @Test
    public void bottomSheetBarsMoveAndSizeTheOverlays() throws Exception {
        New_Studio studio = Studio_open.open("youtube", Studio_open.dimmed());
        Dialog sheet = sheet(studio);
        ((SeekBar) sheet.findViewById(R.id.seek_1)).setProgress(10);
        ((SeekBar) sheet.findViewById(R.id.seek_2)).setProgress(5);
        ((SeekBar) sheet.findViewById(R.id.logo_height)).setProgress(50);
        ((SeekBar) sheet.findViewById(R.id.spec_height)).setProgress(10);
        // Preview moves half as far as the full-size layer; line 2 stays one line (77 px) from line 1.
        assertEquals(30, New_Studio.ll_mover_top.getPaddingTop());
        assertEquals(60, New_Studio.prev_ll1_bit_seek.getPaddingTop());
        assertEquals(60, New_Studio.top_line1__seek.getPaddingTop());
        assertEquals(137, New_Studio.top_line2__seek.getPaddingTop());
        assertEquals(30, New_Studio.bottom_line1__seek.getPaddingBottom());
        assertEquals(107, New_Studio.bottom_line2__seek.getPaddingBottom());
        // logo_height at 50 gives the preview logo a height of 100 px and the full-size logo a
        // width of 200 px, so the two layers are checked on different axes.
        assertEquals(100, New_Studio.logo_img.getLayoutParams().height);
        assertEquals(200, New_Studio.logo_img_bit.getLayoutParams().width);
        // spec_height at 10 gives the full-size special logo a height of 192 px.
        assertEquals(192, New_Studio.logo_spec_img_bit.getLayoutParams().height);

        ((SeekBar) sheet.findViewById(R.id.city_padding)).setProgress(100);
        // Idling lets the posted layout run, so getWidth below returns a measured width rather
        // than zero.
        idle();
        // At 100 % the city sits at the right edge of the frame.
        assertEquals(1920, New_Studio.city_container_bit.getPaddingLeft() + New_Studio.city_text_bit.getWidth());

        // Opened again, the sheet's bars show where the overlays are.
        sheet.dismiss();
        // Tapping text_custom again builds a new dialog; its bars must start from where the
        // overlays are now.
        Dialog again = sheet(studio);
        assertEquals(10, ((SeekBar) again.findViewById(R.id.seek_1)).getProgress());
        assertEquals(50, ((SeekBar) again.findViewById(R.id.logo_height)).getProgress());
    }

    /**
     * Moves one step forward, selects the third tab (index 2) and idles so that the pager creates
     * the Logo_reporter page before page() searches the fragments; page() throws if the page is
     * not there yet.
     */
    private static View details(New_Studio studio) {
        Studio_open.next();
        TabLayout tabs = studio.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        idle();
        return Studio_open.page(studio, Logo_reporter.class).getView();
    }

    /**
     * After idling, the newest dialog Robolectric has seen is taken as the sheet, so no other
     * dialog may open between the tap and this read.
     */
    private static Dialog sheet(New_Studio studio) {
        studio.findViewById(R.id.text_custom).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes a 60x60 PNG of one solid colour into the cache dir, so every pixel has exactly that
     * colour; PNG is lossless, so the colour survives the file.
     */
    private static File png(New_Studio studio, String name, int color) throws Exception {
        File file = new File(studio.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Casts each drawable to BitmapDrawable, so any other drawable type fails the test, then
     * requires pixel (30, 30) to equal the colour exactly and the view to be visible.
     */
    private static void assertPixel(int color, ImageView... views) {
        for (ImageView v : views) {
            Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
            assertEquals(color, b.getPixel(30, 30));
            assertEquals(View.VISIBLE, v.getVisibility());
        }
    }

    /**
     * sameAs compares the size, config and pixel data, so a scaled or recoloured copy fails.
     */
    private static void assertSameImage(android.graphics.drawable.Drawable expected, ImageView view) {
        Bitmap want = ((android.graphics.drawable.BitmapDrawable) expected).getBitmap();
        assertTrue(want.sameAs(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    /**
     * Compares the shown text as a String and also requires the view to be visible, so matching
     * text that is hidden still fails.
     */
    private static void assertText(String text, TextView... views) {
        for (TextView v : views) {
            assertEquals(text, v.getText().toString());
            assertEquals(View.VISIBLE, v.getVisibility());
        }
    }

    /**
     * Checks one visibility value across any number of views.
     */
    private static void assertVisibility(int visibility, View... views) {
        for (View v : views) {
            assertEquals(visibility, v.getVisibility());
        }
    }
}
