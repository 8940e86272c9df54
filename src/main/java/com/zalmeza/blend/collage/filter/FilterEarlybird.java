package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Warm, faded early-morning light leaning to sepia. */
public class FilterEarlybird extends CurveFilter {
    public FilterEarlybird(Context context) {
        super(new int[]{0, 25, 128, 135, 255, 235},
                new int[]{0, 15, 128, 150, 255, 255},
                new int[]{0, 5, 128, 130, 255, 240},
                new int[]{0, 0, 128, 100, 255, 200});
    }
}
