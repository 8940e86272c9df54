package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Faded matte look: strongly lifted blacks and dimmed whites, dusty and soft. */
public class FilterSierra extends CurveFilter {
    public FilterSierra(Context context) {
        super(new int[]{0, 45, 128, 135, 255, 215},
                new int[]{0, 5, 128, 135, 255, 250},
                STRAIGHT,
                new int[]{0, 10, 128, 125, 255, 240});
    }
}
