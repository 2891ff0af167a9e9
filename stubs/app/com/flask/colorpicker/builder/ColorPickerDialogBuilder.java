// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.builder.ColorPickerDialogBuilder
// (the library is not served here). Only the members the app calls. Instead of a colour wheel the
// dialog shows a grid of colour swatches built in code.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

/**
 * Builds a dialog for choosing a colour. The dialog shows a strip with the colour chosen so far
 * (the initial colour at first) and below it a grid of swatches: density hues (round the colour
 * circle, starting at red) in full, light and dark shades, and a row of density greys from white
 * to black. Tapping a swatch chooses its colour and tells the OnColorSelectedListener; the
 * positive button hands the chosen colour to its ColorPickerClickListener. Each swatch's content
 * description is its colour as #AARRGGBB, the strip's is "chosen colour".
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selected_color;
    private int density = 10;
    private OnColorSelectedListener color_selected_listener;
    private String positive_text;
    private ColorPickerClickListener positive_listener;
    private String negative_text;
    private DialogInterface.OnClickListener negative_listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.selected_color = initialColor;
        return this;
    }

    /** The swatch grid is the same for every wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** The number of swatches in each row of the grid. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.color_selected_listener = onColorSelectedListener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener onClickListener) {
        this.positive_text = text;
        this.positive_listener = onClickListener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        this.negative_text = text;
        this.negative_listener = onClickListener;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int margin = Math.round(2 * dp);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * dp);
        content.setPadding(padding, padding, padding, padding);

        View chosen = new View(context);
        chosen.setBackgroundColor(selected_color);
        chosen.setContentDescription("chosen colour");
        LinearLayout.LayoutParams chosen_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.round(40 * dp));
        chosen_params.bottomMargin = Math.round(8 * dp);
        content.addView(chosen, chosen_params);

        float[][] shades = {{1f, 1f}, {0.45f, 1f}, {1f, 0.55f}};
        for (float[] shade : shades) {
            int[] colors = new int[density];
            for (int i = 0; i < density; i++) {
                colors[i] = Color.HSVToColor(new float[]{360f * i / density, shade[0], shade[1]});
            }
            content.addView(swatch_row(colors, chosen, margin, dp));
        }
        int[] greys = new int[density];
        for (int i = 0; i < density; i++) {
            int level = Math.round(255f * (density - 1 - i) / (density - 1));
            greys[i] = Color.rgb(level, level, level);
        }
        content.addView(swatch_row(greys, chosen, margin, dp));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(negative_text, negative_listener);
        if (positive_listener != null) {
            builder.setPositiveButton(positive_text, (dialog, which) ->
                    positive_listener.onClick(dialog, selected_color, new Integer[]{selected_color}));
        }
        return builder.create();
    }

    private LinearLayout swatch_row(int[] colors, View chosen, int margin, float dp) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setContentDescription(describe(color));
            swatch.setOnClickListener(v -> {
                selected_color = color;
                chosen.setBackgroundColor(color);
                if (color_selected_listener != null) {
                    color_selected_listener.onColorSelected(color);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Math.round(28 * dp), 1f);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
        return row;
    }

    private static String describe(int color) {
        return String.format(Locale.US, "#%08X", color);
    }
}
