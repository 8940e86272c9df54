package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Cool and icy with bright highlights. */
public class FilterHudson extends CurveFilter {
    public FilterHudson(Context context) {
        super(new int[]{0, 10, 128, 140, 255, 255},
                new int[]{0, 0, 128, 115, 255, 235},
                STRAIGHT,
                new int[]{0, 20, 128, 150, 255, 255});
    }
}
