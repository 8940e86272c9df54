package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Faded pink-peach vintage tones with bluish lifted shadows and low contrast. */
public class FilterNashville extends CurveFilter {
    public FilterNashville(Context context) {
        super(new int[]{0, 30, 128, 140, 255, 240},
                new int[]{0, 20, 128, 150, 255, 255},
                new int[]{0, 10, 128, 130, 255, 235},
                new int[]{0, 50, 128, 125, 255, 215});
    }
}
