package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Bright and airy: lifted shadows and mid-tones with a slight cool tint. */
public class FilterAmaro extends CurveFilter {
    public FilterAmaro(Context context) {
        super(new int[]{0, 20, 128, 150, 255, 255},
                STRAIGHT,
                new int[]{0, 10, 128, 130, 255, 255},
                new int[]{0, 30, 128, 135, 255, 250});
    }
}
