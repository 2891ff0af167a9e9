// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.builder.ColorPickerClickListener
// (the library is not served here).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The picker dialog's positive button: hands on the colour chosen. */
public interface ColorPickerClickListener {
    /** allColors holds the chosen colour. */
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
