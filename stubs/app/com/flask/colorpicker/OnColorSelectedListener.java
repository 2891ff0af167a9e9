// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.OnColorSelectedListener (the
// library is not served here).
package com.flask.colorpicker;

/** Told of each colour the user taps in the picker dialog. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
