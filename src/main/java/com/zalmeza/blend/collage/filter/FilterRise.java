package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** A soft, bright, warm glow as of sunrise. */
public class FilterRise extends CurveFilter {
    public FilterRise(Context context) {
        super(new int[]{0, 20, 128, 150, 255, 255},
                new int[]{0, 10, 128, 140, 255, 255},
                new int[]{0, 5, 128, 132, 255, 250},
                new int[]{0, 0, 128, 118, 255, 235});
    }
}
