/*
 * One static array of ARGB colour ints; a strip position indexes it directly, so reordering
 * changes what each tap picks.
 */
package com.zalmeza.blend.collage.text;

/**
 * The colors offered by the color pickers, in strip order. The screens start on index 1.
 */
public class ColorPalette {
    public static int[] colors = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00897B, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41
    };
}
