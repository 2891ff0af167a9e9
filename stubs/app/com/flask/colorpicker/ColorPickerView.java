// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.ColorPickerView (the library is
// not served here). The app uses only its WHEEL_TYPE constant, which ColorPickerDialogBuilder
// accepts; the stand-in's dialog shows swatches whatever the wheel type.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
