package com.zalmeza.blend.collage.text;

/**
 * Told by LineColorPicker when the user picks another color.
 */
public interface FontSelectListener {
    void onFontSelected(int color);
}
