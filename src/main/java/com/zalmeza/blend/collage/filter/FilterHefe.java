package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Golden and warm with strong contrast. */
public class FilterHefe extends CurveFilter {
    public FilterHefe(Context context) {
        super(new int[]{0, 0, 64, 40, 192, 220, 255, 255},
                STRAIGHT,
                new int[]{0, 0, 128, 132, 255, 250},
                new int[]{0, 0, 128, 105, 255, 220});
    }
}
