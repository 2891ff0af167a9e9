/*
 * Checks the first studio steps through the static views and fields that New_Studio exposes. One
 * test covers the checkbox layout choice with its scroll switches. Another covers the two
 * background pages, where the tapped image is loaded into each line background and its bitmap
 * copy. The last covers the two text pages, which copy the typed text, font, size, colour, style
 * and scroll speed onto the lines. Each test opens a new studio for the youtube frame on the
 * dimmed() media and reads the results straight from New_Studio statics and Constants.
 */
package com.news.videomaker.UI.Studio;

import static com.news.videomaker.UI.Studio.Studio_open.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Fragment.New_Pagers.Lower_line_BG;
import com.news.videomaker.Fragment.New_Pagers.Text.Lower_Line_Text;
import com.news.videomaker.Fragment.New_Pagers.Text.Upper_Line_Text;
import com.news.videomaker.Fragment.New_Pagers.Upper_line_BG;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;
import com.news.videomaker.Utile.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Steps 0-2 of the studio: line layout, line backgrounds, line text. */
@RunWith(RobolectricTestRunner.class)
public class New_Studio_linesTest {

    @Test
    public void checkboxesSetTheLayoutsAndSwitchesTheScroll() throws Exception {
        New_Studio studio = Studio_open.open("youtube", Studio_open.dimmed());
        // Opened with one top and one bottom line, scrolling.
        assertEquals(1, New_Studio.top);
        assertEquals(1, New_Studio.bottom);
        assertTrue(New_Studio.top_line1.isShown() && New_Studio.top_line1.isSelected());

        // check_2 chooses the mid top line: the mid text and its bitmap are shown, the single and
        // big lines are gone, and only switch_2 is enabled and on.
        studio.findViewById(R.id.check_2).performClick();
        assertEquals(2, New_Studio.top);
        assertShown(true, New_Studio.top_line_mid, New_Studio.top_line_mid_bit);
        assertShown(false, New_Studio.top_line1, New_Studio.top_line1_bit, New_Studio.top_line_big);
        CompoundButton mid_switch = studio.findViewById(R.id.switch_2);
        assertTrue(mid_switch.isChecked() && mid_switch.isEnabled() && !studio.findViewById(R.id.switch_1).isEnabled());
        // Scrolling shows both in top_scroll and in the view's selected state; an Android marquee
        // only runs while the view is selected.
        assertTrue(New_Studio.top_line_mid.isSelected() && New_Studio.top_scroll);
        // The switch makes the line stand.
        mid_switch.performClick();
        assertFalse(New_Studio.top_line_mid.isSelected() || New_Studio.top_scroll);

        // Bottom: big, then mid (the big line goes), then none.
        studio.findViewById(R.id.check_6_1).performClick();
        assertEquals(4, New_Studio.bottom);
        assertShown(true, New_Studio.bottom_line_big, New_Studio.bottom_line_big_bit);
        assertShown(false, New_Studio.bottom_line1, New_Studio.bottom_line1_bit);
        studio.findViewById(R.id.check_5).performClick();
        assertEquals(2, New_Studio.bottom);
        assertShown(true, New_Studio.bottom_line_mid, New_Studio.bottom_line_mid_bit);
        assertShown(false, New_Studio.bottom_line_big, New_Studio.bottom_line_big_bit);
        assertTrue(New_Studio.bottom_line_mid.isSelected() && New_Studio.bottom_scroll);
        studio.findViewById(R.id.check_00).performClick();
        assertEquals(0, New_Studio.bottom);
        assertShown(false, New_Studio.bottom_line_mid, New_Studio.bottom_line_mid_bit, New_Studio.bottom_line1, New_Studio.bottom_line1_bit);
    }

    @Test
    public void backgroundPagesListTheSidesCategoryAndApplyTheTappedOne() throws Exception {
        New_Studio studio = Studio_open.open("youtube", Studio_open.dimmed());
        // check_3 gives two top lines, so the upper page lists the double-line category; next
        // moves on to the background pages.
        studio.findViewById(R.id.check_3).performClick();
        Studio_open.next();

        RecyclerView upper = Studio_open.page(studio, Upper_line_BG.class).getView().findViewById(R.id.rec_upper);
        RecyclerView lower = Studio_open.page(studio, Lower_line_BG.class).getView().findViewById(R.id.rec_upper);
        // The lists fill after their images load, so the test waits until each shows exactly two
        // items.
        Test_host.await(() -> upper.getChildCount() == 2 && lower.getChildCount() == 2);
        // Top is two lines ("Double Line Double Text"), bottom one line ("Single Line").
        upper.getChildAt(1).findViewById(R.id.styles_holder_img).performClick();
        // A tap stores the chosen image's path, which ends in the backend's images folder.
        assertTrue(New_Studio.lower_photo_top.endsWith("/images/double_text_2.png"));
        lower.getChildAt(0).findViewById(R.id.styles_holder_img).performClick();
        assertTrue(New_Studio.lower_photo_bottom.endsWith("/images/single_line_1.png"));

        // The expected colours come from the backend's source files; the test then waits until
        // both backgrounds and their bitmap copies show them, because they load after the tap.
        int top_color = served_color("double_text_2.png");
        int bottom_color = served_color("single_line_1.png");
        Test_host.await(() -> shows(New_Studio.top_bg_bit, top_color) && shows(New_Studio.bottom_bg_bit, bottom_color));
        assertTrue(shows(New_Studio.top_bg, top_color) && shows(New_Studio.bottom_bg, bottom_color));
        // Only the tapped row shows its selected marker.
        assertEquals(View.VISIBLE, upper.getChildAt(1).findViewById(R.id.styles_holder_img_selected).getVisibility());
        assertEquals(View.GONE, upper.getChildAt(0).findViewById(R.id.styles_holder_img_selected).getVisibility());
    }

    @Test
    public void textPagesFillTheLinesAndSetFontSizeColourStyleAndSpeed() throws Exception {
        New_Studio studio = Studio_open.open("youtube", Studio_open.dimmed());
        Studio_open.next();
        Studio_open.next();
        assertEquals("Save Text", ((TextView) studio.findViewById(R.id.studio_next)).getText().toString());
        View upper = Studio_open.page(studio, Upper_Line_Text.class).getView();
        View lower = Studio_open.page(studio, Lower_Line_Text.class).getView();
        // One line on each side: the second editor is hidden.
        assertEquals(View.GONE, upper.findViewById(R.id.text_ll22).getVisibility());

        ((EditText) upper.findViewById(R.id.text_edit_1)).setText("Rain in the city");
        for (TextView line : new TextView[]{New_Studio.top_line1, New_Studio.top_line_mid, New_Studio.top_line_big,
                New_Studio.top_line1_txt, New_Studio.top_line_txt_mid, New_Studio.top_line_big_bit}) {
            assertEquals("Rain in the city", line.getText().toString());
        }
        // The bars under the line images stay empty: the video shows each line once.
        assertEquals("", New_Studio.top_line1_bit.getText().toString());
        ((EditText) lower.findViewById(R.id.text_edit_1)).setText("Roads closed");
        assertEquals("Roads closed", New_Studio.bottom_line1.getText().toString());
        assertEquals("Roads closed", New_Studio.bottom_line1_txt.getText().toString());
        assertEquals("", New_Studio.bottom_line1_bit.getText().toString());

        ((Spinner) upper.findViewById(R.id.spinner_font)).setSelection(4);
        ((Spinner) upper.findViewById(R.id.spinner_font_size)).setSelection(3);
        idle();
        assertSame(ResourcesCompat.getFont(studio, R.font.abeezee), New_Studio.top_line1_txt.getTypeface());
        assertSame(ResourcesCompat.getFont(studio, R.font.abeezee), New_Studio.top_line1.getTypeface());
        assertEquals(50f, New_Studio.top_line1_txt.getTextSize(), 0f);
        assertEquals(25f, New_Studio.top_line1.getTextSize(), 0f);

        // Choosing blue on the lower page's colour image changes both the bottom line and its
        // overlay.
        Studio_open.color(lower.findViewById(R.id.custom_color_img), Color.BLUE);
        assertEquals(Color.BLUE, New_Studio.bottom_line1_txt.getCurrentTextColor());
        assertEquals(Color.BLUE, New_Studio.bottom_line1.getCurrentTextColor());

        // Each page's style buttons change only their own side, and the last press wins, so
        // no_style_btn sets the top back to "no style".
        upper.findViewById(R.id.style_3_btn).performClick();
        lower.findViewById(R.id.style_1_btn_).performClick();
        assertEquals("style_3", New_Studio.text_style_top);
        assertEquals("style_1", New_Studio.text_style_bottom);
        upper.findViewById(R.id.no_style_btn).performClick();
        assertEquals("no style", New_Studio.text_style_top);

        // Speeds: 0.2 per step; the lower bar of line 1 sets the speed Sticker_Lab gives the first bottom line.
        ((SeekBar) upper.findViewById(R.id.line1_seek)).setProgress(9);
        ((SeekBar) lower.findViewById(R.id.line1_seek)).setProgress(1);
        // Each bar gives 0.2 times (progress + 1): progress 9 gives 2.0 for the top, and progress
        // 1 gives 0.4, stored in bottom_line_speed2, while bottom_line_speed1 stays at 1.0.
        assertEquals(2f, Constants.top_line_speed1, 1e-6);
        assertEquals(0.4f, Constants.bottom_line_speed2, 1e-6);
        assertEquals(1f, Constants.bottom_line_speed1, 1e-6);
    }

    /**
     * Hidden means GONE, not INVISIBLE, so a hidden line takes no space in the layout.
     */
    private static void assertShown(boolean shown, View... views) {
        for (View v : views) {
            assertEquals(shown ? View.VISIBLE : View.GONE, v.getVisibility());
        }
    }

    /** The colour of the middle of the backend's background image. */
    private static int served_color(String name) {
        // Decodes the backend stub image from a path relative to the directory the tests run in,
        // and returns its centre pixel.
        Bitmap b = BitmapFactory.decodeFile("stubs/host/backend/images/" + name);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Returns false until a bitmap drawable is set, so polling on it waits for the image to load;
     * only the centre pixel is compared, and it must match exactly.
     */
    private static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
    }
}
