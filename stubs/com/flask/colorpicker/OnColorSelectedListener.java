// Stand-in for the flask colour picker's OnColorSelectedListener: told each colour the user touches.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
