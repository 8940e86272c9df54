package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** A strong warm, orange colour cast, as of low colour temperature light. */
public class FilterLordKelvin extends CurveFilter {
    public FilterLordKelvin(Context context) {
        super(new int[]{0, 0, 128, 135, 255, 255},
                new int[]{0, 30, 128, 175, 255, 255},
                new int[]{0, 10, 128, 135, 255, 240},
                new int[]{0, 0, 128, 85, 255, 190});
    }
}
