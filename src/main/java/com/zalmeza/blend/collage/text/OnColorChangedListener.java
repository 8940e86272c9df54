/*
 * Single-method callback that receives the newly picked colour as a packed colour int.
 */
package com.zalmeza.blend.collage.text;

/**
 * Told by LineColorPicker when the user picks another color.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
