package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Bright and washed out with a yellow-green tint. */
public class FilterWalden extends CurveFilter {
    public FilterWalden(Context context) {
        super(new int[]{0, 35, 128, 150, 255, 255},
                new int[]{0, 10, 128, 132, 255, 250},
                new int[]{0, 15, 128, 138, 255, 255},
                new int[]{0, 0, 128, 110, 255, 225});
    }
}
