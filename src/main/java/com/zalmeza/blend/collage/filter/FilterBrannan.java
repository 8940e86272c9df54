package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** High contrast with a metallic yellow-green tint. */
public class FilterBrannan extends CurveFilter {
    public FilterBrannan(Context context) {
        super(new int[]{0, 0, 64, 45, 192, 215, 255, 255},
                new int[]{0, 30, 128, 140, 255, 240},
                new int[]{0, 20, 128, 135, 255, 240},
                new int[]{0, 10, 128, 110, 255, 225});
    }
}
