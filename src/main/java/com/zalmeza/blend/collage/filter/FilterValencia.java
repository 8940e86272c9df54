package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Warm, slightly yellow and faded, with low contrast. */
public class FilterValencia extends CurveFilter {
    public FilterValencia(Context context) {
        super(new int[]{0, 25, 128, 135, 255, 240},
                new int[]{0, 15, 128, 142, 255, 255},
                new int[]{0, 10, 128, 135, 255, 245},
                new int[]{0, 5, 128, 112, 255, 225});
    }
}
