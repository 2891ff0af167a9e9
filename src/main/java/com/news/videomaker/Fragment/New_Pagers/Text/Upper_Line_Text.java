/*
 * Builds one text page and wires its controls straight into views and values held statically on
 * New_Studio and Constants, so edits take effect without any result being passed back.
 * onCreateView picks the side from bottom and shows the second editor as the side's layout needs.
 * It calls Set_Line once per line to bind text, font, size and colour, then hooks the two speed
 * bars and the style buttons and reapplies the stored style. bottom must be set before
 * onCreateView runs, as Lower_Line_Text does in its constructor. Each setup first reads the
 * current state back from those shared views and values.
 */
package com.news.videomaker.Fragment.New_Pagers.Text;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.MySpinnerAdapter;

/**
 * "UPPER SIDE" text page of New_Studio: the text, font, size, colour and scroll speed of the top
 * lines, and the style of a top line that does not scroll; Lower_Line_Text is the same page for
 * the bottom lines. Each line is written to the half-size preview views and to the full-size views
 * that are drawn into the video: the _txt views that become the line images, and the big _bit
 * line, which is part of the full-size layer. The other _bit lines are the plain bars under the
 * line images and get no text.
 */
public class Upper_Line_Text extends Fragment {

    /**
     * Root of the page. Set_Line's listeners take their Context from it, so it must be assigned
     * before Set_Line runs.
     */
    View view;
    LinearLayout text_ll11, text_ll22, effect_ll, effect_ll_;
    EditText text_edit_1, text_edit_2;
    Spinner spinner_font, spinner_font2, spinner_font_size, spinner_font_size2;
    ImageView custom_color_img, custom_color_img2;
    /**
     * Progress runs from 0 to 14 and maps to speed (progress + 1) / 5. On the bottom page the two
     * bars are crossed against the speed names.
     */
    SeekBar line1_seek, line2_seek;
    /**
     * Bound to the top or the bottom button set in onCreateView. Set_Style tints them by their
     * index in its own arrays.
     */
    TextView style_1_btn, style_2_btn, style_3_btn, style_4_btn, no_style_btn;

    /**
     * Entry 0 of both spinners is their label and changes nothing. A Spinner reports its
     * selection once when it is first laid out, so the lines keep their font and size until the
     * user picks one.
     */
    Integer[] fonts = {R.font.roboto, R.font.roboto, R.font.roboto_light, R.font.roboto_medium,
            R.font.abeezee, R.font.abeezee_italic, R.font.adamina, R.font.aguafina_script,
            R.font.aladin, R.font.aldrich, R.font.amaranth, R.font.architects_daughter,
            R.font.audiowide, R.font.b612};
    /**
     * Parallel to fonts: index i names fonts[i], so both arrays must keep the same length and
     * order, including the label at 0.
     */
    String[] font_names = {"Font", "Roboto", "Roboto Light", "Roboto Medium", "ABeeZee",
            "ABeeZee Italic", "Adamina", "Aguafina Script", "Aladin", "Aldrich", "Amaranth",
            "Architects Daughter", "Audiowide", "B612"};
    /**
     * Text sizes in pixels of the full-size views; the preview gets half.
     */
    String[] sizes = {"Size", "30", "40", "50", "60", "70", "80"};
    /**
     * Whether this is the page of the bottom lines (Lower_Line_Text).
     */
    boolean bottom;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the page. bottom
     * stays false here, which gives the top page.
     */
    public Upper_Line_Text() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_upper__line__text, container, false);

        text_ll11 = view.findViewById(R.id.text_ll11);
        text_ll22 = view.findViewById(R.id.text_ll22);
        effect_ll = view.findViewById(R.id.effect_ll);
        effect_ll_ = view.findViewById(R.id.effect_ll_);
        text_edit_1 = view.findViewById(R.id.text_edit_1);
        text_edit_2 = view.findViewById(R.id.text_edit_2);
        spinner_font = view.findViewById(R.id.spinner_font);
        spinner_font2 = view.findViewById(R.id.spinner_font2);
        spinner_font_size = view.findViewById(R.id.spinner_font_size);
        spinner_font_size2 = view.findViewById(R.id.spinner_font_size2);
        custom_color_img = view.findViewById(R.id.custom_color_img);
        custom_color_img2 = view.findViewById(R.id.custom_color_img2);
        line1_seek = view.findViewById(R.id.line1_seek);
        line2_seek = view.findViewById(R.id.line2_seek);
        // The layout holds the style buttons of both sides; the bottom ones' ids end in _.
        style_1_btn = view.findViewById(bottom ? R.id.style_1_btn_ : R.id.style_1_btn);
        style_2_btn = view.findViewById(bottom ? R.id.style_2_btn_ : R.id.style_2_btn);
        style_3_btn = view.findViewById(bottom ? R.id.style_3_btn_ : R.id.style_3_btn);
        style_4_btn = view.findViewById(bottom ? R.id.style_4_btn_ : R.id.style_4_btn);
        no_style_btn = view.findViewById(bottom ? R.id.no_style_btn_ : R.id.no_style_btn);

        // Only the double-line layout (3) has a second line to edit.
        effect_ll.setVisibility(bottom ? View.GONE : View.VISIBLE);
        // effect_ll and effect_ll_ are always set to opposite states, so exactly one of the two
        // shows.
        effect_ll_.setVisibility(bottom ? View.VISIBLE : View.GONE);
        // The first editor is shown for every layout.
        text_ll11.setVisibility(View.VISIBLE);
        // New_Studio.top or New_Studio.bottom is read only while the view is built. A layout
        // change therefore shows here only once the page is built again.
        if ((bottom ? New_Studio.bottom : New_Studio.top) == 3) {
            text_ll22.setVisibility(View.VISIBLE);
        } else {
            text_ll22.setVisibility(View.GONE);
        }

        // Line 1 is the single, mid or big line, whichever the layout shows.
        if (bottom) {
            // Set_Line refills the editor from full[0], so the single-line _txt view has to stay
            // first in each full array.
            Set_Line(text_edit_1, spinner_font, spinner_font_size, custom_color_img,
                    new TextView[]{New_Studio.bottom_line1, New_Studio.bottom_line_mid, New_Studio.bottom_line_big},
                    new TextView[]{New_Studio.bottom_line1_txt, New_Studio.bottom_line_txt_mid, New_Studio.bottom_line_big_bit});
            // Bound even when its editor is hidden, so the second editor is still refilled from
            // the _line2_txt view's current text.
            Set_Line(text_edit_2, spinner_font2, spinner_font_size2, custom_color_img2,
                    new TextView[]{New_Studio.bottom_line2},
                    new TextView[]{New_Studio.bottom_line2_txt});
        } else {
            Set_Line(text_edit_1, spinner_font, spinner_font_size, custom_color_img,
                    new TextView[]{New_Studio.top_line1, New_Studio.top_line_mid, New_Studio.top_line_big},
                    new TextView[]{New_Studio.top_line1_txt, New_Studio.top_line_txt_mid, New_Studio.top_line_big_bit});
            Set_Line(text_edit_2, spinner_font2, spinner_font_size2, custom_color_img2,
                    new TextView[]{New_Studio.top_line2},
                    new TextView[]{New_Studio.top_line2_txt});
        }

        // Scroll speed in steps of 0.2, from 0.2 to 3 (100 px/s at speed 1, progress 4). Sticker_Lab
        // moves the first bottom line at bottom_line_speed2 and the second at bottom_line_speed1.
        line1_seek.setMax(14);
        // Inverse of the listener's formula: speed 1 gives round(5) - 1 = 4, and speed 3 gives 14.
        // This runs before the listener is attached, so reading the stored speed does not write a
        // rounded value back.
        line1_seek.setProgress(Math.round((bottom ? Constants.bottom_line_speed2 : Constants.top_line_speed1) * 5) - 1);
        line1_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bottom) {
                    // Written on every change, whether from the user or not. Progress 9 stores 10
                    // / 5 = 2.0, and the float division keeps 0.2 at progress 0.
                    Constants.bottom_line_speed2 = (progress + 1) / 5f;
                } else {
                    Constants.top_line_speed1 = (progress + 1) / 5f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        line2_seek.setMax(14);
        // Same mapping as line1_seek. On the bottom page this bar reads and writes
        // bottom_line_speed1, the crossed partner of line1_seek.
        line2_seek.setProgress(Math.round((bottom ? Constants.bottom_line_speed1 : Constants.top_line_speed2) * 5) - 1);
        line2_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bottom) {
                    Constants.bottom_line_speed1 = (progress + 1) / 5f;
                } else {
                    Constants.top_line_speed2 = (progress + 1) / 5f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The keys passed here must match exactly the strings Set_Style compares, including "no
        // style" with its space.
        style_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Style("style_1");
            }
        });
        style_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Style("style_2");
            }
        });
        style_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Style("style_3");
            }
        });
        style_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Style("style_4");
            }
        });
        no_style_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Style("no style");
            }
        });
        // Marks the style kept from before.
        Set_Style(bottom ? New_Studio.text_style_bottom : New_Studio.text_style_top);

        return view;
    }

    /**
     * Binds one line's editor, font, size and colour to its preview views and full-size views.
     */
    private void Set_Line(EditText text_edit, Spinner font, Spinner size, ImageView color,
                          TextView[] preview, TextView[] full) {
        // Attached before the refill below, so the refill also copies full[0]'s text into every
        // other preview and full view of the line.
        text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (TextView t : preview) {
                    // Every view gets the same String, so an emptied editor clears them all.
                    t.setText(s.toString());
                }
                for (TextView t : full) {
                    t.setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The page is made again each time step 1 is entered, so the field is refilled from the
        // line as it stands.
        if (full[0].getText().length() > 0) {
            // An empty full[0] leaves the editor as the layout gives it, so no empty text is sent
            // to the views.
            text_edit.setText(full[0].getText().toString());
        }

        // Setting the adapter selects entry 0 each time the page is built. The spinner then shows
        // its label while the views keep the font they already had.
        font.setAdapter(new MySpinnerAdapter(view.getContext(), R.layout.dropdown_menu_popup_item, fonts, font_names));
        font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 3, for example, applies fonts[3], roboto_medium, to every preview and
                // full view of this line. Position 0 is the label and is skipped.
                if (position > 0) {
                    Typeface typeface = ResourcesCompat.getFont(view.getContext(), fonts[position]);
                    for (TextView t : preview) {
                        t.setTypeface(typeface);
                    }
                    for (TextView t : full) {
                        t.setTypeface(typeface);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A plain ArrayAdapter over sizes, so the label at entry 0 appears as a choice like any
        // other.
        size.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.dropdown_menu_popup_item, sizes));
        size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    // Only positions past 0 are numeric; the label would fail to parse. Picking
                    // "60" sets 60 px on the full views and 30 px on the preview views.
                    float px = Float.parseFloat(sizes[position]);
                    for (TextView t : preview) {
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, px / 2);
                    }
                    for (TextView t : full) {
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each click builds a new dialog. It always opens at opaque red, 0xffff0000, not at the
        // line's current colour.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button applies a colour; the swatch then shows it.
                ColorPickerDialogBuilder
                        .with(view.getContext())
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                for (TextView t : preview) {
                                    t.setTextColor(selectedColor);
                                }
                                for (TextView t : full) {
                                    t.setTextColor(selectedColor);
                                }
                                // A page built again starts its swatch from the layout, while the
                                // line's views keep the colour applied here.
                                color.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Stores the style Sticker_Lab applies to the side's line that does not scroll, and tints the
     * button of that style.
     */
    private void Set_Style(String style) {
        // Stored statically on New_Studio, so the choice outlives this page and is marked again by
        // the call at the end of onCreateView.
        if (bottom) {
            New_Studio.text_style_bottom = style;
        } else {
            New_Studio.text_style_top = style;
        }
        // buttons and styles are parallel arrays: the button at index i is tinted when styles[i]
        // equals style.
        TextView[] buttons = {style_1_btn, style_2_btn, style_3_btn, style_4_btn, no_style_btn};
        String[] styles = {"style_1", "style_2", "style_3", "style_4", "no style"};
        for (int i = 0; i < buttons.length; i++) {
            // A null or unknown style matches none of the five, so all the buttons lose their tint
            // while the value is still stored.
            if (styles[i].equals(style)) {
                // The chosen button gets the tint #FE6727. Passing null below removes the tint
                // list, so the other buttons fall back to their plain background.
                buttons[i].setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FE6727")));
            } else {
                buttons[i].setBackgroundTintList(null);
            }
        }
    }
}
