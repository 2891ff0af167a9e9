/*
 * ArrayAdapter of strings that sets a per-position font on both the closed spinner view and its
 * drop-down rows.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Spinner adapter that draws each entry in its own font. fonts[i] is the font resource for
 * objects[i], so fonts needs an entry for every position.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
    Integer []fonts ;

    Context context;

    public MySpinnerAdapter(Context context, int textViewResourceId, Integer[] fonts, String[]objects) {
        super(context, textViewResourceId, objects);

        this.fonts=fonts;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The font is loaded again on every call. fonts must be at least as long as objects, or
        // indexing by position fails.
        Typeface newFont = ResourcesCompat.getFont(context,fonts[position]);

        // The layout given as textViewResourceId must have a TextView as its root: ArrayAdapter
        // needs that when no text field id is given, and the cast depends on it.
        TextView tv = (TextView)super.getView(position, convertView, parent);
        tv.setTypeface(newFont);
        return tv;

    }


    /**
     * The same per-position font is applied here, so the drop-down rows match the closed view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        Typeface newFont = ResourcesCompat.getFont(context,fonts[position]);

        TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
        tv.setTypeface(newFont);
        return tv;

    }

}
